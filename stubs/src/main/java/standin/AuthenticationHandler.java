/*
 * Stand-in for the home-automation controller device (which can't be had here), written for running and
 * testing the client programs. Part of the stand-in controller server in package standin.
 */
package standin;

import java.lang.reflect.Field;

import com.welvibex.utcs.webservice.WSAccessControl;
import com.welvibex.utcs.webservice.WSAuthenticationData;
import com.welvibex.utcs.webservice.WSLoginResult;
import com.welvibex.utcs.webservice.WSUser;
import com.welvibex.utcs.webservice.WSUserGroupHelper;

/**
 * AuthenticationService: checks user name and password, the access control and the user's group; opens the session.
 * On the USB link (stand-in started with "usb") a known user needs no password unless the access control asks for
 * a login on USB.
 */
public final class AuthenticationHandler {

    private final Device device;

    AuthenticationHandler(Device device) {
        this.device = device;
    }

    public WSLoginResult authenticate(WSAuthenticationData data) {
        WSLoginResult result = new WSLoginResult();
        synchronized (device) {
            WSUser user = data == null || data.username == null ? null : device.users.get(data.username);
            String app = data == null || data.application == null ? "" : data.application;
            boolean trustedLink = device.usbLink && !device.accessControl.m_usbLoginRequired_usb
                    && (data.password == null || data.password.isEmpty());
            if (user == null || (!trustedLink && (data.password == null || !data.password.equals(user.password)))) {
                result.loginFailedDueToAccountInvalid = true;
                device.log(Device.LOG_LOGIN, "Login refused for \"" + (data == null ? "" : data.username)
                        + "\" (" + app + "): wrong user name or password");
                return result;
            }
            if (!allowedFromHere(device.accessControl, app, device.usbLink ? "usb" : "internal")) {
                result.loginFailedDueToConnectionRestrictions = true;
                device.log(Device.LOG_LOGIN, "Login refused for \"" + user.username + "\" ("
                        + app + "): access control");
                return result;
            }
            if (app.equals("administrator") && !user.isMemberOfGroup(WSUserGroupHelper.ADMINISTRATORS)) {
                result.loginFailedDueToInsufficientUserRights = true;
                device.log(Device.LOG_LOGIN, "Login refused for \"" + user.username + "\" ("
                        + app + "): not an administrator");
                return result;
            }
            user.loginDate = Device.toWSDate(device.now(), device.localZone());
            Session.open(device.sessions, user, app);
            device.log(Device.LOG_LOGIN, user.username + " logged in (" + app + ")");
            result.loginWasSuccessful = true;
            result.loggedInUser = user;
            return result;
        }
    }

    /**
     * The stand-in listens on the loopback address only, so every client counts as one of the internal network, or
     * as one on the USB link when the stand-in was started for USB.
     */
    private static boolean allowedFromHere(WSAccessControl access, String application, String link) {
        try {
            Field f = WSAccessControl.class.getField("m_" + application + "_" + link);
            return f.getBoolean(access);
        } catch (NoSuchFieldException e) {
            return true; // an application the access control does not list
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
