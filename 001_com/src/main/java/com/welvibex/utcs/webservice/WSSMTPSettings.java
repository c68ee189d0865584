/*
 * Holds the outgoing mail server's host, port, credentials and SSL flag, plus whether and to whom
 * low-battery notices go.
 */
package com.welvibex.utcs.webservice;

import java.io.Serializable;

/**
 * SMTP server settings of the controller.
 */
public class WSSMTPSettings implements Serializable {
    public String hostname;
    public int hostport;
    public String username;
    public String password;
    public boolean ssl;
    public boolean sendLowBatteryNotification;
    public String sendLowBatteryNotificationRecepient;
}
