/*
 * Collects a host, user name and password, then starts an asynchronous connection and closes.
 * Saved hosts are kept in the user preferences as one string, loaded into a list on each show, and
 * rewritten, capped at ten, whenever a host is removed, logged into or loses its password. The
 * combo holds the USB row, a single reusable manual-entry object, the enter-address row, then a
 * separator and the saved hosts. The listeners in this package set a mode field that performLogin
 * uses to decide where the address comes from, and a host handed over through the static pending
 * fields takes priority over the most recently used one.
 */
package com.welvibex.utcsclient.dialog;

import com.welvibex.net.NetAddresses;

import com.welvibex.utcsclient.dispatch.ConnectionManager;
import com.welvibex.utcsclient.ui.ComponentFactory;
import com.welvibex.utcsclient.ui.LookAndFeelManager;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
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

/**
 * A dialog for entering the parameters for a remote server connection.
 *
 */
public final class LoginDialog extends BaseDialog
{
    public final String hostnamesKey = HOSTNAMES_KEY;

    private final LinkedList hosts = new LinkedList();
    private static final int MODE_UNUSED = 1;
    public static final int MODE_NONE = 0;
    public static final int MODE_DEFAULT_PORT = 1;
    public static final int MODE_DEFAULT_FLAG = 1;
    public static final int MODE_DEFAULT_SLOT = 1;
    /**
     * Values of mode: USB logs in to the local address, MANUAL to hostAddress and port, SAVED to
     * the selected saved entry; performLogin does nothing for any other value.
     */
    protected static final int MODE_USB = 0;
    protected static final int MODE_MANUAL = 1;
    protected static final int MODE_SAVED = 2;
    private static final String HOSTNAMES_KEY = "hostnames";
    /**
     * Only the first ten hosts with a non-blank address are written back to the preferences.
     */
    private static final int MAX_SAVED_HOSTS = 10;
    /**
     * Stored in place of an empty password so the encoded value is never empty, because fillFields
     * treats an empty value as no saved password.
     */
    private static final String EMPTY_PASSWORD_MARKER = "=s=empty";
    /**
     * Row between the fixed entries and the saved hosts; refreshHostList looks it up to find where
     * saved hosts start, and the listener compares against it by identity.
     */
    static final Object SEPARATOR_ITEM = "---";
    final ServerAddress defaultUsbHost = new ServerAddress("usb", NetAddresses.port, "admin");
    /**
     * The one manual-entry row; the listener compares rows to it by identity, so it is changed in
     * place rather than replaced.
     */
    final ServerAddress manualHost = new ServerAddress();
    /**
     * Host and port set from elsewhere before showing; static, so they are shared by every
     * instance and used once by the next show.
     */
    private static String pendingHost;
    private static int pendingPort;
    private static boolean hasPendingHost;
    /**
     * Starts at 0, which is MODE_USB, until a selection or selectHost changes it.
     */
    protected int mode;
    /**
     * Copied from the manual entry by setCurrentHost; commitEditedHost prefills the address dialog
     * from these, and manual-mode login connects to them.
     */
    String hostAddress = "";
    int port = 443;
    /**
     * Ensures only the first show can trigger auto-login.
     */
    private volatile boolean firstShowPending = true;
    String enterAddressItem;
    String usbItem;
    /**
     * True while refreshHostList edits the model, so the selection listener ignores the events it
     * causes.
     */
    volatile boolean updatingList;
    private final AddressDialog addressDialog = new AddressDialog(this);

    public JButton addressSubmitButton;
    public JButton addressCancelButton;

    JComboBox hostCombo = ComponentFactory.createComboBox();

    final JTextField usernameField = ComponentFactory.createTextField(12);
    final JPasswordField passwordField = ComponentFactory.createPasswordField(12);
    final JButton loginButton = ComponentFactory.createButton("gtext.login");

    final JCheckBox autoLoginBox = ComponentFactory.createCheckBox("gtext.auto_login");

