/*
 * Declares remote user management: listing users as an array, plus add, remove-by-name and update
 * operations that declare FileException.
 */
package com.welvibex.utcs.webservice;

import com.welvibex.files.FileException;

public interface UserManagerService {
    public WSUser[] getUsers();
    public void addUser(WSUser user) throws FileException;
    public void removeUser(String userName) throws FileException;
    public void updateUser(WSUser user) throws FileException;
}
