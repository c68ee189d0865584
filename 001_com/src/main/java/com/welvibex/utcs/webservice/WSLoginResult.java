/*
 * Reports a login outcome as separate flags: success, or one of three failure reasons, plus the
 * user on success; nothing here enforces that only one flag is set.
 */
package com.welvibex.utcs.webservice;

import java.io.Serializable;

/**
 * Result of AuthenticationService.authenticate; loggedInUser is set on success.
 */
public class WSLoginResult implements Serializable {
    public boolean loginWasSuccessful;
    public boolean loginFailedDueToConnectionRestrictions;
    public boolean loginFailedDueToInsufficientUserRights;
    public boolean loginFailedDueToAccountInvalid;
    public WSUser loggedInUser;
}
