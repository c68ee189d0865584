package com.welvibex.utcs.webservice;

import java.io.Serializable;

/**
 * Time settings of the controller: time server, zone, daylight saving, manual time and online calendar.
 */
public class WSTimeManagerSettings implements Serializable {
    public String serverName;
    /**
     * Whole hours only, so an offset such as +5:30 cannot be held in this int.
     */
    public int gmtOffsetInHours;
    public boolean useDST;
    public boolean synchroniseTimeAgainstServer;
    public int syncIntervalInHours;
    public WSDate timeAndDateInUTC;
    public String online_calendar_country;
    public boolean online_calendar_update_online;
    public int online_calendar_valid_until;
}
