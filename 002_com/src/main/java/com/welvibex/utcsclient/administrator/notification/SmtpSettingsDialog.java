package com.welvibex.utcsclient.administrator.notification;

import com.welvibex.utcs.webservice.WSNotificationMessage;
import com.welvibex.utcs.webservice.WSSMTPSettings;
import com.welvibex.utcsclient.connector.ConnectionManager;
import com.welvibex.utcsclient.form.BaseDialog;
import com.welvibex.utcsclient.form.FormPanel;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsclient.utility.Messages;
import com.welvibex.utcsif.domain.notification.NotificationType;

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

/**
 * This dialog shows the SMTP server settings.
 */
public final class SmtpSettingsDialog extends BaseDialog
{
	/**
	 * Create a <code>SmtpSettingsDialog</code>.
	 */
	public SmtpSettingsDialog( Frame owner )
	{
		super( owner );

		try
		{
			buildLayout();

			pack();
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}	// End of constructor

	/**
	 * Show dialog.
	 */
	public void show()
	{
		showInfoStatus( "text.notification_setup_dialog.fetching_settings" );

		// Reset all fields
		hostnameField.setText( "" );
		hostportField.setText( "" );
		usernameField.setText( "" );
		passwordField.setText( "" );
		testAddressField.setText( "" );

		// Disable submit button as default and wait for
		// UTCS to give us back the current settings
		submitButton.setEnabled( false );
		testButton.setEnabled( false );
		setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );

		// The remote fetch runs on its own thread so super.show() below is reached at once and the
		// dialog appears while the settings are still loading. The fields are cleared first so
		// values from an earlier opening are not shown meanwhile.
		new Thread( "Fetching SMTP-settings-thread" )
		{
			public void run()
			{
				// Fill in the address field
				testAddressField.setText( Messages.getInstance().getPreferences().get( "e-mail test address", "" ) );

				// Fetch the settings from UTCS
				try
				{
					// If this call throws, the four settings fields keep the empty text set above
					// and only the test address is filled in.
					WSSMTPSettings smtpSettings = ConnectionManager.getInstance().getConfigurationService().getSMTPSettings();

					// Fill in the settings
					hostnameField.setText( smtpSettings.hostname );
					// Appending "" turns the numeric port into text, e.g. 25 becomes "25".
					hostportField.setText( smtpSettings.hostport + "" );
					usernameField.setText( smtpSettings.username );
					passwordField.setText( smtpSettings.password );

					showOkStatus( "" );
				}
				catch( Exception e )
				{
					showErrorStatus( "text.notification_setup_dialog.could_not_fetch_settings" );
				}
				// Update buttons
				submitButton.setEnabled( isHostnameFilled() );
				// The buttons are re-evaluated after the fetch, whether it succeeded or failed, so
				// they match whatever the fields now hold.
				testButton.setEnabled( areSettingsValid() );

				// Enable cursor again
				setCursor( Cursor.getDefaultCursor() );
			}
		}.start();

		// Show dialog
		super.show();
	}	// End of method show

	/**
	 * Updates the status of the submit and test button
	 */
	private void refreshButtons()
	{
		// Enable buttons according to the entered values
		submitButton.setEnabled( isHostnameFilled() );
		// Same enabling rules as the key listener: submit needs only a host name, while test also
		// needs valid test addresses.
		testButton.setEnabled( areSettingsValid() );

		// Enable cursor again
		setCursor( Cursor.getDefaultCursor() );
	}	// End of method refreshButtons

