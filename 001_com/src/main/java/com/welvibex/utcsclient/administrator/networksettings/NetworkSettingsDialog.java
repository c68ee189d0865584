/*
 * Shows the network settings in five fields and sends edits back through the connection manager's
 * configuration service. Each show reloads the fields from the service. Key releases recompute
 * whether Update is allowed, which queries the service again, and leaving the address, netmask or
 * gateway field validates it into the shared draft. Update runs applyChanges, which re-parses and
 * checks everything, asks for confirmation, starts a save thread and a thread that closes the
 * connection after a second, then hides the dialog.
 */
package com.welvibex.utcsclient.administrator.networksettings;

import com.welvibex.net.NetAddresses;
import com.welvibex.files.FileException;
import com.welvibex.utcs.webservice.InvokeException;
import com.welvibex.utcs.webservice.WSNetworkSettings;
import com.welvibex.utcsclient.dialog.BaseDialog;
import com.welvibex.utcsclient.dialog.FormPanel;
import com.welvibex.utcsclient.dialog.MessageDialog;
import com.welvibex.utcsclient.dispatch.ConnectionManager;
import com.welvibex.utcsclient.ui.ComponentFactory;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.AWTEvent;
import java.awt.Frame;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This class is responsible for displaying and editing the network settings.
 */
public final class NetworkSettingsDialog extends BaseDialog {
	private final Frame owner;

	/**
	 * Package-visible so FieldKeyListener can toggle it.
	 */
	final JButton updateButton = ComponentFactory.createButton("text.edit_networksettings_dialog.update_button");

	/**
	 * The IP, netmask and gateway fields are package-visible for their focus listeners; the port
	 * fields are read only in this class.
	 */
	final JTextField ipAddressField = ComponentFactory.createTextField(15);
	private final JTextField httpPortField = ComponentFactory.createTextField(15);
	private final JTextField httpsPortField = ComponentFactory.createTextField(15);
	final JTextField netmaskField = ComponentFactory.createTextField(15);
	final JTextField gatewayField = ComponentFactory.createTextField(15);

	/**
	 * Settings from the last loadCurrentSettings; null before the first show or when that read
	 * failed.
	 */
	private volatile WSNetworkSettings currentSettings = null;
	/**
	 * Shared with the focus listeners, which overwrite its address, netmask and gateway as fields
	 * lose focus.
	 */
	NetworkConfig draft = new NetworkConfig();
	private int httpPort;
	private int httpsPort;

