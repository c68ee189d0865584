package com.welvibex.utcs.webservice;

import java.io.Serializable;

/**
 * Revision, date and installer of the controller project.
 */
public class WSProjectInfo implements Serializable {
    /**
     * The revision is two separate ints; all fields start at zero or null.
     */
    public int projectMajorRevision;
    public int projectMinorRevision;
    public WSDate lastmodified;
    public String installerName;
}
