/*
 * Declares the user operations a bound proxy exposes: listing all users, and adding, removing by a
 * string and updating one user.
 */
package com.welvibex.utcs.webservice;

import com.welvibex.common.utility.ChainedException;

public interface UserManagerService
{
    public abstract WSUser[] getUsers();

    public abstract void addUser(WSUser wsuser) throws ChainedException;

    public abstract void removeUser(java.lang.String s) throws ChainedException;

    public abstract void updateUser(WSUser wsuser) throws ChainedException;
}
