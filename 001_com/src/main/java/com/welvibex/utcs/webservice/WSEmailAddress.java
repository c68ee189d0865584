package com.welvibex.utcs.webservice;

import java.io.Serializable;

/**
 * An e-mail address with its description.
 */
public class WSEmailAddress implements Serializable {
    /**
     * Public fields start null and are read and written directly.
     */
    public String address;
    public String description;
}
