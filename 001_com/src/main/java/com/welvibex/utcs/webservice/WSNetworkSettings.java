/*
 * Holds the wired address, netmask and gateway as strings and the HTTP and HTTPS ports as ints,
 * filled by the five-argument constructor or directly.
 */
package com.welvibex.utcs.webservice;

import java.io.Serializable;

/**
 * Wired network settings of the controller.
 */
public class WSNetworkSettings implements Serializable {
    public String ipAddress;
    public String netmask;
    public String gateway;
    public int httpPort;
    public int httpsPort;

    /**
     * Leaves the strings null and both ports zero.
     */
    public WSNetworkSettings() {
    }

    public WSNetworkSettings(String ipAddress, String netmask, String gateway, int httpPort, int httpsPort) {
        this.ipAddress = ipAddress;
        this.netmask = netmask;
        this.gateway = gateway;
        this.httpPort = httpPort;
        this.httpsPort = httpsPort;
    }
}
