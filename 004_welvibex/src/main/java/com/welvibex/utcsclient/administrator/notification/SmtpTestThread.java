/*
 * Background thread that asks the configuration service to send the dialog's test message through
 * a given SMTP host, port, user and password, then reports the outcome in the dialog. The
 * connection values are fixed at construction, and the thread reaches the dialog through the
 * listener that started it. If it was interrupted, it drops its result; TestConnectionListener
 * interrupts the previous thread whenever a new test starts.
 */
package com.welvibex.utcsclient.administrator.notification;

import com.welvibex.utcs.webservice.ConfigurationService;
import com.welvibex.utcs.webservice.InvokeException;
import com.welvibex.utcs.webservice.WSNotificationMessageSendResult;
import com.welvibex.utcsclient.connector.ConnectionManager;

import java.lang.reflect.UndeclaredThrowableException;

class SmtpTestThread extends Thread {
  private final ConnectionManager connector;
  private final String hostname;
  private final int port;
  private final String username;
  private final String password;
  private final TestConnectionListener listener;

  SmtpTestThread( TestConnectionListener l, String name, ConnectionManager c, String h, int p, String u, String s ) {
    super( name );
    listener = l;
    connector = c;
    hostname = h;
    port = p;
    username = u;
    password = s;
  }


  /**
   * Ends quietly when there is no connection or no configuration service, leaving the dialog's
   * status and buttons as the listener set them.
   */
  public void run() {
    if ( !connector.isConnected() ) {
      return;
    }

    try {
      ConfigurationService t = connector.getConfigurationService();

      if ( t == null ) {
        return;
      }
      WSNotificationMessageSendResult result = t.testSendMessage(
          NotificationSettingsDialog.getTestMessage( listener.getDialog() ),
          hostname, port, username, password );

      // An interrupted thread has been replaced or stopped, so its result must not overwrite the
      // dialog's current status.
      if ( !isInterrupted() ) {
        listener.getDialog().invalidate();
        // The flags are tested in this order and the first true one picks the message; if none is
        // set, the unknown-error message is shown.
        if ( result.attemptSucceeded ) {
          listener.getDialog().showSuccess( "text.notification_setup_dialog.connection_successfull" );
        } else if ( result.attemptFailedDueToAuthentication ) {
          listener.getDialog().showError( "text.notification_setup_dialog.authentication_error" );
        } else if ( result.attemptFailedDueToInternalErrors ) {
          listener.getDialog().showError( "text.notification_setup_dialog.internal_server_error" );
        } else if ( result.attemptFailedDueToInvalidSettings ) {
          listener.getDialog().showError( "text.notification_setup_dialog.settings_error" );
        } else if ( result.attemptFailedDueToNetworkProblems ) {
          listener.getDialog().showError( "text.notification_setup_dialog.network_error" );
        } else if ( result.attempFailedDueToConnectionRefused ) {
          listener.getDialog().showError( "text.notification_setup_dialog.connection_refused" );
        } else if ( result.attempFailedDueToIOTimeout ) {
          listener.getDialog().showError( "text.notification_setup_dialog.io_timeout" );
        } else if ( result.attemptFailedDueToConnectTimeout ) {
          listener.getDialog().showError( "text.notification_setup_dialog.connection_timeout" );
        } else {
          listener.getDialog().showError( "text.notification_setup_dialog.unknown_error" );
        }
      } else {
        return;
      }
      // Updates the state of the buttons.
      NotificationSettingsDialog.updateButtons( listener.getDialog() );
    } catch( InvokeException e ) {
      // Both service exceptions are handled the same way: printed, reported as an unknown error,
      // and the buttons restored, unless the thread was interrupted.
      if ( !isInterrupted() ) {
        e.printStackTrace();

        listener.getDialog().invalidate();
        listener.getDialog().showError( "text.notification_setup_dialog.unknown_error" );

        // Updates the state of the buttons.
        NotificationSettingsDialog.updateButtons( listener.getDialog() );
      }
    } catch( UndeclaredThrowableException e ) {
      if ( !isInterrupted() ) {
        e.printStackTrace();

        listener.getDialog().invalidate();
        listener.getDialog().showError( "text.notification_setup_dialog.unknown_error" );

        // Updates the state of the buttons.
        NotificationSettingsDialog.updateButtons( listener.getDialog() );
      }
    }
  }
}
