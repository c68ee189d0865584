package com.welvibex.utcs.webservice;

/**
 * Users are identified by user name, which is the key removeUser takes.
 */
public interface UserManagerService {
    public WSUser[] getUsers();
    public void addUser(WSUser user);
    public void removeUser(String userName);
    public void updateUser(WSUser user);
}
