/*
 * Turns connection events into status-line text on a ProgressPanel, with a separate message key
 * for USB and for host/port connections. Only onConnecting leaves the progress bar visible, and
 * every other event hides it. Login failures and access denials also raise an error dialog over
 * the frame, reusing the same key and arguments as the status line.
 */
package com.welvibex.utcsclient.form;

import com.welvibex.utcsclient.connector.ConnectionListener;

import javax.swing.JFrame;

public class ConnectionStatusReporter implements ConnectionListener {

  private final ProgressPanel progressPanel;
  private final JFrame frame;

  public ConnectionStatusReporter(JFrame frame, ProgressPanel progressPanel) {
    this.frame = frame;
    this.progressPanel = progressPanel;
  }

  public void onConnecting(boolean usb, String host, int port) {
    if (usb) {
      progressPanel.showMessage("text.mainframe.status.connecting_via_usb", null, true);
    } else {
      // Arguments are positional, so their order must match the placeholders in the text for the
      // key; the port is boxed because the array holds objects.
      Object[] args = new Object[] {
          host, new Integer(port)
      };
      progressPanel.showMessage("text.mainframe.status.connecting", args, true);
    }
  }

  public void onConnected(boolean usb, String host, int port, String sversion) {
    if (usb) {
      // Over USB only the server version is passed; host and port are left out.
      Object[] args = new Object[] {
          sversion
      };

      progressPanel.showMessage("text.mainframe.status.connected_via_usb", args, false);
    } else {
      Object[] args = new Object[] {
          sversion, host, new Integer(port)
      };
      progressPanel.showMessage("text.mainframe.status.connected_new", args, false);
    }
  }

  public void onConnectionFailed(boolean usb, String host, int port, String reason) {
    if (usb) {
      // The USB failure passes no arguments, so its text carries no reason.
      progressPanel.showMessage("text.mainframe.status.connection_via_usb_failed", null, false);
    } else {
      Object[] args = new Object[] {
          reason, host, new Integer(port)
      };
      progressPanel.showMessage("text.mainframe.status.connection_failed", args, false);
    }
  }

  public void onLoginFailed(boolean usb, String host, int port, String reason) {
    if (usb) {
      // The same args array feeds both the status line and the error dialog, so both show the same
      // reason.
      Object[] args = new Object[] {
          reason
      };
      progressPanel.showMessage("text.mainframe.status.login_via_usb_failed", args, false);
      Dialogs.showError(frame, "text.mainframe.login_failed", "text.mainframe.status.login_via_usb_failed", args);
    } else {
      Object[] args = new Object[] {
          reason, host, new Integer(port)
      };
      progressPanel.showMessage("text.mainframe.status.login_failed", args, false);
      Dialogs.showError(frame, "text.mainframe.login_failed", "text.mainframe.status.login_failed", args);
    }
  }

  public void onAccessDenied(boolean usb, String host, int port, String reason) {
    if (usb) {
      Object[] args = new Object[] {
          reason
      };
      progressPanel.showMessage("text.mainframe.status.access_denied_via_usb", args, false);
      Dialogs.showError(frame, "text.mainframe.login_failed", "text.mainframe.status.access_denied_via_usb", args);
    } else {
      Object[] args = new Object[] {
          reason, host, new Integer(port)
      };
      progressPanel.showMessage("text.mainframe.status.access_denied_new", args, false);
      Dialogs.showError(frame, "text.mainframe.login_failed", "text.mainframe.status.access_denied_new", args);
    }
  }

  /**
   * Takes no arguments, so the disconnect message names no host or port.
   */
  public void onDisconnected() {
    progressPanel.showMessage("gtext.status.disconnected", null, false);
  }

}
