/*
 * Reports a test send as one success flag and seven failure-reason flags, each a separate boolean.
 */
package com.welvibex.utcs.webservice;

import java.io.Serializable;

/**
 * Result of ConfigurationService.testSendMessage.
 */
public class WSNotificationMessageSendResult implements Serializable {
    /**
     * A fresh instance reads as neither success nor failure, since every flag starts false.
     */
    public boolean attemptSucceeded;
    public boolean attemptFailedDueToAuthentication;
    public boolean attemptFailedDueToInternalErrors;
    public boolean attemptFailedDueToInvalidSettings;
    public boolean attemptFailedDueToNetworkProblems;
    public boolean attempFailedDueToConnectionRefused;
    public boolean attempFailedDueToIOTimeout;
    public boolean attemptFailedDueToConnectTimeout;
}
