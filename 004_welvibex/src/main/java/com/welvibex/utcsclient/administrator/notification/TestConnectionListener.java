/*
 * Handles the test button: it checks the port, fills in the shared test message, disables both
 * buttons and starts an SmtpTestThread with the current field values. Any earlier test thread
 * stored in the dialog's worker field is interrupted first, so only the newest test reports back.
 */
package com.welvibex.utcsclient.administrator.notification;

import com.welvibex.utcsclient.connector.ConnectionManager;
import com.welvibex.utcsclient.utility.Messages;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TestConnectionListener implements ActionListener {
  private final NotificationSettingsDialog dialog;


  TestConnectionListener( NotificationSettingsDialog d ) {
    dialog = d;
  }


  /**
   * Tests a connection to the configured SMTP server.
   */
  public void actionPerformed( ActionEvent ae ) {
    // The test address is saved before the port check, so it is kept even when the port is
    // rejected.
    dialog.saveTestAddress();

    // A non-numeric port leaves -1 here, so both "x" and 65536 end in the invalid-port error and
    // no test starts.
    int portnumber = -1;
    try {
      String portnumberText = NotificationSettingsDialog.getPortField( dialog ).getText().trim();
      portnumber = Integer.parseInt( portnumberText );
    } catch( NumberFormatException nfe ) {
      dialog.showError( "text.notification_setup_dialog.invalid_portnumber" );
    }
    if ( portnumber < 0 || portnumber >= 65536 ) {
      dialog.showError( "text.notification_setup_dialog.invalid_portnumber" );
      return;
    }

    // Assemble the message.
    NotificationSettingsDialog.getTestMessage( dialog ).sender = new StringBuffer().append(
        Messages.getInstance().getText( "text.notification_server_setup_dialog.msg_sender" ) ).append(
        '<' ).append( NotificationSettingsDialog.getTestAddressField( dialog ).getText() ).append( '>' ).toString();

    // The recipient is the raw test field text, which may hold several ';'-separated addresses;
    // the sender built above wraps the same text in angle brackets after a display name taken from
    // the message texts.
    NotificationSettingsDialog.getTestMessage( dialog ).recipient = NotificationSettingsDialog.getTestAddressField( dialog ).getText();

    dialog.testButton.setEnabled( false );
    dialog.submitButton.setEnabled( false );

    dialog.showProgress( "text.notification_setup_dialog.connecting_to_server" );

    // Values are read here and handed to the thread as plain copies, so edits made while the test
    // runs do not change it.
    String hostname = NotificationSettingsDialog.getHostnameField( dialog ).getText().trim();
    int port = portnumber;
    String username = NotificationSettingsDialog.getUsernameField( dialog ).getText().trim();
    String password = new String( NotificationSettingsDialog.getPasswordField( dialog ).getPassword() ).trim();

    ConnectionManager connector = ConnectionManager.getInstance();
    // Interrupting the old thread makes it discard its result, so a slower earlier test cannot
    // overwrite the status of this one.
    if ( dialog.worker != null ) {
      dialog.worker.interrupt();
    }
    dialog.worker = new SmtpTestThread( this, "Test SMTP", connector, hostname, port, username, password );
    dialog.worker.start();

    dialog.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
  }


  /**
   * Used by SmtpTestThread to reach the dialog it reports to.
   */
  NotificationSettingsDialog getDialog() {
    return dialog;
  }
}