	/**
	 * Constructor.
	 * @param owner parent frame
	 */
	public NetworkSettingsDialog(Frame owner) {
		super(owner);
		this.owner = owner;
		this.enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try {
			this.initLayout();
			this.pack();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void show() {
		// The button state is set before the reload, from whatever text the fields hold; on the
		// first show they are empty, so it starts disabled.
		this.updateButton.setEnabled(this.canUpdate());
		this.loadCurrentSettings();
		super.show();
	}

	private void loadCurrentSettings() {
		// Clearing first means a failed read leaves null rather than settings from an earlier
		// show; the fields keep their old text.
		this.currentSettings = null;
		try {
			this.currentSettings = ConnectionManager.getInstance().getConfigurationService().getNetworkSettings();
			ipAddressField.setText(currentSettings.ipAddress);
			netmaskField.setText(currentSettings.netmask);
			gatewayField.setText(currentSettings.gateway);
			httpPortField.setText(Integer.toString(currentSettings.httpPort));
			httpsPortField.setText(Integer.toString(currentSettings.httpsPort));
		} catch (InvokeException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}

	}

	private void initLayout() {
		this.setTitle("text.edit_networkssettings_dialog.title");
		setHeader("text.edit_networkssettings_dialog.desc", "network_settings_left.png");

		final FormPanel leftContent = new FormPanel();
		leftContent.setTitledBorder("text.edit_networkssettings_dialog.iptitle");
		leftContent.addLabeledRow("gtext.ip_address", ipAddressField);
		leftContent.addLabeledRow("gtext.httpport", httpPortField);
		leftContent.addLabeledRow("gtext.httpsport", httpsPortField);
		leftContent.addLabeledRow("text.netmask", netmaskField);
		leftContent.addLabeledRow("text.gateway", gatewayField);
		final JPanel content = new JPanel();
		content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
		content.add(leftContent);
		addContent(content);
		this.addButton(updateButton);
		this.addCancelButton();

		updateButton.addActionListener(new UpdateButtonListener(this));
		final NetworkSettingsDialog self = this;
		final FieldKeyListener keyListener = new FieldKeyListener(this);
		ipAddressField.addKeyListener(keyListener);
		httpPortField.addKeyListener(keyListener);
		httpsPortField.addKeyListener(keyListener);
		netmaskField.addKeyListener(keyListener);
		gatewayField.addKeyListener(keyListener);
		// Only the address fields validate on focus loss; the ports are checked when Update runs.
		ipAddressField.addFocusListener(new IpAddressFocusListener(this, self));
		netmaskField.addFocusListener(new NetmaskFocusListener(this, self));
		gatewayField.addFocusListener(new GatewayFocusListener(this, self));
	}

	final boolean canUpdate() {
		// The && chain short-circuits, so hasChanges and its service call run only once all five
		// fields are non-empty.
		return ((ipAddressField.getText().length() > 0) &&
			(httpPortField.getText().length() > 0)) &&
			(httpsPortField.getText().length() > 0) &&
			(netmaskField.getText().length() > 0) &&
			(gatewayField.getText().length() > 0) &&
			(hasChanges());
	}

	private boolean hasChanges() {
		boolean result = false;
		try {
			WSNetworkSettings settings = ConnectionManager.getInstance().getConfigurationService().getNetworkSettings();
			// Addresses compare ignoring case and ports compare as exact strings, so typing "080"
			// against a stored 80 counts as a change.
			result = ( !ipAddressField.getText().equalsIgnoreCase(settings.ipAddress) ||
					!netmaskField.getText().equalsIgnoreCase(settings.netmask) ||
					!gatewayField.getText().equalsIgnoreCase(settings.gateway)) 
			|| !httpPortField.getText().equals(String.valueOf(settings.httpPort))
			|| !httpsPortField.getText().equals(String.valueOf(settings.httpsPort));
		} catch (InvokeException e) {
			// settings that cannot be read are reported as unchanged
		}
		return result;
	}

	final void applyChanges() {
		try {
			// Everything is re-parsed from the fields here, so draft values left by the focus
			// listeners do not decide the outcome.
			this.draft.netmask = new Ipv4Address(netmaskField.getText());
			this.draft.address = new IpAddress(ipAddressField.getText());
			this.draft.gateway = new IpAddress(gatewayField.getText());
			this.draft = NetworkConfigurator.validateConfig(draft);
			// The new address must not share a subnet with the local address: both values are
			// ANDed with the local mask and an equal result is rejected.
			Ipv4Address subnetMask = new Ipv4Address(NetAddresses.subnetMask.getHostAddress());
			IpAddress localIp = new IpAddress(NetAddresses.localAddress.getHostAddress());
			if ((this.draft.address.getValue()&subnetMask.getValue()) == (localIp.getValue()&subnetMask.getValue()))
				throw new FileException("text.networksettings.error.ip_on_usb_network");

			// Ports are parsed only after every address check passes, so an address error is
			// reported first.
			try {
				httpPort = Integer.parseInt(this.httpPortField.getText());
				httpsPort = Integer.parseInt(this.httpsPortField.getText());
			} catch (NumberFormatException nfe) {
				throw new FileException("text.networksettings.error.invalid_port_number"); 
			}
			// Equal ports are rejected before the range check, so 0 and 0 reports equal ports
			// rather than an invalid number.
			if (httpPort == httpsPort)
				throw new FileException("text.networksettings.error.equal_ports_not_allowed");
			if (!PortValidator.isValidPort(httpPort)||!PortValidator.isValidPort(httpsPort))
				throw new FileException("text.networksettings.error.invalid_port_number"); 
			// The settings carry the trimmed field text, not the canonical text of the parsed
			// addresses.
			final WSNetworkSettings settings = 
				new WSNetworkSettings(this.ipAddressField.getText().trim(), this.netmaskField.getText().trim(), 
									  this.gatewayField.getText().trim(), httpPort, httpsPort);
			boolean connectionRequired = true;
			connectionRequired = currentSettings == null || !(settings.ipAddress.equals(currentSettings.ipAddress) &&
									settings.gateway.equals(currentSettings.gateway) &&
									settings.netmask.equals(currentSettings.netmask));
			boolean runNow = true;
			// the confirmation is asked for every change, whether or not the address settings differ
			int answer = MessageDialog.askOkCancel(this, 
						"text.edit_networksettings_dialog.connection_will_be_closed_dialog_title", 
						"text.edit_networksettings_dialog.connection_will_be_closed_question");
			// 0 is the confirming answer
			runNow = (answer == 0);
			// Saving runs off the event thread; the wait-cursor thread closes the connection after
			// one second, and the dialog hides at once.
			if (runNow) {
				new SaveSettingsThread(this, settings).start();
				new WaitCursorThread(this).start();
				this.hide();
			}
		} catch (FileException fe) {
			MessageDialog.showError(this, fe);
			// Focus moves to the gateway field whichever check failed.
			gatewayField.requestFocus();
		}
	}

	/**
	 * Sets brand and locale before building the dialog, then shows it over a bare Frame.
	 */
	public static void main(String[] args) {
		ResourceManager.getInstance().setBrand("administrator", "LK");
		ResourceManager.getInstance().setLocale("en", "GB");
		final Frame parent = new Frame();
		final NetworkSettingsDialog editUserDialog = new NetworkSettingsDialog(parent);
		editUserDialog.show();
	}

}