	/**
	 * Build layout.
	 */
	private void buildLayout() throws Exception
	{
		// Set dialog title and header description
		setTitle( "text.notification_server_setup_dialog.server_settings" );
		setHeader( "text.notification_server_setup_dialog.desc", "icon_toolbar_mail.gif" );

		// Create configuration section
		FormPanel formPanel = new FormPanel();
		formPanel.setTitle( "text.notification_server_setup_dialog.server_settings" );
		formPanel.addRow( "text.notification_server_setup_dialog.hostname", hostnameField );
		formPanel.addRow( "text.notification_server_setup_dialog.hostport", hostportField );
		formPanel.addRow( "text.notification_server_setup_dialog.username", usernameField );
		formPanel.addRow( "text.notification_server_setup_dialog.password", passwordField );

		// Create test/status section
		FormPanel statusPanel = new FormPanel();
		statusPanel.setTitle( "text.notification_server_setup_dialog.server_settings" );
		statusPanel.addRowWithTrailing( "text.notification_server_setup_dialog.testaddress", testAddressField, statusLight );
		statusPanel.addRow( "text.notification_server_setup_dialog.status", statusText );

		// Build dialog layout
		JPanel dialogPanel = new JPanel();
		dialogPanel.setLayout( new BoxLayout( dialogPanel, BoxLayout.Y_AXIS ) );
		dialogPanel.add( formPanel );
		dialogPanel.add( statusPanel );

		setContent( dialogPanel );
		addButton( testButton );
		addButton( submitButton );
		addCancelButton();

		// Add listeners
		submitButton.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e ) { submitSettings(); }
		} );

		testButton.addActionListener( new TestButtonListener( SmtpSettingsDialog.this ) );

		// A key listener that checks what the user has entered in
		// the fields.
		KeyAdapter ka = new KeyAdapter()
		{
			// Using key release means getText() already includes the typed character. Any
			// keystroke also replaces the status with an empty info message and a yellow light.
			public void keyReleased( KeyEvent e )
			{
				submitButton.setEnabled( isHostnameFilled() );
				testButton.setEnabled( areSettingsValid() );
				showInfoStatus( "" );
			}
		};

		hostnameField.addKeyListener( ka );
		usernameField.addKeyListener( ka );
		passwordField.addKeyListener( ka );
		testAddressField.addKeyListener( ka );
	}	// End of method buildLayout

	protected void saveTestAddress()
	{
		Messages.getInstance().getPreferences().put( "e-mail test address", testAddressField.getText() );
	}	// End of method saveTestAddress

	/**
	 * Submits the server configuration.
	 */
	void submitSettings()
	{
		// Trim whitespaces on the port field, if string is empty
		// set is to -1
		String hostnameport = hostportField.getText().trim();
		// -1 lies outside the accepted range, so an empty or non-numeric entry also fails the
		// range check below and nothing is sent.
		int hostport = -1;

		// Trying to parse the entered value as a valid integer,
		// notify the user should this fail!
		try
		{
			hostport = Integer.parseInt( hostnameport );
		}
		catch( NumberFormatException nfe )
		{
			showErrorStatus( "text.notification_setup_dialog.invalid_portnumber" );
		}

		// Check for valid range
		if( hostport < 0 || hostport >= 0x10000 )
		{
			showErrorStatus( "text.notification_setup_dialog.invalid_portnumber" );
		}
		else
		{
			// OK, from this point on we're going to do a remote call!
			// Since the GUI is not single thread, interaction with
			// the GUI can happen and cause malfunctions!

			// Disable GUI and change cursor so the user knows
			// something is happening
			setEnabled( false );
			submitButton.setEnabled( false );
			testButton.setEnabled( false );
			setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
			showInfoStatus( "text.notification_setup_dialog.sending_settings" );

			// A copy of the port number is needed
			// in the anonymous class
			final int finalHostport = hostport;

			// Disatch the submit settings request in a separate thread
			new Thread( "Submit settings" )
			{
				public void run()
				{
					// The test address is written to preferences only after the server accepted
					// the settings, so a failed send keeps the previously stored address.
					try
					{
						// Stores all info to be sent
						// to the UTCS server
						WSSMTPSettings smtpSettings = new WSSMTPSettings();
						// The fields are read inside the worker, after the dialog was disabled
						// above, so they cannot be edited during the send.
						smtpSettings.hostname = hostnameField.getText().trim();
						smtpSettings.hostport = finalHostport;
						smtpSettings.username = usernameField.getText().trim();
						smtpSettings.password = new String( passwordField.getPassword() ).trim();

						// Send the settings to the UTCS server
						ConnectionManager.getInstance().getConfigurationService().setSMTPSettings( smtpSettings );

						// Save test e-mail address
						saveTestAddress();

						// Display server confirmed status information
						// To the user
						showOkStatus( "" );

						// Wait for a short while
						// giving the confirmed message time to
						// be seen
						Thread.sleep( 100 );

						// Finally, we close the dialog
						dispose();
					}
					catch( Exception e )
					{
						showErrorStatus( "text.notification_setup_dialog.could_not_send_settings" );
					}

					// Enable GUI again
					setEnabled( true );
					// This also runs after a successful send, once dispose() has been called.
					submitButton.setEnabled( isHostnameFilled() );
					testButton.setEnabled( areSettingsValid() );
					setCursor( Cursor.getDefaultCursor() );
				}
			}.start(); // end of new Thread
		}
	}	// end of method SubmitSettings

	/**
	 * This method is called to allow this dialog to perform any finalization.
	 */
	public boolean isClosable()
	{
		if( fetchThread != null )
		{
			fetchThread.interrupt();
		}

		// Enable cursor again
		setCursor( Cursor.getDefaultCursor() );

		// Closing is never refused.
		return true;
	}	// End of method isClosable

	protected void showOkStatus( String message )
	{
		statusLight.setIcon( greenIcon );
		statusText.setForeground( Color.black );
		statusText.setText( Messages.getInstance().getText( message ) );

	}	// End of method showOkStatus

	protected void showInfoStatus( String message )
	{
		statusLight.setIcon( yellowIcon );
		statusText.setForeground( Color.black );
		statusText.setText( Messages.getInstance().getText( message ) );
	}	// End of method showInfoStatus

	protected void showErrorStatus( String message )
	{
		statusLight.setIcon( redIcon );
		statusText.setForeground( Color.red );
		statusText.setText( Messages.getInstance().getText( message ) );
	}	// End of method showErrorStatus

	private boolean isHostnameFilled()
	{
		// Only the length is checked, so a host name of spaces counts as filled, although it is
		// trimmed to empty when sent.
		return hostnameField.getText().length() > 0;
	}

	/**
	 * Checks that every ';'-separated test address is a valid e-mail address
	 * and that a test address and a host name have been entered.
	 */
	private boolean areSettingsValid()
	{
		boolean isValid = true;

		// An empty test address skips the loop, but the final expression still returns false for
		// it.
		if( testAddressField.getText().length() > 0 )
		{
			String emailText = testAddressField.getText();
			StringTokenizer st = new StringTokenizer( emailText, ";" );
			while( st.hasMoreElements() )
			{
				isValid &= isValidEmail( (String)st.nextElement() );
			}
		}

		return isValid && ( testAddressField.getText().length() > 0 && isHostnameFilled() );
	}

	private boolean isValidEmail( String emailStr )
	{
		Pattern p = Pattern.compile( "^[\\w-+%\\.]+@([\\w-]+\\.)+[\\w]{2,4}$" );
		Matcher m = p.matcher( emailStr );
		return m.matches();

	}

	/**
	 * Starts up the dialog - TEST ONLY!
	 */
	public static void main( String[] args )
	{
		// The locale must be set before construction, because field initializers and buildLayout
		// look up message texts.
		Messages.getInstance().setApplication( "administrator", "LK" );
		Messages.getInstance().setLocale( "en", "GB" );

		// Create and run dialog
		Frame frame = new Frame();
		SmtpSettingsDialog dlg = new SmtpSettingsDialog( frame );
		new WSSMTPSettings();

		dlg.show();
	}	// End of method main

	// Dialog buttons
	protected final JButton	submitButton		= ComponentFactory.createButton( "gtext.submit" );
	protected final JButton	testButton		= ComponentFactory.createButton( "text.notification_server_setup_dialog.test_button" );

	// Text fields for settings
	private final JTextField		hostnameField	= ComponentFactory.createTextField( 20 );
	private final JTextField		hostportField	= ComponentFactory.createTextField( 20 );
	private final JTextField		usernameField	= ComponentFactory.createTextField( 20 );
	private final JPasswordField	passwordField	= ComponentFactory.createPasswordField( 20 );

	// Text field for test address to send messages to
	private final JTextField	testAddressField	= ComponentFactory.createTextField( 20 );

	// Traffic icons
	private final ImageIcon		redIcon		= ComponentFactory.loadIcon( "icon_trafficlight_red.png" );
	private final ImageIcon		yellowIcon	= ComponentFactory.loadIcon( "icon_trafficlight_yellow.png" );
	private final ImageIcon		greenIcon	= ComponentFactory.loadIcon( "icon_trafficlight_green.png" );

	// Status light
	private final JLabel		statusLight	= new JLabel( yellowIcon );
	/**
	 * The single space gives the status area content, and so height, before any message is shown.
	 */
	private final JTextArea	statusText	= ComponentFactory.createInfoArea( " ", 2, 25 );
	
	// Test notification message
	private final WSNotificationMessage testMessage = new WSNotificationMessage(
			NotificationType.EMAIL.toString(),
			Messages.getInstance().getText( "text.notification_server_setup_dialog.msg_subject" ),
			Messages.getInstance().getText( "text.notification_server_setup_dialog.msg_body" ),
			null,
			null );

	// Thread setup parameters
	Thread fetchThread;
}
