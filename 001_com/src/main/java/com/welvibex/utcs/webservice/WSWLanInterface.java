package com.welvibex.utcs.webservice;

import java.io.Serializable;

/**
 * The controller's wireless interface; an empty or null name means there is none.
 */
public class WSWLanInterface implements Serializable {
    /**
     * Null or empty means there is no interface; check this before the other fields.
     */
    public String name;
    public boolean connected;
    public String ssid;
    public String quality;
}
