/*
 * Declares the remote time operations together with three int codes, 0, 1 and 2, which are
 * implicitly public, static and final as interface fields.
 */
package com.welvibex.utcs.webservice;

public interface TimeManagerService {
    static final int RESULT_OK = 0;
    static final int TIMESETTING_FAILED = 1;
    static final int CALENDAR_NOT_AVAILABLE = 2;
    
    public WSTimeServerConnectionResult getTimeFromServer(String hostName);
    
    public WSTimeManagerSettings getSettings();
    public int setSettings(WSTimeManagerSettings timeSettings);
    public WSDate getCurrentLocalTime();
    
    /** How long the controller has been running. */
    public long getUptime();
}
