/*
 * Stand-in for the home-automation controller device (which can't be had here), written for running and
 * testing the client programs. Part of the stand-in controller server in package standin.
 */
package standin;

import com.welvibex.utcs.webservice.WSUser;
import com.welvibex.utcs.webservice.WSUserGroupHelper;

/** UserManagerService: the controller's user accounts. Refusals travel as SOAP faults. */
public final class UserManagerHandler {

    private final Device device;

    UserManagerHandler(Device device) {
        this.device = device;
    }

    private static WSUser self() {
        Session s = Session.CURRENT.get();
        return s == null ? null : (WSUser) s.user;
    }

    private static void requireAdministrator() {
        WSUser me = self();
        if (me == null || !me.isMemberOfGroup(WSUserGroupHelper.ADMINISTRATORS)) {
            throw new Device.Rejected("only an administrator may change users");
        }
    }

    public WSUser[] getUsers() {
        synchronized (device) {
            return device.users.values().toArray(new WSUser[0]);
        }
    }

    public void addUser(WSUser user) {
        synchronized (device) {
            requireAdministrator();
            if (user == null || user.username == null || user.username.trim().isEmpty()) {
                throw new Device.Rejected("a user needs a name");
            }
            if (device.users.containsKey(user.username)) {
                throw new Device.Rejected("user " + user.username + " exists");
            }
            if (user.group == null) {
                throw new Device.Rejected("a user needs a group");
            }
            user.createdDate = Device.toWSDate(device.now(), device.localZone());
            user.loginDate = null;
            device.users.put(user.username, user);
            device.log(Device.LOG_USERS, self().username + " added user " + user.username);
        }
    }

    public void updateUser(WSUser user) {
        synchronized (device) {
            requireAdministrator();
            WSUser old = user == null ? null : device.users.get(user.username);
            if (old == null) {
                throw new Device.Rejected("no user " + (user == null ? null : user.username));
            }
            if (user.group == null) {
                throw new Device.Rejected("a user needs a group");
            }
            if (old.isMemberOfGroup(WSUserGroupHelper.ADMINISTRATORS)
                    && !user.isMemberOfGroup(WSUserGroupHelper.ADMINISTRATORS) && administrators() == 1) {
                throw new Device.Rejected("the last administrator must stay an administrator");
            }
            user.createdDate = old.createdDate;
            user.loginDate = old.loginDate;
            device.users.put(user.username, user);
            device.log(Device.LOG_USERS, self().username + " changed user " + user.username);
        }
    }

    public void removeUser(String userName) {
        synchronized (device) {
            requireAdministrator();
            WSUser old = device.users.get(userName);
            if (old == null) {
                throw new Device.Rejected("no user " + userName);
            }
            if (old.username.equals(self().username)) {
                throw new Device.Rejected("the logged-in user cannot remove itself");
            }
            if (old.isMemberOfGroup(WSUserGroupHelper.ADMINISTRATORS) && administrators() == 1) {
                throw new Device.Rejected("the last administrator cannot be removed");
            }
            device.users.remove(userName);
            device.log(Device.LOG_USERS, self().username + " removed user " + userName);
        }
    }

    private int administrators() {
        int n = 0;
        for (WSUser u : device.users.values()) {
            if (u.isMemberOfGroup(WSUserGroupHelper.ADMINISTRATORS)) {
                n++;
            }
        }
        return n;
    }
}
