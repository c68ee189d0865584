/*
 * Holds mail connection and polling settings as public mutable fields with no accessors or checks;
 * unset fields stay null, 0 or false.
 */
package com.welvibex.utcs.webservice;

import java.io.Serializable;

public class WSEmailControlSettings implements Serializable {
    public String serverIPAddress;
    public int serverPortNumber;
    public String pop3Username;
    public String pop3Password;
    public String emailAddress;
    public int pollInterval;
    public boolean removeEmailsAfterUsage;
    public boolean ssl;
}
