/*
 * Holds whether the wireless interface is on, the network name, security, encryption and key, and
 * its address settings as strings.
 */
package com.welvibex.utcs.webservice;

import java.io.Serializable;

/**
 * Wireless network settings of the controller.
 */
public class WSWLanSettings implements Serializable {
    public boolean enabled;
    public String ssid;
    public String securityType;
    public String encryptionType;
    public String key;
    public String ipAddress;
    public String netmask;
    public String gateway;
}
