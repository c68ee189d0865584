/*
 * Turns connection events into status-bar text, picking a message key by whether the link is USB
 * or network, and passing address and port only in the network case. Every handler writes to the
 * shared ProgressPanel. Authentication failures and errors also pop a warning dialog over the
 * parent frame, titled with the same login-failed key. The third argument to setStatus is true
 * only in onConnecting and false for every outcome handler.
 */
package com.welvibex.utcsclient.dialog;

import com.welvibex.utcsclient.dispatch.ConnectionObserver;

import javax.swing.JFrame;

/**
 * Client communications progress monitor
 */
public class ConnectionStatusReporter implements ConnectionObserver {

    private final JFrame parentFrame;
    private final ProgressPanel statusBar;

    public ConnectionStatusReporter(JFrame parent, ProgressPanel statusBar) {
        this.parentFrame = parent;
        this.statusBar = statusBar;
    }

    public void onConnecting(boolean usbConnection, String address, int port) {
        if (usbConnection) {
            statusBar.setStatus("text.mainframe.status.connecting_via_usb", null, true);
        } else {
            Object[] args = {address, new Integer(port)};
            statusBar.setStatus("text.mainframe.status.connecting", args, true);
        }
    }

    /**
     * Both messages carry the domain; only the network one adds address and port after it.
     */
    public void onLoggedIn(boolean usbConnection, String address, int port, String domain) {
        if (usbConnection) {
            Object[] args = {domain};
            statusBar.setStatus("text.mainframe.status.connected_via_usb", args, false);
        } else {
            Object[] args = {domain, address, new Integer(port)};
            statusBar.setStatus("text.mainframe.status.connected_new", args, false);

        }
    }

    /**
     * The network message gets user, address and port, while the USB message takes no arguments at
     * all.
     */
    public void onRestricted(boolean usbConnection, String address, int port, String user) {
        if (usbConnection) {
            statusBar.setStatus("text.mainframe.status.connection_via_usb_failed", null, false);
        } else {
            Object[] args = {user, address, new Integer(port)};
            statusBar.setStatus("text.mainframe.status.connection_failed", args, false);
        }
    }

    /**
     * One args array feeds both the status text and the warning body, so the two read alike.
     */
    public void onAuthenticationFailed(boolean usbConnection, String address, int port, String domain) {
        if (usbConnection) {
            Object[] args = {domain};
            statusBar.setStatus("text.mainframe.status.login_via_usb_failed", args, false);
            MessageDialog.showWarning(parentFrame, "text.mainframe.login_failed", "text.mainframe.status.login_via_usb_failed", args);
        } else {
            Object[] args = {domain, address, new Integer(port)};
            statusBar.setStatus("text.mainframe.status.login_failed", args, false);
            MessageDialog.showWarning(parentFrame, "text.mainframe.login_failed", "text.mainframe.status.login_failed", args);
        }
    }

    /**
     * Follows the authentication-failure path but with access-denied keys and the user name where
     * the domain would be.
     */
    public void onError(boolean usbConnection, String address, int port, String user) {
        if (usbConnection) {
            Object[] args = {user};
            statusBar.setStatus("text.mainframe.status.access_denied_via_usb", args, false);
            MessageDialog.showWarning(parentFrame, "text.mainframe.login_failed", "text.mainframe.status.access_denied_via_usb", args);
        } else {
            Object[] args = {user, address, new Integer(port)};
            statusBar.setStatus("text.mainframe.status.access_denied_new", args, false);
            MessageDialog.showWarning(parentFrame, "text.mainframe.login_failed", "text.mainframe.status.access_denied_new", args);
        }
    }

    /**
     * A single key with no arguments, whatever the connection type was.
     */
    public void onDisconnected() {
        statusBar.setStatus("gtext.status.disconnected", null, false);
    }
}
