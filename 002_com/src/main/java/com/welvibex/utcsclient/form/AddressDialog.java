package com.welvibex.utcsclient.form;

import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsclient.utility.Messages;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

final class AddressDialog extends JDialog {
	/** A flag set to record if the user cancelled the dialog. */
	boolean cancelled;
	/** Entry field for the host portion for the address dialog. */
	JTextField addressField;
	/** Entry field for the port portion for the address dialog. */
	JTextField portField;

	private final LoginDialog loginDialog;

	/**
	 * Constructor for the AddressDialog class.
	 * 
	 * @param owner -
	 *            the LoginDialog of which to build this form.
	 */
	public AddressDialog(final LoginDialog owner) {
		super(owner, Messages.getInstance().getString("text.logindialog.enter_address_dialog_title"));
		loginDialog = owner;
		buildLayout();
	}

	/**
	 * Set up the GUI look for the dialog box.
	 */
	private void buildLayout() {
		// The close box does nothing on its own; any reaction to closing the window comes from the
		// listener added below.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setResizable(false);
		addWindowListener(new DialogWindowListener(this));

		final Container contentPane = this.getContentPane();
		contentPane.setLayout(new GridBagLayout());
		final GridBagConstraints gridBagConstraints = new GridBagConstraints();

		// Contains hostname and port and their respective labels
		final JPanel jPanel = new JPanel();
		jPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10),
				BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(BorderFactory
						.createEtchedBorder(), Messages.getInstance().getString(
						"text.logindialog.enter_address_dialog_border_title")),
						BorderFactory.createEmptyBorder(10, 10, 10, 10))));
		jPanel.setLayout(new GridBagLayout());
		final GridBagConstraints jPanelConstraints = new GridBagConstraints();
		jPanelConstraints.fill = GridBagConstraints.BOTH;
		jPanelConstraints.insets = new Insets(3, 3, 3, 3);
		jPanelConstraints.weightx = 1.0;

		// Add labels for hostname and port
		jPanel.add(ComponentFactory.createLabel("text.logindialog.enter_address_dialog_address_label"),
				jPanelConstraints);
		jPanelConstraints.gridwidth = GridBagConstraints.REMAINDER;
		jPanel.add(ComponentFactory.createLabel("text.logindialog.enter_address_dialog_port_label"),
				jPanelConstraints);

		// Add entry fields for hostname and port
		jPanelConstraints.gridwidth = 1;
		addressField = ComponentFactory.createTextField(12);
		jPanel.add(addressField, jPanelConstraints);
		jPanelConstraints.gridwidth = GridBagConstraints.REMAINDER;
		portField = ComponentFactory.createTextField(6);
		jPanel.add(portField, jPanelConstraints);

		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		// -1 is GridBagConstraints.RELATIVE, so the address panel takes the next-to-last row.
		gridBagConstraints.gridheight = -1;
		contentPane.add(jPanel, gridBagConstraints);

		// Contains submit and cancel
		final JPanel row2Panel = new JPanel();
		row2Panel.setBorder(BorderFactory.createEmptyBorder(0, 10, 5, 10));

		// row2Panel keeps JPanel's default flow layout, so these constraints have no effect on
		// where the buttons go.
		jPanelConstraints.gridwidth = GridBagConstraints.RELATIVE;
		// The buttons are stored on the owning LoginDialog, so building another AddressDialog for
		// the same owner replaces these fields there.
		loginDialog.submitButton = ComponentFactory.createButton("gtext.submit");
		row2Panel.add(loginDialog.submitButton, jPanelConstraints);
		jPanelConstraints.gridwidth = GridBagConstraints.REMAINDER;
		loginDialog.cancelButton2 = ComponentFactory.createButton("gtext.cancel");
		row2Panel.add(loginDialog.cancelButton2, jPanelConstraints);

		// 0 is GridBagConstraints.REMAINDER, so the button panel takes the last row and sits to
		// the right.
		gridBagConstraints.gridheight = 0;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		contentPane.add(row2Panel, gridBagConstraints);

		loginDialog.submitButton.setDefaultCapable(true);
		loginDialog.cancelButton2.setDefaultCapable(false);

		loginDialog.submitButton.addActionListener(new ActionListener() {
			// Captures this dialog so the listener calls submit and cancel on it.
			private final AddressDialog dialog = AddressDialog.this;

			public void actionPerformed(final ActionEvent event) {
				dialog.submit();
			}
		});

		loginDialog.cancelButton2.addActionListener(new ActionListener() {
			private final AddressDialog dialog = AddressDialog.this;

			public void actionPerformed(final ActionEvent event) {
				dialog.cancel();
			}
		});

		pack();
	}

	/**
	 * Re-implementation of the show() method for Dialogs to first set the default button and then
	 * call the parent <code>show()</code> method.
	 */
	public void show() {
		// Set on every show so that Enter triggers submit.
		getRootPane().setDefaultButton(loginDialog.submitButton);
		super.show();
	}

	/**
	 * Action event handler for the <code>submitButton</code> of the address dialog.
	 */
	protected void submit() {
		// Both fields are trimmed. Only emptiness and integer format are checked, so a negative or
		// very large port is accepted as entered.
		final String tempAddress = addressField.getText().trim();
		final String tempPortText = portField.getText().trim();
		int tempPort;
		if (tempAddress.length() == 0) {
			// Blank address
			final String key = "text.logindialog.enter_address_dialog.illegal_address_entered";
			JOptionPane.showMessageDialog(AddressDialog.this, ComponentFactory.createLabel(key),
					Messages.getInstance().getString(key), JOptionPane.ERROR_MESSAGE);
			addressField.requestFocusInWindow();
			return;
		}
		if (tempPortText.length() == 0) {
			// Blank port
			final String key = "text.logindialog.enter_address_dialog.illegal_port_entered";
			JOptionPane.showMessageDialog(AddressDialog.this, ComponentFactory.createLabel(key),
					Messages.getInstance().getString(key), JOptionPane.ERROR_MESSAGE);
			portField.requestFocusInWindow();
			return;
		}
		try {
			tempPort = Integer.parseInt(tempPortText);
		} catch (final NumberFormatException n) {
			// Invalid port
			final String key = "text.logindialog.enter_address_dialog.illegal_port_entered";
			JOptionPane.showMessageDialog(AddressDialog.this, ComponentFactory.createLabel(key),
					Messages.getInstance().getString(key), JOptionPane.ERROR_MESSAGE);
			portField.requestFocusInWindow();
			// Selects the bad text so the user can retype it at once.
			portField.selectAll();
			return;
		}

		// Legal (at least formatted legally) values are in, so clean up
		// and close.
		loginDialog.port = tempPort;
		loginDialog.host = tempAddress;
		cancelled = false;
		setVisible(false);
	}

	/**
	 * Action event handler for the <code>cancelButton2</code> of the address dialog.
	 */
	void cancel() {
		// The owner's host and port are left as they were.
		cancelled = true;
		setVisible(false);
	}
}
