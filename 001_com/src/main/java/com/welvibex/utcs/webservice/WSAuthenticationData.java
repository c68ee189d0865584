/*
 * Carries the user name, password and client program name of one login attempt; the public fields
 * are filled by the three-argument constructor or set directly.
 */
package com.welvibex.utcs.webservice;

import java.io.Serializable;

/**
 * Login data sent to AuthenticationService.authenticate; application names the client program.
 */
public class WSAuthenticationData implements Serializable {
    public String username;
    public String password;
    public String application;

    /**
     * Leaves all three fields null.
     */
    public WSAuthenticationData() {
    }

    public WSAuthenticationData(String username, String password, String application) {
        this.username = username;
        this.password = password;
        this.application = application;
    }
}
