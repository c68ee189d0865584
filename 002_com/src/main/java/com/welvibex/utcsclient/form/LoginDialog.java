/*
 * Login form that picks a target host, fills in the user name and password, and starts a
 * connection. The host combo model holds, in order, the usb label, the custom (entered) host once
 * one is set, the enter-address label, then a separator and the recent hosts. Recent hosts live in
 * `recentHosts`, most recently used first. They are loaded from application preferences on each
 * `show` and written back as semicolon-separated `address:port:user[:password]` records. Combo
 * selection sets `mode`, and `login` uses it to choose the address, promotes that host to the
 * front of the list, calls `ConnectionManager.connect`, and disposes the dialog. A static pending
 * host lets other code preselect an address before the next `show`.
 */
package com.welvibex.utcsclient.form;

import com.welvibex.common.NetAddresses;
import com.welvibex.utcsclient.connector.ConnectionManager;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsclient.utility.LookAndFeelManager;
import com.welvibex.utcsclient.utility.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public final class LoginDialog extends BaseDialog {
	
	public final String hostnameKey = "hostnames";

	/**
	 * Holds `HostEntry` objects with the most recent first; at most `MAX_SAVED_HOSTS` non-blank
	 * entries are persisted.
	 */
	private final LinkedList recentHosts = new LinkedList();

	private static final int DEFAULT_MODE = 1;
	public static final int MODE_NONE = 0;
	public static final int MODE_ADDRESS = 1;
	public static final int MODE_HOST = 1;
	public static final int MODE_DIRECT = 1;
	/**
	 * Values that `mode` is given by the item listener and `selectAddress`; `login` switches on
	 * these three, and any other value makes it return without connecting.
	 */
	protected static final int MODE_USB = 0;
	protected static final int MODE_ENTERED = 1;
	protected static final int MODE_SAVED = 2;

	private static final String HOSTNAMES_KEY = "hostnames";
	private static final int MAX_SAVED_HOSTS = 10;
	/**
	 * Stored in place of an empty password so that a remembered empty password still gives a
	 * non-empty saved value; `decodePassword` turns it back into "".
	 */
	private static final String EMPTY_PASSWORD_TOKEN = "=s=empty";
	/**
	 * The item listener compares against this object by identity, while `refreshHostList` finds it
	 * through `getIndexOf`, which uses equals.
	 */
	static final Object SEPARATOR = "---";

	/**
	 * Fallback entry used by `show` when no recent host exists.
	 */
	final HostEntry usbHost = new HostEntry("usb", 443, "admin");
	/**
	 * One mutable entry shared for the typed-in address; `setCustomAddress` inserts it at model
	 * index 1 or removes it.
	 */
	final HostEntry customHost = new HostEntry();
	/**
	 * Static, so a value set before any dialog exists is picked up by the next `show` and then
	 * consumed.
	 */
	private static String pendingHost;
	private static int pendingPort;
	private static boolean hasPending;
	protected int mode;
	/**
	 * Mirror `customHost` after each `setCustomAddress`; `AddressDialog.submit` also writes them
	 * before the listener re-applies them.
	 */
	String host = "";
	int port = 443;

	/**
	 * Auto-login may fire only on the first `show` of this instance.
	 */
	private volatile boolean firstShow = true;
	String enterAddressLabel;
	String usbLabel;

	/**
	 * Set while `refreshHostList` rebuilds the model so the item listener ignores the resulting
	 * selection events.
	 */
	volatile boolean updating;
	/**
	 * The `AddressDialog` constructor assigns `submitButton` and `cancelButton2`. Those two fields
	 * have no initializer, so the values it sets are not overwritten.
	 */
	private final AddressDialog addressDialog = new AddressDialog(this);
	public JButton submitButton;
	public JButton cancelButton2;
	JComboBox hostBox = ComponentFactory.createComboBox();
	final JTextField userField = ComponentFactory.createTextField(12);
	final JPasswordField passwordField = ComponentFactory.createPasswordField(12);
	final JButton loginButton = ComponentFactory.createButton("gtext.login");
	final JCheckBox autoLoginBox = ComponentFactory.createCheckBox("gtext.auto_login");
	final DefaultComboBoxModel hostModel = new DefaultComboBoxModel();

	public LoginDialog(final Frame frame) {
		super(frame);
		enableEvents(64);
		// A construction failure is only printed, so the dialog may come up partly built.
		try {
			initComponents();
			pack();
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Clears the stored password of the selected saved host and persists the change; model labels
	 * and the separator are ignored.
	 */
	void removeSelected() {
		final Object o = hostModel.getSelectedItem();
		if (o instanceof HostEntry) {
			forgetPassword((HostEntry) o);
		}
	}

	/**
	 * Reads the "autologin" application preference, defaulting to false; it is separate from the
	 * checkbox state.
	 */
	public boolean isAutoLogin() {
		return Messages.getInstance().getApplicationPreferences().getBoolean("autologin", false);
	}

	/**
	 * Reloads hosts each time, selects the pending host or the most recent one (falling back to
	 * `usbHost`), and fills the fields from that entry.
	 */
	public void show() {
		final boolean first = firstShow;
		firstShow = false;
		getRootPane().setDefaultButton(loginButton);
		loadHosts();
		HostEntry last;
		if (hasPending) {
			hasPending = false;
			// Reuses a saved entry with the same address and port so its stored credentials are
			// applied; otherwise a fresh "admin" entry is used.
			last = findOrCreateHost(pendingHost, pendingPort);
			selectAddress(pendingHost, pendingPort);
		} else {
			last = firstHost();
			if (last == null) {
				last = usbHost;
			}
			selectAddress(last.address, last.port);
			// Copied so that choosing the custom entry later shows the same credentials.
			customHost.userName = last.userName;
			customHost.password = last.password;
		}
		applyHost(last);
		// `applyHost` ticks the checkbox only when the entry has a stored password, so a
		// remembered password triggers a silent login on the first show only.
		if (autoLoginBox.isSelected() && first) {
			setVisible(false);
			loginButton.doClick();
		} else {
			super.show();
		}
	}

	/**
	 * Drops everything from the separator to the end and re-appends the recent hosts, skipping
	 * local ones and the one equal to the custom address and port. Example: with the model [usb,
	 * custom, enter, ---, a, b] the separator is at index 3, so indices 5 down to 3 are removed.
	 * The separator is added back only before the first host that is shown, so with no such host
	 * none is added.
	 */
	private void refreshHostList() {
		updating = true;
		String cAddr = customHost.address;
		final int cPort = customHost.port;
		if (cAddr == null) {
			cAddr = "";
		}
		final int end = hostModel.getSize();
		final int i = hostModel.getIndexOf(SEPARATOR);
		if (i > 0) {
			for (int n = end - 1; n >= i; n--) {
				hostModel.removeElementAt(n);
			}
		}
		boolean gotOne = true;
		for (final Iterator it = recentHosts.iterator(); it.hasNext();) {
			final HostEntry en = (HostEntry) it.next();

			// Don't display the custom host or localhost in this list:
			if (isLocalHost(en.address) || (cAddr.equalsIgnoreCase(en.address) && (cPort == en.port))) {
				continue;
			}

			if (gotOne) {
				hostModel.addElement(SEPARATOR);
				gotOne = false;
			}
			hostModel.addElement(en);
		}
		updating = false;
	}

	/**
	 * An empty user name falls back to "admin"; a stored password is decoded into the field and
	 * ticks auto-login, and no password clears both.
	 */
	void applyHost(final HostEntry entry) {
		if (entry.userName != null && entry.userName.length() > 0) {
			userField.setText(entry.userName);
		} else {
			userField.setText("admin");
		}
		if (entry.password != null && entry.password.length() > 0) {
			passwordField.setText(decodePassword(entry.password));
			autoLoginBox.setSelected(true);
		} else {
			passwordField.setText("");
			autoLoginBox.setSelected(false);
		}

		userField.selectAll();
		loginButton.setEnabled(canLogin());
	}

	/**
	 * A null or blank address is shown as "-". The port is passed as text so the message pattern
	 * does not apply number grouping to it.
	 */
	static String formatAddress(String address, final int port) {
		if (address == null || address.trim().equals("")) {
			address = "-";
		}
		final Object[] props = new Object[] { address, (new Integer(port)).toString() };
		return Messages.getInstance().getFormattedString("text.logindialog.address_and_port", props);
	}

	private void initComponents() throws Exception {
		setTitle("text.logindialog.title");
		setHeader("text.logindialog.desc", "icon_toolbar_login_big.png");

		userField.setDisabledTextColor(Color.GRAY);
		passwordField.setDisabledTextColor(Color.GRAY);
		hostBox.setModel(hostModel);

		// prototype cell value allows combo to size
		hostBox.setPrototypeDisplayValue(formatAddress("192.168.1.200", 8443));

		// Set up the list:
		usbLabel = Messages.getInstance().getString("text.logindialog.usb");
		enterAddressLabel = Messages.getInstance().getString("text.logindialog.enter_address");
		// Initial order; `setCustomAddress` later inserts the custom entry at index 1, between
		// these two labels.
		hostModel.addElement(usbLabel);
		hostModel.addElement(enterAddressLabel);
		hostModel.addElement(SEPARATOR);
		hostBox.addKeyListener(new KeyAdapter() {
			public void keyPressed(final KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_DELETE) {
					deleteSelectedHost();
				}
			}
		});

		// On DESELECTED the custom host's current edits are saved; on SELECTED the fields and
		// `mode` are set from the chosen item, with `lastSelectedIndex` kept so a cancelled
		// address prompt can restore the previous choice.
		hostBox.addItemListener(new ItemListener() {
			int lastSelectedIndex = 0;

			public void itemStateChanged(final ItemEvent ie) {

				if (updating) {
					return;
				}

				if (ItemEvent.DESELECTED == ie.getStateChange()) {
					// Keep the edits made for the custom host before it
					// loses the selection.
					final Object item = ie.getItem();
					if (customHost == item) {
						customHost.userName = userField.getText();
						// Kept in encoded form so `applyHost` can decode it when the custom entry
						// is selected again.
						customHost.password = encodePassword(new String(passwordField.getPassword()));
					}
				} else if (ItemEvent.SELECTED == ie.getStateChange()) {
					// The selected event is on the new index and the combo box
					// is fully updated at this point. If we saved any edits
					// from the last deselected event, apply them to the user
					// field, password field and autoLogin button.
					loginButton.setEnabled(true);
					userField.setEnabled(true);
					passwordField.setEnabled(true);
					final Object o = hostModel.getSelectedItem();
					if (usbLabel.equals(o)) {
						userField.setText("admin");
						passwordField.setText("");
						userField.setEnabled(false);
						passwordField.setEnabled(false);
						autoLoginBox.setSelected(false);
						mode = MODE_USB;
					} else if (customHost == o) {
						mode = MODE_ENTERED;
						applyHost(customHost);
					} else if (enterAddressLabel.equals(o)) {
						// Modal prompt; on submit `AddressDialog` has already written `host` and
						// `port` into this dialog.
						final boolean selected = promptAddress();
						if (selected) {
							HostEntry entry = findOrCreateHost(host, port);
							selectAddress(host, port);
							applyHost(entry);
						} else {
							// Restoring the old index fires a new SELECTED event for that item,
							// which re-applies its fields.
							hostBox.setSelectedIndex(lastSelectedIndex);
						}
					} else if (SEPARATOR == o) {
						loginButton.setEnabled(false);
					} else if (o instanceof HostEntry) {

						HostEntry entry = ((HostEntry) o);
						applyHost(entry);
						mode = MODE_SAVED;
					} else {
						loginButton.setEnabled(false);
						HostEntry entry = ((HostEntry) o);
						applyHost(entry);
						mode = MODE_SAVED;
					}

					lastSelectedIndex = hostBox.getSelectedIndex();
				}
			}
		});
		// Tab order cycles host → user → password → auto-login → host.
		hostBox.setNextFocusableComponent(userField);
		userField.setNextFocusableComponent(passwordField);
		passwordField.setNextFocusableComponent(autoLoginBox);
		autoLoginBox.setNextFocusableComponent(hostBox);
		autoLoginBox.setOpaque(false);
		final Color fg = Color.BLACK;
		autoLoginBox.setForeground(fg);

		final FormPanel fp = new FormPanel();
		final JPanel p = new JPanel();
		final int height = 15;
		p.setMinimumSize(new Dimension(0, height));
		p.setMaximumSize(new Dimension(0, height));
		p.setPreferredSize(new Dimension(0, height));
		fp.addRow(p);
		fp.addLabeledRowWithColor("gtext.hostaddress", hostBox, fg);
		fp.addLabeledRowWithColor("gtext.username", userField, fg);
		fp.addLabeledRowWithColor("gtext.password", passwordField, fg);
		fp.addRow(autoLoginBox);
		fp.addRow(loginButton);
		fp.setOpaque(false);
		final JPanel panel = new JPanel(new BorderLayout());
		panel.add(Box.createHorizontalStrut(60), BorderLayout.WEST);
		panel.add(fp, BorderLayout.CENTER);
		panel.setOpaque(false);
		contentPane.add(panel);

		loginButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				onLoginAction(e);
			}
		});
		// Re-evaluates `canLogin` on every key release in the user or password field; Enter logs
		// in only while login is allowed.
		final KeyAdapter keyListener = new KeyAdapter() {
			public void keyReleased(final KeyEvent e) {
				if (!canLogin())
					loginButton.setEnabled(false);
				else {
					loginButton.setEnabled(true);
					if (e.getKeyCode() == KeyEvent.VK_ENTER)
						login();
				}
			}
		};
		// Unticking auto-login forgets the saved password of the selected saved host.
		autoLoginBox.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				if (!autoLoginBox.isSelected())
					removeSelected();
			}
		});
		userField.addKeyListener(keyListener);
		passwordField.addKeyListener(keyListener);
	}

	/**
	 * Bound to the Delete key. It removes the selected saved host from preferences, then selects
	 * index 0 (the usb label) and rebuilds the list.
	 */
	protected void deleteSelectedHost() {
		final Object o = hostModel.getSelectedItem();
		if (o instanceof HostEntry) {
			final HostEntry host = (HostEntry) o;
			if (removeHost(host)) {
				hostBox.setSelectedIndex(0);
				refreshHostList();
			}
		}
	}

	private boolean removeHost(final HostEntry host) {
		// `LinkedList.remove` matches by `HostEntry.equals`, and only a match triggers a save.
		if (recentHosts.remove(host)) {
			saveHosts();
			return true;
		}
		return false;
	}

	/**
	 * "usb" matches in any letter case. Any other address must equal the USB address text exactly
	 * after trimming.
	 */
	protected static boolean isLocalHost(final String addr) {
		return "usb".equalsIgnoreCase(addr) || NetAddresses.USB_ADDRESS.getHostAddress().equals(addr.trim());
	}

	/**
	 * A blank address hides the custom entry; otherwise it is inserted at index 1 unless an equal
	 * entry is already in the model. In both cases `host` and `port` follow it.
	 */
	private void setCustomAddress(final String addr, final int p) {
		if (addr == null || addr.trim().length() <= 0) {
			customHost.address = "";
			customHost.port = p;
			hostModel.removeElement(customHost);
		} else {
			customHost.address = addr;
			customHost.port = p;
			final int i = hostModel.getIndexOf(customHost);
			if (i < 0) {
				hostModel.insertElementAt(customHost, 1);
			}
		}
		host = customHost.address;
		port = customHost.port;

	}

	/**
	 * A local address selects the usb label and disables the credential fields, while the custom
	 * slot takes the first remote saved host, or is cleared to "" and port 443. Any other address
	 * becomes the custom entry and is selected.
	 */
	protected void selectAddress(final String addr, final int p) {
		if (isLocalHost(addr)) {
			// Pick up the first non-local in the list
			// or clear it and hide it.
			final HostEntry rHost = findRemoteHost();
			if (rHost != null) {
				setCustomAddress(rHost.address, rHost.port);
			} else {
				setCustomAddress("", 443);
			}
			refreshHostList();

			mode = MODE_USB;
			userField.setEnabled(false);
			passwordField.setEnabled(false);
			hostModel.setSelectedItem(usbLabel);
		} else {
			setCustomAddress(addr, p);
			refreshHostList();
			hostModel.setSelectedItem(customHost);
		}
	}

	/**
	 * Address matching is exact and case-sensitive. A newly created entry is not added to
	 * `recentHosts`.
	 */
	protected HostEntry findOrCreateHost(final String addr, final int p) {
		for (final Iterator it = recentHosts.iterator(); it.hasNext();) {
			final HostEntry host = (HostEntry) it.next();
			if (host.address.equals(addr) && host.port == p)
				return host;
		}
		return new HostEntry(addr, p, "admin");
	}

	/**
	 * Pre-fills the prompt with the current `host` and `port` and reports true unless the prompt
	 * was cancelled.
	 */
	protected boolean promptAddress() {
		addressDialog.addressField.setText(host);
		addressDialog.portField.setText(Integer.toString(port));
		showDialogCentered(addressDialog);
		return !addressDialog.cancelled;
	}

	public void dispose() {
		passwordField.setText("");
		super.dispose();
	}

	void onLoginAction(final ActionEvent e) {
		login();
	}

	boolean canLogin() {
		return hasUserName() && hasPassword();
	}

	private boolean hasUserName() {
		return (userField.getText().trim().length() >= 1);
	}

	private boolean hasPassword() {
		return (new String(passwordField.getPassword())).trim().length() >= 0;
	}

	/**
	 * Empty or null text is replaced by the marker before scrambling, so a remembered empty
	 * password never becomes an empty stored value.
	 */
	String encodePassword(String text) {
		if (text == null || text.length() == 0) {
			text = EMPTY_PASSWORD_TOKEN;
		}
		return scramble(text);
	}

	/**
	 * XORs each character with 143 plus its index, so applying the same step twice restores the
	 * text: code 65 at index 0 gives 65 ^ 143 = 206, and 206 ^ 143 = 65.
	 */
	private String scramble(final String text) {
		final StringBuffer buf = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			final short v = (short) text.charAt(i);
			buf.append((char) (v ^ (143 + i)));
		}
		return buf.toString();
	}

	private String decodePassword(final String text) {
		if (text == null)
			return "";
		final String s = unscramble(text);
		if (EMPTY_PASSWORD_TOKEN.equals(s)) {
			return "";
		}
		return s;
	}

	private String unscramble(final String text) {
		final StringBuffer buf = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			final short v = (short) text.charAt(i);
			buf.append((char) (v ^ (143 + i)));
		}
		return buf.toString();
	}

	public static void setPendingHost(final String address, final int port) {
		pendingHost = address;
		pendingPort = port;
		hasPending = true;
	}

	public static void clearPendingHost() {
		hasPending = false;
	}

	private void loadHosts() {
		recentHosts.clear();
		String list = Messages.getInstance().getApplicationPreferences().get(HOSTNAMES_KEY, null);
		if (list != null && list.trim().length() != 0) {
			final String[] hosts = list.split(";");
			for (int i = 0; i < hosts.length; i++) {
				final String[] record = hosts[i].split(":");
				final HostEntry entry = new HostEntry();
				if (record.length >= 4) {
					entry.password = record[3];
				}
				if (record.length >= 3) {
					entry.userName = record[2];
				}
				if (record.length >= 2) {
					try {
						entry.port = Integer.parseInt(record[1]);
					} catch (final NumberFormatException nfe) {
						// cannot parse the integer, just leave it as the
						// default value
					}
				}
				if (record.length >= 1) {
					entry.address = record[0];
					recentHosts.add(entry);
				}
			}
		}
	}

	private HostEntry findRemoteHost() {
		for (final Iterator it = recentHosts.iterator(); it.hasNext();) {
			final HostEntry host = (HostEntry) it.next();
			if (!isLocalHost(host.address))
				return host;
		}
		return null;
	}

	private HostEntry firstHost() {
		if (recentHosts.isEmpty())
			return null;
		return (HostEntry) recentHosts.getFirst();
	}

	private void saveHosts() {
		writeHosts(MAX_SAVED_HOSTS);
	}

	/**
	 * Blank addresses are skipped without counting toward `maxSaved`. The password part is written
	 * only when it is non-null.
	 */
	private void writeHosts(final int maxSaved) {
		final StringBuffer list = new StringBuffer();
		int i = 0;
		boolean first = true;
		for (final Iterator it = recentHosts.iterator(); it.hasNext() && i < maxSaved;) {
			final HostEntry host = (HostEntry) it.next();
			if (host.address == null || host.address.trim().length() == 0)
				continue;
			if (!first)
				list.append(';');
			first = false;
			list.append(host.address);
			list.append(':');
			list.append(host.port);
			list.append(':');
			list.append(host.userName);
			if (host.password != null) {
				list.append(':');
				list.append(host.password);
			}
			i++;
		}
		Messages.getInstance().getApplicationPreferences().put(HOSTNAMES_KEY, list.toString());
	}

	/**
	 * Removing an equal entry first keeps each host once, with the latest login at the front.
	 */
	private void promoteHost(final HostEntry h) {
		recentHosts.remove(h);
		recentHosts.addFirst(h);
		saveHosts();
	}

	private void forgetPassword(final HostEntry host) {
		for (final Iterator it = recentHosts.iterator(); it.hasNext();) {
			final Object h = it.next();
			if (h.equals(host)) {
				((HostEntry) h).password = null;
			}
		}
		saveHosts();
	}

	/**
	 * Missing fields only move focus and do not stop the login. The address comes from `mode`: the
	 * fixed USB address on port 443, the entered `host`/`port`, or the selected saved entry.
	 */
	void login() {
		if (!hasUserName()) {
			userField.requestFocusInWindow();
		}
		if (!hasPassword()) {
			passwordField.requestFocusInWindow();
		}
		final String userName = userField.getText();
		final String password = new String(passwordField.getPassword());

		String hostAddress;
		int hostPort;
		boolean usb = false;

		switch (mode) {
		case MODE_USB:
			usb = true;
			hostAddress = NetAddresses.USB_ADDRESS.getHostAddress();
			hostPort = 443;
			break;
		case MODE_ENTERED:
			hostAddress = host;
			hostPort = port;
			break;
		case MODE_SAVED:
			final HostEntry o = (HostEntry) hostModel.getSelectedItem();
			hostAddress = o.address;
			hostPort = o.port;
			break;
		default:
			return;
		}

		// Without auto-login the promoted entry has a null password, which replaces any password
		// saved earlier for that host.
		String scrambledPassword = null;
		if (autoLoginBox.isSelected()) {
			scrambledPassword = encodePassword(password);
		}

		final HostEntry saved = new HostEntry(hostAddress, hostPort, userName);
		saved.password = scrambledPassword;
		promoteHost(saved);

		// The plain password is passed to the connection, while only the scrambled form is
		// persisted.
		ConnectionManager.getInstance().connect(getParent(), Messages.getInstance().getLanguage(), usb, hostAddress,
				hostPort, userName, password);

		dispose();
		loginButton.setEnabled(false);
		passwordField.setText("");
	}

	/**
	 * Stand-alone launcher that sets the application, locale and look and feel, then shows the
	 * dialog.
	 */
	public static void main(final String[] args) throws ClassNotFoundException, InstantiationException,
			IllegalAccessException, UnsupportedLookAndFeelException {
		Messages.getInstance().setApplication("sceneview", "LK");
		Messages.getInstance().setLocale("en", "GB");
		UIManager.setLookAndFeel(LookAndFeelManager.getInstance().getLookAndFeel());
		final Frame frame = new Frame();
		new LoginDialog(frame).show();
	}

}
