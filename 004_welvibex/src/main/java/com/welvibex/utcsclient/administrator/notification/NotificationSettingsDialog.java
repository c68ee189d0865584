/*
 * Dialog for editing the SMTP settings held by the configuration service and for sending a test
 * message through them. When shown, it clears the fields, and a background thread loads the saved
 * test address and the current settings. Submit checks the port, then writes the settings on
 * another thread and disposes the dialog on success. The test button is handled by
 * TestConnectionListener, which reads the fields through the static package accessors and starts
 * an SmtpTestThread kept in worker. A traffic-light icon with status text shows progress (yellow),
 * success (green) or error (red), and the buttons are re-enabled from hasHostname and isFormValid
 * after each step.
 */
package com.welvibex.utcsclient.administrator.notification;

import com.welvibex.utcs.webservice.WSNotificationMessage;
import com.welvibex.utcs.webservice.WSSMTPSettings;
import com.welvibex.utcsclient.connector.ConnectionManager;
import com.welvibex.utcsclient.form.BaseDialog;
import com.welvibex.utcsclient.form.FormPanel;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsclient.utility.Messages;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public final class NotificationSettingsDialog extends BaseDialog {
  /**
   * Enabled only while the host name field is non-empty; package access lets
   * TestConnectionListener disable it while a test runs.
   */
  protected final JButton submitButton = ComponentFactory.createButton( "gtext.submit" );
  /**
   * Enabled only when isFormValid holds, that is, a host name and a syntactically valid test
   * address list are both present.
   */
  protected final JButton testButton = ComponentFactory.createButton( "text.notification_server_setup_dialog.test_button" );

  private final JTextField hostnameField = ComponentFactory.createTextField( 20 );
  private final JTextField portField = ComponentFactory.createTextField( 20 );
  private final JTextField usernameField = ComponentFactory.createTextField( 20 );
  private final JPasswordField passwordField = ComponentFactory.createPasswordField( 20 );
  private final JTextField testAddressField = ComponentFactory.createTextField( 20 );

  private final ImageIcon redIcon = ComponentFactory.loadIcon( "icon_trafficlight_red.png" );
  private final ImageIcon yellowIcon = ComponentFactory.loadIcon( "icon_trafficlight_yellow.png" );
  private final ImageIcon greenIcon = ComponentFactory.loadIcon( "icon_trafficlight_green.png" );

  /**
   * Starts yellow, the progress state; showSuccess, showProgress and showError switch it to green,
   * yellow or red.
   */
  private final JLabel statusIcon = new JLabel( yellowIcon );
  private final JTextArea statusArea = ComponentFactory.createTextArea( " ", 2, 25 );

  /**
   * One message object reused for every test; subject and body come from the message texts, while
   * sender and recipient start null and are filled in by TestConnectionListener just before each
   * test send.
   */
  private final WSNotificationMessage testMessage = new WSNotificationMessage(
      Messages.getInstance().getText( "text.notification_server_setup_dialog.msg_subject" ),
      Messages.getInstance().getText( "text.notification_server_setup_dialog.msg_body" ),
      null,
      null
  );

  /**
   * The current SMTP test thread, assigned by TestConnectionListener; starting a new test
   * interrupts the previous one, and stopWorker interrupts it as well.
   */
  Thread worker;

  public NotificationSettingsDialog( Frame owner ) {
    super( owner );

    // Errors while building the UI are only printed, so construction still returns a dialog.
    try {
      buildUi();
      this.pack();
    } catch( Exception e ) {
      e.printStackTrace();
    }
  }


  /**
   * Resets all fields and disables both buttons before the dialog appears; the service call runs
   * on a separate thread started before super.show(), so showing does not wait for it.
   */
  public void show() {
    showProgress( "text.notification_setup_dialog.fetching_settings" );

    hostnameField.setText( "" );
    portField.setText( "" );
    usernameField.setText( "" );
    passwordField.setText( "" );
    testAddressField.setText( "" );

    submitButton.setEnabled( false );
    testButton.setEnabled( false );

    this.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );

    // Loads the saved test address first, then the server settings; if fetching fails, the server
    // fields stay empty and an error is shown, and in both cases the buttons and cursor are
    // restored at the end.
    Thread t = new Thread( "Fetching SMTP-settings-thread" ) {
      public void run() {
        // Load the last used test address.
        testAddressField.setText( Messages.getInstance().getPreferences().get( "e-mail test address", "" ) );

        try {
          WSSMTPSettings settings = ConnectionManager.getInstance().getConfigurationService().getSMTPSettings();
          hostnameField.setText( settings.hostname );
          // The port is an int in the settings and becomes text through concatenation, so 25
          // becomes "25".
          portField.setText( settings.hostport + "" );
          usernameField.setText( settings.username );
          passwordField.setText( settings.password );
          showSuccess( "" );
        } catch( Exception e ) {
          showError( "text.notification_setup_dialog.could_not_fetch_settings" );
        }
        submitButton.setEnabled( hasHostname() );
        testButton.setEnabled( isFormValid() );

        NotificationSettingsDialog.this.setCursor( Cursor.getDefaultCursor() );
      }
    };
    t.start();

    super.show();
  }


  /**
   * Reached through the static updateButtons accessor by SmtpTestThread when a test finishes, to
   * recompute which buttons are enabled and drop the wait cursor.
   */
  private void updateButtons() {
    submitButton.setEnabled( hasHostname() );
    testButton.setEnabled( isFormValid() );

    this.setCursor( Cursor.getDefaultCursor() );
  }


  /**
   * Stacks two form panels vertically, the server fields above the test address and status, then
   * wires the buttons and a shared key listener.
   */
  private void buildUi() throws Exception {
    this.setTitle( "text.notification_server_setup_dialog.server_settings" );
    setDescription( "text.notification_server_setup_dialog.desc", "icon_toolbar_mail.gif" );

    FormPanel serverFieldsForm = new FormPanel();
    serverFieldsForm.setBorderTitle( "text.notification_server_setup_dialog.server_settings" );
    serverFieldsForm.addLabeledRow( "text.notification_server_setup_dialog.hostname", hostnameField );
    serverFieldsForm.addLabeledRow( "text.notification_server_setup_dialog.hostport", portField );
    serverFieldsForm.addLabeledRow( "text.notification_server_setup_dialog.username", usernameField );
    serverFieldsForm.addLabeledRow( "text.notification_server_setup_dialog.password", passwordField );

    FormPanel statusFieldsForm = new FormPanel();
    statusFieldsForm.setBorderTitle( "text.notification_server_setup_dialog.server_settings" );
    statusFieldsForm.addLabeledRowWithExtra( "text.notification_server_setup_dialog.testaddress", testAddressField, statusIcon );
    statusFieldsForm.addLabeledRow( "text.notification_server_setup_dialog.status", statusArea );

    JPanel panel = new JPanel();
    panel.setLayout( new BoxLayout( panel, BoxLayout.Y_AXIS ) );
    panel.add( serverFieldsForm );
    panel.add( statusFieldsForm );

    setContent( panel );

    addButton( testButton );
    addButton( submitButton );

    finishLayout();

    submitButton.addActionListener( new ActionListener() {
      public void actionPerformed( ActionEvent e ) {
        submitSettings();
      }

    } );

    testButton.addActionListener( new TestConnectionListener( this ) );

    // After each key release in the host, user, password or test address field, both buttons are
    // re-evaluated and the status returns to the yellow progress state.
    KeyAdapter ka = new KeyAdapter() {
      public void keyReleased( KeyEvent e ) {
        submitButton.setEnabled( hasHostname() );
        testButton.setEnabled( isFormValid() );
        showProgress( "" );
      }

    };

    hostnameField.addKeyListener( ka );
    usernameField.addKeyListener( ka );
    passwordField.addKeyListener( ka );
    testAddressField.addKeyListener( ka );
  }


  /**
   * Stores the test address in the user preferences under the key that show() reads back, so the
   * next opening prefills it; called after a successful submit and at the start of every test.
   */
  protected void saveTestAddress() {
    // Save the last used test address.
    Messages.getInstance().getPreferences().put( "e-mail test address", testAddressField.getText() );
  }


  /**
   * The port is checked on the calling thread; a parse failure leaves portnumber at -1, which the
   * range check then rejects, so "abc" and "70000" both show the invalid-port error and return
   * without contacting the server.
   */
  void submitSettings() {
    int portnumber = -1;
    try {
      String portnumberText = portField.getText().trim();
      portnumber = Integer.parseInt( portnumberText );
    } catch( NumberFormatException nfe ) {
      showError( "text.notification_setup_dialog.invalid_portnumber" );
    }
    if ( portnumber < 0 || portnumber >= 65536 ) {
      showError( "text.notification_setup_dialog.invalid_portnumber" );
      return;
    }

    // The whole dialog and both buttons stay disabled until the background submit finishes.
    setEnabled( false );
    submitButton.setEnabled( false );
    testButton.setEnabled( false );

    this.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );

    showProgress( "text.notification_setup_dialog.sending_settings" );

    final int finalPortnumber = portnumber;
    // Sends the trimmed field values as new settings; on success it saves the test address, turns
    // the status green and disposes the dialog after a 100 ms pause, and on any exception it shows
    // an error. The re-enabling below runs in both cases.
    Thread t = new Thread( "Submit settings" ) {
      public void run() {
        // Set the SMTP settings on the server
        try {
          WSSMTPSettings settings = new WSSMTPSettings();
          settings.hostname = hostnameField.getText().trim();
          settings.hostport = finalPortnumber;
          settings.username = usernameField.getText().trim();
          settings.password = new String( passwordField.getPassword() ).trim();
          ConnectionManager.getInstance().getConfigurationService().setSMTPSettings( settings );

          saveTestAddress();

          showSuccess( "" );
          Thread.sleep( 100 );
          dispose();
        } catch( Exception e ) {
          showError( "text.notification_setup_dialog.could_not_send_settings" );
        }

        setEnabled( true );
        submitButton.setEnabled( hasHostname() );
        testButton.setEnabled( isFormValid() );

        NotificationSettingsDialog.this.setCursor( Cursor.getDefaultCursor() );
      }
    };
    t.start();
  }


  /**
   * Interrupts any running test thread and restores the default cursor; always returns true.
   */
  public boolean stopWorker() {
    if ( worker != null ) {
      worker.interrupt();
    }
    this.setCursor( Cursor.getDefaultCursor() );
    return true;
  }


  /**
   * The three status methods take a message key, translate it through Messages, and differ only in
   * icon and text colour.
   */
  protected void showSuccess( String message ) {
    statusIcon.setIcon( greenIcon );

    statusArea.setForeground( Color.black );
    statusArea.setText( Messages.getInstance().getText( message ) );
  }


  protected void showProgress( String message ) {
    statusIcon.setIcon( yellowIcon );

    statusArea.setForeground( Color.black );
    statusArea.setText( Messages.getInstance().getText( message ) );
  }


  protected void showError( String message ) {
    statusIcon.setIcon( redIcon );

    statusArea.setForeground( Color.red );
    statusArea.setText( Messages.getInstance().getText( message ) );
  }


  /**
   * Checks length only, so a host name made of spaces counts as present.
   */
  private boolean hasHostname() {
    return hostnameField.getText().length() > 0;
  }


  private boolean isFormValid() {
    boolean valid = true;

    if ( testAddressField.getText().length() > 0 ) {
      String emails = testAddressField.getText();
      StringTokenizer tkn = new StringTokenizer( emails, ";" );
      while( tkn.hasMoreElements() ) {
        valid &= isValidEmail( (String) tkn.nextElement() );
      }
    }

    return valid && testAddressField.getText().length() > 0 && hasHostname();
  }


  private boolean isValidEmail( String address ) {
    Pattern p = Pattern.compile( "^[\\w-+%\\.]+@([\\w-]+\\.)+[\\w]{2,4}$" );
    Matcher m = p.matcher( address );
    return m.matches();
  }


  /**
   * Manual launch that configures Messages and then opens the dialog over a new frame.
   */
  public static void main( String[] args ) {
    Messages.getInstance().setApplication( "administrator", "LK" );
    Messages.getInstance().setLocale( "en", "GB" );

    NotificationSettingsDialog nsd = new NotificationSettingsDialog( new Frame() );
    WSSMTPSettings settings = new WSSMTPSettings();
    nsd.show();
  }


  /**
   * These package-level accessors give TestConnectionListener and SmtpTestThread access to the
   * private fields and to updateButtons.
   */
  static JTextField getTestAddressField( NotificationSettingsDialog dialog ) {
    return dialog.testAddressField;
  }


  static JTextField getHostnameField( NotificationSettingsDialog dialog ) {
    return dialog.hostnameField;
  }


  static JTextField getPortField( NotificationSettingsDialog dialog ) {
    return dialog.portField;
  }


  static JTextField getUsernameField( NotificationSettingsDialog dialog ) {
    return dialog.usernameField;
  }


  static JPasswordField getPasswordField( NotificationSettingsDialog dialog ) {
    return dialog.passwordField;
  }


  static WSNotificationMessage getTestMessage( NotificationSettingsDialog dialog ) {
    return dialog.testMessage;
  }


  static void updateButtons( NotificationSettingsDialog dialog ) {
    dialog.updateButtons();
  }
}
