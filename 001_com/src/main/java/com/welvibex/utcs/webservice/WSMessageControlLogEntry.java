package com.welvibex.utcs.webservice;

import java.io.Serializable;

/**
 * One entry of the message control log. logEntryType: 1 negotiation, 2 aborted, 3 unauthorized, 4 executed; controlType is the ControlType name (SMS or EMAIL).
 */
public class WSMessageControlLogEntry implements Serializable {
    public String actionTypeAsString;
    public String authenticationTypeAsString;
    public String controlType;
    public WSDate date;
    public int logEntryType;
    public WSEmailAddress senderAddress;
    public String triggerString;
}
