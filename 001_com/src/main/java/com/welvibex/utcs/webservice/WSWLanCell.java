package com.welvibex.utcs.webservice;

import java.io.Serializable;

/**
 * A wireless network found by a scan.
 */
public class WSWLanCell implements Serializable {
    /**
     * Security and encryption types are strings, as in WSWLanSettings.
     */
    public String ssid;
    public String securityType;
    public String encryptionType;
}
