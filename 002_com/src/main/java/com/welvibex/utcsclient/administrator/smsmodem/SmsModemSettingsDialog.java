package com.welvibex.utcsclient.administrator.smsmodem;

import com.welvibex.utcs.webservice.WSSMSModemSettings;
import com.welvibex.utcsclient.connector.ConnectionManager;
import com.welvibex.utcsclient.form.BaseDialog;
import com.welvibex.utcsclient.form.FormPanel;
import com.welvibex.utcsclient.form.OptionDialog;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsclient.utility.Messages;
import com.welvibex.utcsclient.utility.RecipientSelector;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * This dialog shows various settings for the SMS Modem feature. The dialog takes input
 * from the administrator and sends these to the UTCS Server.
 */
public final class SmsModemSettingsDialog extends BaseDialog
{
	/**
	 * Creates this dialog.
	 */
	public SmsModemSettingsDialog( Frame owner )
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
	}	// end of constructor

	/**
	 * Show dialog.
	 */
	public void show()
	{
		showInfoStatus( "text.notification_setup_dialog.fetching_settings" );

		// Reset all fields
		powerdownMessageArea.setText( "" );
		powerdownMessageArea.setLineWrap( true );
		powerupMessageArea.setText( "" );
		powerupMessageArea.setLineWrap( true );
		// Disable submit
		submitButton.setEnabled( false );
		// Clear phones
		recipientPicker.clear();

		// Show wait cursor
		setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );

		// Create thread to fetch config data from UTCS
		new Thread( "Fetching SMS-settings-thread" )
		{
			public void run()
			{
				// Fetch the settings from UTCS
				try
				{
					WSSMSModemSettings smsModemSettings = ConnectionManager.getInstance().getSmsModemService().getSMSModemSettings();

					// Fill in the settings
					powerdownMessageArea.setText( smsModemSettings.m_powerdownMessage );
					powerupMessageArea.setText( smsModemSettings.m_powerupMessage );
					// The power-down recipient, the two message texts and the relay flag are
					// loaded here. The stand-alone check box is also filled from the server.
					recipientPicker.setSelectedNumber( smsModemSettings.m_powerdownNumber );
					relaySmsCheckBox.setSelected( smsModemSettings.m_relaySMS );
					standAloneCheckBox.setSelected( smsModemSettings.m_forceStandAloneMode );

					showOkStatus( "" );
				}
				catch( Exception e )
				{
					showErrorStatus( "text.notification_setup_dialog.could_not_fetch_settings" );
				}

				// Update submit button
				submitButton.setEnabled( true );
				// Enable cursor again
				setCursor( Cursor.getDefaultCursor() );
			}
		}.start();

		// Show dialog
		super.show();
	}	// End of method show

	/**
	 * Build the GUI and register action listeners.
	 */
	private void buildLayout() throws Exception
	{
		// Set dialog title and header description
		setTitle( "text.sms_modem_setup_dialog.sms_modem_settings" );
		setHeader( "text.sms_modem_setup_dialog.desc", "icon_toolbar_sms.gif" );

		// Configure recipient picker
		recipientPicker.setEditable( true );

		// Wrap message text areas in scroll panes
		JScrollPane powerDownArea = new JScrollPane( powerdownMessageArea );
		JScrollPane powerUpArea = new JScrollPane( powerupMessageArea );

		// Set up configuration section
		FormPanel configurationPanel = new FormPanel();
		configurationPanel.setTitle( "text.sms_modem_setup_dialog.sms_modem_configuration" );
		configurationPanel.addRow( "text.sms_modem_setup_dialog.powerdown_recipient", recipientPicker.getComponent() );
		configurationPanel.addRow( "text.sms_modem_setup_dialog.powerup_text", powerUpArea );
		configurationPanel.addRow( "text.sms_modem_setup_dialog.powerdown_text", powerDownArea );
		configurationPanel.addRow( "text.sms_modem_setup_dialog.relay_sms", relaySmsCheckBox );

		// Set up mode section
		FormPanel modePanel = new FormPanel();
		modePanel.setTitle( "text.sms_modem_setup_dialog.sms_modem_mode" );
		modePanel.addRow( "text.sms_modem_setup_dialog.stand_alone_mode", standAloneCheckBox );

		// Assemble layout
		JPanel layoutPanel = new JPanel();
		layoutPanel.setLayout( new BoxLayout( layoutPanel, BoxLayout.Y_AXIS ) );
		layoutPanel.add( configurationPanel );
		layoutPanel.add( modePanel );

		// Set content on dialog
		setContent( layoutPanel );
		addButton( submitButton );
		addCancelButton();

		// Add listeners
		submitButton.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e ) { submitSettings(); }
		} );

		// Key listener to check validity of form
		KeyAdapter ka = new KeyAdapter()
		{
			public void keyReleased( KeyEvent e ) { validateForm(); }
		};
		// Create a mouse listener to catch force stand alone mode check box events
		MouseAdapter checkBoxChangeListener = new MouseAdapter()
		{
			// This listens for mouse release so isSelected() already reflects the click that just
			// happened.
			public void mouseReleased( MouseEvent e )
			{
				// Did someone check the box?
				if( standAloneCheckBox.isSelected() )
				{
					// Ask the user to confirm; no parent component is passed
					int choice = OptionDialog.showConfirmation( null,
						"text.sms_modem_setup_dialog.force_stand_alone_mode_title",
						"text.sms_modem_setup_dialog.force_stand_alone_mode_explained" );
						// The box stays checked only when the user answers OK; any other answer
						// unchecks it again. Unchecking needs no confirmation.
						standAloneCheckBox.setSelected( choice == JOptionPane.OK_OPTION );
				}
			}
		};

		MouseAdapter nullMouseAdapter = new MouseAdapter()
		{
			public void mouseReleased( MouseEvent e ) { }
		};

		// Add listeners for key actions and mouse actions
		powerdownMessageArea.addKeyListener( ka );
		powerupMessageArea.addKeyListener( ka );
		recipientPicker.addMouseListener( nullMouseAdapter );
		standAloneCheckBox.addMouseListener( checkBoxChangeListener );
	}	// End of method buildLayout

	/**
	 * Validation of power up and power down strings. If validation fails,
	 * disabled the submit button and return false, otherwise return true.
	 */
	private boolean validateForm()
	{
		boolean valid = false;
		
		// Do a basic input validation
		if( !powerupMessageArea.getText().trim().equals( "" ) && powerupMessageArea.getText().length() <= 60 &&
			!powerdownMessageArea.getText().trim().equals( "" ) && powerdownMessageArea.getText().length() <= 60 )
		{
			valid = true;
		}

		submitButton.setEnabled( valid );
		return valid;
	}	// End of method ValidateForm

	/**
	 * Submits the SMS modem configuration.
	 */
	void submitSettings()
	{
		// Has a number been selected?
		boolean numberSelected = recipientPicker.hasSelectedNumber();

		// Does the user want to submit the form with no number?
		if( !numberSelected )
		{
			// Notify the user that of the power down number
			numberSelected = OptionDialog.showQuestion( this,
				"text.sms_modem_setup_dialog.no_phone_number_selected_title",
				"text.sms_modem_setup_dialog.no_phone_number_selected_question" ) == JOptionPane.OK_OPTION;
		}

		// NOTE!
		// From this point on, interaction with
		// the GUI can happen and cause malfunctions!

		// Do send data!
		if( numberSelected )
		{
			// Disable GUI
			setEnabled( false );
			submitButton.setEnabled( false );

			// Change cursor so the user knows
			// something is happening
			setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );

			// Stores all info to be sent
			// to the UTCS server
			WSSMSModemSettings smsModemSettings = new WSSMSModemSettings();
			// The messages are trimmed before sending, so surrounding whitespace never reaches the
			// server.
			smsModemSettings.m_powerdownMessage = powerdownMessageArea.getText().trim();
			smsModemSettings.m_powerupMessage = powerupMessageArea.getText().trim();
			smsModemSettings.m_powerdownNumber = recipientPicker.getSelectedNumber();
			smsModemSettings.m_relaySMS = relaySmsCheckBox.isSelected();
			smsModemSettings.m_forceStandAloneMode = standAloneCheckBox.isSelected();

			// The remote call is made synchronously here on the calling thread, before the worker
			// below is started.
			try
			{
				// Send the settings to the UTCS server
				ConnectionManager.getInstance().getSmsModemService().setSMSModemSettings( smsModemSettings );
			}
			catch( Exception e )
			{
				showErrorStatus( "text.notification_setup_dialog.could_not_send_settings" );
				setEnabled( true );
				submitButton.setEnabled( true );
				setCursor( Cursor.getDefaultCursor() );
				return;
			}
			showInfoStatus( "text.notification_setup_dialog.sending_settings" );

			// Create a "worker thread" that finishes
			// the dialog
			new Thread( "Submit settings" )
			{
				// The worker only shows the status briefly, waiting 100 ms, then closes the dialog
				// and restores the controls.
				public void run()
				{
					// We're only 'sent' at this point
					showOkStatus( "" );

					try
					{
						// Wait a but once again before doing anything
						Thread.sleep( 100 );
					}
					catch( Exception e )
					{
						showErrorStatus( "text.notification_setup_dialog.could_not_send_settings" );
					}

					// Finally, we close the dialog
					dispose();

					// Enable GUI again
					setEnabled( true );
					submitButton.setEnabled( true );

					// Enable cursor again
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
		statusText.setForeground( Color.black );
		statusText.setText( Messages.getInstance().getText( message ) );

	}	// End of method showOkStatus

	protected void showInfoStatus( String message )
	{
		statusText.setForeground( Color.black );
		statusText.setText( Messages.getInstance().getText( message ) );
	}	// End of method showInfoStatus

	protected void showErrorStatus( String message )
	{
		statusText.setForeground( Color.red );
		statusText.setText( Messages.getInstance().getText( message ) );
	}	// End of method showErrorStatus

	/**
	 * Starts up the dialog - TEST ONLY!
	 */
	public static void main( String[] args )
	{
		Messages.getInstance().setApplication( "administrator", "LK" );
		Messages.getInstance().setLocale( "da", "DK" );

		// Create and run dialog
		Frame frame = new Frame();
		SmsModemSettingsDialog dlg = new SmsModemSettingsDialog( frame );
		dlg.show();
	}	// End of method main

	/**
	 * The submit button for the dialog.
	 */
	protected final JButton submitButton = ComponentFactory.createButton( "gtext.submit" );

	// Text areas for configuration
	private final JTextArea	powerdownMessageArea	= ComponentFactory.createTextArea( 2, 30 );

	private final JTextArea	powerupMessageArea 		= ComponentFactory.createTextArea( 2, 30 );

	// Status text
	private final JTextArea	statusText		= ComponentFactory.createInfoArea( " ", 2, 25 );

	// Phone picker
	private RecipientSelector recipientPicker;

	// Check marks
	private final JCheckBox	standAloneCheckBox	= ComponentFactory.createCheckBox();
	private final JCheckBox	relaySmsCheckBox	= ComponentFactory.createCheckBox();

	// Thread setup parameters
	Thread fetchThread;

	{
		// Instance initializers run before the constructor body, so recipientPicker already exists
		// when buildLayout configures it.
		recipientPicker = new RecipientSelector();
	}
}
