/*
 * Defines the two fixed groups as shared constants and lists them.
 */
package com.welvibex.utcs.webservice;

/**
 * The user groups the controller knows.
 */
public final class WSUserGroupHelper {

    public static final WSUserGroup ADMINISTRATORS = new WSUserGroup("text.usergroup.administrators");

    public static final WSUserGroup USERS = new WSUserGroup("text.usergroup.users");

    private WSUserGroupHelper() {
    }

    /**
     * Builds a new array on each call, so changing it does not change later results; its elements
     * are the shared constants.
     */
    public static WSUserGroup[] getGroups() {
        return new WSUserGroup[] { ADMINISTRATORS, USERS };
    }
}