    final DefaultComboBoxModel hostModel = new DefaultComboBoxModel();

    public LoginDialog(Frame owner)
    {
        super(owner);

        enableEvents(AWTEvent.WINDOW_EVENT_MASK);

        try
        {
            initLayout();
            pack();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Only acts when the selection is a ServerAddress; the fixed text rows are skipped.
     */
    void clearSelectedPassword()
    {
        Object selected = hostModel.getSelectedItem();
        if (selected instanceof ServerAddress)
        {
            forgetPassword((ServerAddress) selected);
        }
    }

    /**
     * Reads a separate preference that defaults to false; the checkbox state is not consulted.
     */
    public boolean isAutoLogin()
    {
        return ResourceManager.getInstance().getUserPrefs().getBoolean("autologin", false);
    }

    /**
     * Reloads the saved hosts, selects the pending host if one was set, otherwise the most recent
     * saved host or the USB default, and fills the fields. On the first show, when fillFields has
     * ticked auto-login because a password was saved, login runs immediately and the dialog is not
     * shown.
     */
    @Override
    public void show()
    {
        final boolean bFirst = firstShowPending;
        firstShowPending = false;
        getRootPane().setDefaultButton(loginButton);

        loadHostList();

        ServerAddress host = null;

        if (hasPendingHost)
        {
            // The pending host is consumed here, so later shows fall back to the saved list.
            hasPendingHost = false;
            host = findHost(pendingHost, pendingPort);
            selectHost(pendingHost, pendingPort);
        }
        else
        {
            // The list is ordered most recently used first, because performLogin moves each login
            // to the front.
            host = firstHostOrNull();

            if (host == null)
            {
                host = defaultUsbHost;
            }
            selectHost(host.host, host.port);

            // Seeds the manual entry with the chosen host's credentials, so switching to it shows
            // them.
            manualHost.name = host.name;
            manualHost.description = host.description;
        }
        fillFields(host);

        if (autoLoginBox.isSelected() && bFirst)
        {
            setVisible(false);
            loginButton.doClick();
        }
        else
        {
            super.show();
        }
    }

    /**
     * Rebuilds the model from the separator onward. It removes that tail, then re-adds a separator
     * and every saved host that is neither local nor equal to the manual entry's address, ignoring
     * case, and port. The separator is re-added only when at least one host passes. Example: with
     * the rows usb, manual, enter, separator, A and B, the separator is at index 3, so indexes 5
     * down to 3 are removed before rebuilding.
     */
    private void refreshHostList()
    {
        // Set before any model change so the selection events caused by removal are ignored by the
        // listener.
        updatingList = true;

        final String addr = manualHost.host;
        final int port = manualHost.port;

        final String currentAddress = (addr == null) ? "" : addr;

        final int size = hostModel.getSize();

        int ndx = hostModel.getIndexOf(SEPARATOR_ITEM);

        if (ndx > 0)
        {
            for (int i = size - 1; i >= ndx; i--)
            {
                hostModel.removeElementAt(i);
            }
        }

        boolean bFirst = true;

        for (Iterator it = hosts.iterator(); it.hasNext();)
        {
            ServerAddress server = (ServerAddress) it.next();

            // Hides local and USB entries, which the USB row already covers, and the entry already
            // shown as the manual row.
            final boolean cantCheck = isLocalHost(server.host) || (currentAddress.equalsIgnoreCase(server.host) && ((port == server.port)));

            if (cantCheck)
            {
                continue;
            }

            if (bFirst)
            {
                hostModel.addElement(SEPARATOR_ITEM);
                bFirst = false;
            }
            hostModel.addElement(server);
        }

        updatingList = false;
    }

    /**
     * Shows the host's user, or admin when it has none, and its decoded saved password. A saved
     * password ticks auto-login and no saved password unticks it. Setting the box from code does
     * not fire its action listener, so no stored password is erased here.
     */
    void fillFields(final ServerAddress server)
    {
        if (server.name != null && server.name.length() > 0)
        {
            usernameField.setText(server.name);
        }
        else
        {
            usernameField.setText("admin");
        }

        if (server.description != null && server.description.length() > 0)
        {
            passwordField.setText(decodeSavedPassword(server.description));
            autoLoginBox.setSelected(true);
        }
        else
        {
            passwordField.setText("");
            autoLoginBox.setSelected(false);
        }

        usernameField.selectAll();
        // Keeps the button in step with the newly filled fields.
        loginButton.setEnabled(canLogin());
    }

    /**
     * A blank or null server is shown as a dash, and the port is passed as text; for example, ("",
     * 8443) gives the parameters "-" and "8443" for the localized pattern.
     */
    static String formatAddress(String server, int port)
    {
        if (server == null || server.trim().equals(""))
        {
            server = "-";
        }

        final Object[] params = new Object[]
        {
            server, new Integer(port).toString()
        };

        return ResourceManager.getInstance().formatText("text.logindialog.address_and_port", params);
    }

    private void initLayout()
    {
        setTitle("text.logindialog.title");
        setHeader("text.logindialog.desc", "icon_toolbar_login_big.png");

        usernameField.setDisabledTextColor(Color.GRAY);
        passwordField.setDisabledTextColor(Color.GRAY);


        hostCombo.setModel(hostModel);
        // Sizes the combo from a sample address instead of measuring its entries.
        hostCombo.setPrototypeDisplayValue(formatAddress("192.168.1.200", 8443));
        usbItem = ResourceManager.getInstance().getText("text.logindialog.usb");
        enterAddressItem = ResourceManager.getInstance().getText("text.logindialog.enter_address");
        // Fixed rows are USB, enter address and separator; setCurrentHost later inserts the manual
        // entry at index 1, between the first two.
        hostModel.addElement(usbItem);
        hostModel.addElement(enterAddressItem);
        hostModel.addElement(SEPARATOR_ITEM);

        hostCombo.addKeyListener(new HostDeleteKeyAdapter(this));
        hostCombo.addItemListener(new HostSelectionListener(this));
        // Focus cycles host, user, password, checkbox, then back to host.
        hostCombo.setNextFocusableComponent(usernameField);
        usernameField.setNextFocusableComponent(passwordField);
        passwordField.setNextFocusableComponent(autoLoginBox);
        autoLoginBox.setNextFocusableComponent(hostCombo);

        autoLoginBox.setOpaque(false);

        final Color labelColor = Color.BLACK;
        autoLoginBox.setForeground(labelColor);

        FormPanel form = new FormPanel();
        final JPanel spacer = new JPanel();
        spacer.setMinimumSize(new Dimension(0, 15));
        spacer.setMaximumSize(new Dimension(0, 15));
        spacer.setPreferredSize(new Dimension(0, 15));

        form.addValueRow(spacer);

        form.addLabeledRow("gtext.hostaddress", hostCombo, labelColor);
        form.addLabeledRow("gtext.username", usernameField, labelColor);
        form.addLabeledRow("gtext.password", passwordField, labelColor);
        form.addValueRow(autoLoginBox);
        form.addValueRow(loginButton);

        form.setOpaque(false);

        final JPanel holder = new JPanel(new BorderLayout());
        holder.add(
                Box.createHorizontalStrut(60), BorderLayout.WEST);
        holder.add(form, BorderLayout.CENTER);
        holder.setOpaque(false);

        contentPane.add(holder);

        loginButton.addActionListener(new LoginButtonListener(this));

        final LoginKeyReleaseAdapter loginKeyReleaseAdapter = new LoginKeyReleaseAdapter(this);

        autoLoginBox.addActionListener(new AutoLoginToggleListener(this));
        // The same adapter on both fields, so typing in either re-evaluates the login button and
        // lets Enter log in.
        usernameField.addKeyListener(loginKeyReleaseAdapter);
        passwordField.addKeyListener(loginKeyReleaseAdapter);
    }

    /**
     * Only saved hosts can be removed; after removal the combo jumps to row 0, USB, and the list
     * is rebuilt.
     */
    protected void removeSelectedHost()
    {
        Object selected = hostModel.getSelectedItem();
        if (selected instanceof ServerAddress)
        {
            if (removeHost((ServerAddress) selected))
            {
                hostCombo.setSelectedIndex(0);
                refreshHostList();
            }
        }
    }

    private boolean removeHost(ServerAddress server)
    {
        // The preferences are rewritten only when the host was in the list, and the result tells
        // the caller whether to refresh.
        if (hosts.remove(server))
        {
            saveHostList();
            return true;
        }
        return false;
    }

    /**
     * An address is local when it is usb in any case or equals the local address after trimming;
     * callers must pass a non-null address.
     */
    protected static boolean isLocalHost(String address)
    {
        return "usb".equalsIgnoreCase(address) || NetAddresses.localAddress.getHostAddress().equals(address.trim());
    }

    /**
     * A non-blank address updates the manual entry in place and inserts it at index 1 if it is
     * absent; a blank one clears its address and removes it from the combo. hostAddress and port
     * are then copied from it in both cases.
     */
    private void setCurrentHost(String addr, int port)
    {

        if (addr != null && addr.trim().length() > 0)
        {
            manualHost.host = addr;
            manualHost.port = port;

            if (hostModel.getIndexOf(manualHost) < 0)
            {
                hostModel.insertElementAt(manualHost, 1);
            }
        }
        else
        {
            manualHost.host = "";
            manualHost.port = port;
            hostModel.removeElement(manualHost);
        }
        hostAddress = manualHost.host;
        this.port = manualHost.port;
    }

    /**
     * A local address selects the USB row and points the manual entry at the first remote saved
     * host, or clears it with port 443 when there is none; any other address becomes the manual
     * entry and is selected. The refresh runs before selection, so the model already holds the row
     * being selected.
     */
    protected void selectHost(String addr, int port)
    {
        if (isLocalHost(addr))
        {
            ServerAddress firstRemoteHost = findFirstRemoteHost();
            if (firstRemoteHost != null)
            {
                setCurrentHost(firstRemoteHost.host, firstRemoteHost.port);
            }
            else
            {
                setCurrentHost("", 443);
            }
            refreshHostList();
            // USB mode with locked fields, matching what the listener does for the USB row.
            mode = MODE_USB;
            usernameField.setEnabled(false);
            passwordField.setEnabled(false);
            hostModel.setSelectedItem(usbItem);
        }
        else
        {
            setCurrentHost(addr, port);
            refreshHostList();
            hostModel.setSelectedItem(manualHost);
        }
    }

    /**
     * Looks up a saved host by exact address and port; when none matches, it returns a fresh entry
     * with user admin and no password, which is not added to the list.
     */
    protected ServerAddress findHost(String addr, int port)
    {
        for (Iterator it = hosts.iterator(); it.hasNext();)
        {
            ServerAddress srv = (ServerAddress) it.next();
            if (srv.host.equals(addr) && srv.port == port)
            {
                return srv;
            }
        }
        return new ServerAddress(addr, port, "admin");
    }

    /**
     * Shows the address entry dialog prefilled with the current host and port.
     * Returns false when that dialog was cancelled.
     */
    protected boolean commitEditedHost()
    {
        addressDialog.addressField.setText(hostAddress);
        addressDialog.portField.setText(Integer.toString(port));
        // Closes the combo popup before the address dialog opens.
        hostCombo.setPopupVisible(false);
        showCentered(addressDialog);
        return !addressDialog.cancelled;
    }

    public void dispose()
    {
        // Clears the password field before the window is released.
        passwordField.setText("");
        super.dispose();
    }

    void onLoginAction(ActionEvent e)
    {
        performLogin();
    }

    /**
     * Used by fillFields and the key adapter to enable the login button.
     */
    boolean canLogin()
    {
        return hasUsername() && hasPassword();
    }

    private boolean hasUsername()
    {
        // Requires at least one non-blank character.
        return usernameField.getText().trim().length() >= 1;
    }

    private boolean hasPassword()
    {
        return new String(passwordField.getPassword()).trim().length() >= 0;
    }

    /**
     * Empty passwords are replaced by the marker before the XOR, so the stored text is non-empty;
     * decodeSavedPassword maps the marker back to empty.
     */
    String encodeSavedPassword(String password)
    {
        if (password == null || password.length() == 0)
        {
            password = EMPTY_PASSWORD_MARKER;
        }
        return xorText(password);
    }

    /**
     * XORs each char with 0x8f plus its index, so index 0 uses 0x8f, index 1 uses 0x90, and so on.
     * Applying it twice returns the input, which is why xorPassword uses the same key.
     */
    private String xorText(String text)
    {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < text.length(); i++)
        {
            buf.append((char) (text.charAt(i) ^ (0x8f + i)));
        }
        return buf.toString();
    }

    private String decodeSavedPassword(String enc)
    {
        // Null gives an empty password.
        if (enc == null)
        {
            return "";
        }

        final String xor = xorPassword(enc);

        return EMPTY_PASSWORD_MARKER.equals(xor) ? "" : xor;
    }

    private String xorPassword(String enc)
    {
        final StringBuffer export = new StringBuffer();
        for (int i = 0; i < enc.length(); i++)
        {
            int a = enc.charAt(i) ^ (0x8f + i);
            export.append((char) a);
        }
        return export.toString();
    }

    /**
     * Static, so it applies to whichever dialog shows next; show consumes it once.
     */
    public static void setPendingHost(String host, int port)
    {
        hasPendingHost = true;
        LoginDialog.pendingHost = host;
        LoginDialog.pendingPort = port;
    }

    public static void clearPendingHost()
    {
        // Drops a pending host that has not been consumed yet.
        hasPendingHost = false;
    }

    /**
     * Parses ';'-separated records of the form host:port:name[:password] in stored order; missing
     * fields keep their ServerAddress defaults and a non-numeric port is ignored. Example:
     * srv:8443:admin gives host srv, port 8443, user admin and no password.
     */
    private void loadHostList()
    {
        // Cleared first so repeated shows don't duplicate entries.
        hosts.clear();
        String hostList = ResourceManager.getInstance().getUserPrefs().get(HOSTNAMES_KEY, null);

        if (hostList == null || hostList.trim().length() == 0)
        {
            return;
        }
        String[] data = hostList.split(";");

        for (int i = 0; i < data.length; i++)
        {
            String record = data[i];
            String parts[] = record.split(":");
            ServerAddress h = new ServerAddress();

            if (parts.length >= 4)
            {
                h.description = parts[3];
            }

            if (parts.length >= 3)
            {
                h.name = parts[2];
            }

            if (parts.length >= 2)
            {
                try
                {
                    h.port = Integer.parseInt(parts[1]);
                }
                catch (NumberFormatException e)
                {
                }
            }

            if (parts.length >= 1)
            {
                h.host = parts[0];
                hosts.add(h);
            }
        } // for
    }

    private ServerAddress findFirstRemoteHost()
    {
        for (Iterator it = hosts.iterator(); it.hasNext();)
        {
            ServerAddress addr = (ServerAddress) it.next();
            if (!isLocalHost(addr.host))
            {
                return addr;
            }
        }
        return null;
    }

    private ServerAddress firstHostOrNull()
    {
        if (hosts.isEmpty())
        {
            return null;
        }
        else
        {
            return (ServerAddress) hosts.getFirst();
        }
    }

    private void saveHostList()
    {
        persistHosts(MAX_SAVED_HOSTS);
    }


    /**
     * Writes at most limit non-blank hosts in list order as host:port:name, adding :password only
     * when one is stored, joined by ';'. Blank hosts are skipped without counting toward the
     * limit. The whole value is replaced, so with twelve hosts and a limit of 10, the last two are
     * dropped from storage.
     */
    private void persistHosts(int limit)
    {

        StringBuffer buf = new StringBuffer();

        Iterator it = hosts.iterator();
        boolean bFirst = true;

        for (int count = 0; it.hasNext() && count < limit;)
        {
            ServerAddress h = (ServerAddress) it.next();
            if (h.host == null || h.host.trim().length() == 0)
            {
                continue;
            }

            if (!bFirst)
            {
                buf.append(';');
            }
            bFirst = false;

            buf.append(h.host);
            buf.append(':');
            buf.append(h.port);
            buf.append(':');
            buf.append(h.name);
            if (h.description != null)
            {
                buf.append(':');
                buf.append(h.description);
            }
            count++;

        }

        ResourceManager.getInstance().getUserPrefs().put(HOSTNAMES_KEY, buf.toString());
    }

    /**
     * Removes any equal entry first so the host appears once, at the front, which makes it the
     * default on the next show.
     */
    private void moveHostToFront(ServerAddress h)
    {
        hosts.remove(h);
        hosts.addFirst(h);
        saveHostList();
    }

    /**
     * Clears the stored password on every list entry equal to the selection and saves, so later
     * shows no longer tick auto-login for it.
     */
    private void forgetPassword(ServerAddress selected)
    {

        for (Iterator it = hosts.iterator(); it.hasNext();)
        {
            final Object host = it.next();
            if (host.equals(selected))
            {
                ((ServerAddress) host).description = null;
            }
        }

        saveHostList();
    }

    /**
     * Picks the host and port by mode and saves that host at the front of the list, with the
     * encoded password only if auto-login is ticked. It then starts the connection asynchronously
     * with the plain password and closes the dialog.
     */
    void performLogin()
    {
        if (!hasUsername())
        {
            usernameField.requestFocusInWindow();
        }

        if (!hasPassword())
        {
            passwordField.requestFocusInWindow();
        }

        String user = usernameField.getText();
        String password = new String(passwordField.getPassword());

        String host;

        int port;

        boolean local;

        switch (mode)
        {

            // Unknown modes return without saving or connecting.
            default:
                return;

            // USB connects to NetAddresses.localAddress and NetAddresses.port, flagged as local.
            case MODE_USB:
                local = true;
                host = NetAddresses.localAddress.getHostAddress();
                port = NetAddresses.port;
                break;

            case MODE_MANUAL:
                local = false;
                host = hostAddress;
                port = this.port;
                break;

            // Uses the selected combo entry; the listener sets this mode only after treating the
            // selection as a ServerAddress.
            case MODE_SAVED:
                local = false;
                Object obj = hostModel.getSelectedItem();
                ServerAddress addr = (ServerAddress) obj;
                host = addr.host;
                port = addr.port;
                break;
        }

        String pass = null;
        if (autoLoginBox.isSelected())
        {
            pass = encodeSavedPassword(password);
        }

        // A new entry is built from the actual target, so a USB login is stored under the local
        // address, which refreshHostList later hides from the combo.
        final ServerAddress addr = new ServerAddress(host, port, user);
        addr.description = pass;
        moveHostToFront(addr);

        ConnectionManager.getInstance().connectAsync(
                this.getParent(),
                ResourceManager.getInstance().getBrand(),
                local,
                host,
                port,
                user,
                password);

        dispose();
        // Login stays disabled until fillFields or a key release re-enables it.
        loginButton.setEnabled(false);
        passwordField.setText("");
    }

    /**
     * Standalone preview with a fixed brand, locale and look and feel.
     */
    public static void main(String[] args) throws
            ClassNotFoundException, IllegalAccessException, InstantiationException, UnsupportedLookAndFeelException
    {
        ResourceManager.getInstance().setBrand("sceneview", "LK");
        ResourceManager.getInstance().setLocale("en", "GB");
        UIManager.setLookAndFeel(LookAndFeelManager.getInstance().getLookAndFeelName());
        Frame f = new Frame();
        LoginDialog d = new LoginDialog(f);
        d.show();
    }

}
