package com.welvibex.utcs.webservice;

import java.io.Serializable;

/**
 * Result of TimeManagerService.getTimeFromServer; dateFromServer is in milliseconds.
 */
public class WSTimeServerConnectionResult implements Serializable {
    public boolean connectionWasSuccessful;
    public boolean connectionFailedDueToUnknownHost;
    /**
     * In milliseconds; check connectionWasSuccessful before reading it.
     */
    public long dateFromServer;
}
