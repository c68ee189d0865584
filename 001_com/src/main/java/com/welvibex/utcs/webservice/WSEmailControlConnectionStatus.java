package com.welvibex.utcs.webservice;

import java.io.Serializable;

/**
 * Result of a test connection to the e-mail control server.
 */
public class WSEmailControlConnectionStatus implements Serializable {
    /**
     * Each flag is a separate boolean, so nothing here keeps them mutually exclusive.
     */
    public boolean lastConnectionAttemptSucceeded;
    public boolean attemptFailedDueToAuthentication;
    public boolean attemptFailedDueToNetworkProblems;
    public boolean attemptFailedDueToInvalidSettings;
}
