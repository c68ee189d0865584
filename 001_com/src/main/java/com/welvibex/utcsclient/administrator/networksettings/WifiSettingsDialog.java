/*
 * Edits the wireless LAN settings of a remote device through the configuration service that
 * ConnectionManager supplies. show() loads the stored settings into the form and reads the
 * interface status, and the small listener classes route combo, button, key and focus events back
 * to the package-private methods here. Test sends the form at once, records it in pendingSettings
 * and starts SettingsRefreshThread; Update validates, may ask before an address change, then hands
 * the settings to SettingsApplyThread and hides. Cancel with pending test settings offers to
 * restore and apply savedSettings. The volatile fields are shared with those background threads.
 */
package com.welvibex.utcsclient.administrator.networksettings;

import com.welvibex.net.NetAddresses;
import com.welvibex.files.FileException;
import com.welvibex.wifi.security.WifiSecurity;
import com.welvibex.utcs.webservice.InvokeException;
import com.welvibex.utcs.webservice.WSWLanCell;
import com.welvibex.utcs.webservice.WSWLanInterface;
import com.welvibex.utcs.webservice.WSWLanSettings;
import com.welvibex.utcsclient.dialog.BaseDialog;
import com.welvibex.utcsclient.dialog.FormPanel;
import com.welvibex.utcsclient.dialog.MessageDialog;
import com.welvibex.utcsclient.dispatch.ConnectionManager;
import com.welvibex.utcsclient.ui.ComponentFactory;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.KeyListener;
import java.text.MessageFormat;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public final class WifiSettingsDialog
    extends BaseDialog
{
    private final Frame frame;

    /**
     * Package-visible so that FormKeyListener can set it from canUpdate.
     */
    final JButton updateButton = ComponentFactory.
        createButton("text.edit_networksettings_dialog.update_button");
    private final JButton testButton = ComponentFactory.
        createButton("text.edit_wifisettings_dialog.test_button");

    /**
     * Holds the latest interface status, or null when none was read or the last read failed;
     * refreshInterface writes it both from show and from SettingsRefreshThread.
     */
    volatile WSWLanInterface wlanInterface = null;
    /**
     * Holds the settings that loadSettings read from the device; it stays null if that read
     * failed, and isAddressUnchanged then reports a change.
     */
    private volatile WSWLanSettings savedSettings = null;
    /**
     * Holds the settings sent by testSettings but not yet applied. While it is non-null,
     * discardChanges asks whether to restore; SettingsApplyThread clears it on success.
     */
    volatile WSWLanSettings pendingSettings = null;

    final JTextField ipAddressField = ComponentFactory.createTextField(15);
    final JTextField netmaskField = ComponentFactory.createTextField(15);
    final JTextField gatewayField = ComponentFactory.createTextField(15);
    /**
     * Holds the parsed address, netmask and gateway. The focus listeners and buildSettingsFromForm
     * write into it, and validateConfig may replace the whole object.
     */
    NetworkConfig  networkConfig = new NetworkConfig();

    private int reserved1;
    private int reserved2;

    // wireless attributes
    final JTextField statusLabel = ComponentFactory.createTextField(16);

    private final JCheckBox enabledCheckBox = ComponentFactory.createCheckBox();
    private final JButton scanButton = ComponentFactory.createButton(
        "text.edit_wifisettings_dialog.scan_button");

    /**
     * Editable, so an SSID that no scan found can be typed; after a scan it holds NetworkItem
     * objects, otherwise Strings.
     */
    private final JComboBox networkCombo = ComponentFactory.createComboBox();
    private final JComboBox securityCombo =
        ComponentFactory.createComboBox(WifiSecurity.getSecurityTypes());
    /**
     * Starts with the encryption list for WPA-PSK; fillEncryptionCombo replaces that list whenever
     * the security type changes.
     */
    private final JComboBox encryptionCombo =
        ComponentFactory.createComboBox(WifiSecurity.getEncryptionTypes(
        "WPA-PSK"));
    private final JPasswordField passwordField = ComponentFactory.createPasswordField(16);
    final JCheckBox showPasswordCheckBox = ComponentFactory.createCheckBox(
        "text.edit_wifisettings_dialog.show_password");
    /**
     * Captured during field initialisation, after passwordField exists and before any setEchoChar
     * call, so setPasswordVisible(false) can restore the original mask.
     */
    private final char defaultEchoChar = passwordField.getEchoChar();

    //////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////
    //
    // CONSTRUCTION, DIALOG DISPLAY
    //
    // show()
    // constructor, initLayout()
    //
    //////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////

    public void show()
    {
        // Both service reads happen synchronously before super.show, so the form and status are
        // filled when the dialog appears; a failed read only prints a stack trace.
        showDefaultCursor();
        updateButton.setEnabled(canUpdate());

        loadSettings();
        refreshInterface();
        super.show();
    }

    /**
     * Treats an interface with a null or empty name like a null reference, and updateStatusLabel
     * then shows the no-interface text.
     */
    public static boolean isEmptyInterface(WSWLanInterface intf)
    {
        return intf == null || intf.name == null || intf.name.length() == 0;
    }

    final void refreshInterface()
    {
        // Cleared first so that a failed call leaves null rather than the old status; in that case
        // updateStatusLabel is skipped and the label keeps its previous text.
        wlanInterface = null;
        try
        {
            wlanInterface =
                ConnectionManager.
                    getInstance().
                    getConfigurationService().
                    getWLanInterface();
            updateStatusLabel();
        }
        catch (InvokeException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void updateStatusLabel()
    {
        // Starts as the disconnected pattern, which only a connected interface replaces.
        String statusText =
            ResourceManager.
                getInstance().getText(
                    "text.edit_wifisettings_dialog.status_disconnected");

        if (isEmptyInterface(wlanInterface))
        {
            String e =
                ResourceManager.
                    getInstance().getText(
                        "text.edit_wifisettings_dialog.status_nointerface");
            statusLabel.setText(e);
        }
        else
        {
            if (wlanInterface.connected)
            {
                statusText =
                    ResourceManager.
                        getInstance().getText(
                            "text.edit_wifisettings_dialog.status_connected");
            }

            // MessageFormat puts the SSID in {0} and the quality in {1}; for example a pattern {0}
            // ({1}) with SSID Lab and quality 70 gives Lab (70).
            statusLabel.setText(
                MessageFormat.format(
                    statusText, new String[]
                    {
                        wlanInterface.ssid, wlanInterface.quality
                    }));
        }
    }

    private void loadSettings()
    {
        // Cleared first so that a failed read leaves null, which isAddressUnchanged treats as
        // changed, and the form keeps its previous contents.
        savedSettings = null;
        try
        {
            savedSettings =
                ConnectionManager.
                    getInstance().
                    getConfigurationService().
                    getWLanSettings();
            fillFieldsFromSettings();
        }
        catch (InvokeException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Requires savedSettings to be non-null. Security is set before encryption and key because
     * selecting it fires onSecurityTypeChanged, which rebuilds the encryption list and may clear
     * the password.
     */
    private void fillFieldsFromSettings()
    {
        enabledCheckBox.setSelected(savedSettings.enabled);
        // When no scanned item carries that SSID, the saved SSID appears in the combo as typed
        // text.
        selectNetwork(savedSettings.ssid);
        securityCombo.setSelectedItem(savedSettings.securityType);
        encryptionCombo.setSelectedItem(savedSettings.encryptionType);
        passwordField.setText(savedSettings.key);

        ipAddressField.setText(savedSettings.ipAddress);
        netmaskField.setText(savedSettings.netmask);
        gatewayField.setText(savedSettings.gateway);
    }

    /**
     * The field initialisers have built every component by the time initLayout runs; an exception
     * during layout is only printed and the constructor still returns.
     */
    public WifiSettingsDialog(Frame f)
    {
        super(f);
        frame = f;
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try
        {
            initLayout();
            pack();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void initLayout()
    {
        setTitle("text.edit_wifisettings_dialog.title");
        setHeader("text.edit_wifisettings_dialog.desc", "wifi_settings_left.png");
        setResizable(true);

        //---------------------------------------
        // Wireless attributes
        //---------------------------------------
        FormPanel wirelessPanel = new FormPanel();
        wirelessPanel.setTitledBorder("text.edit_wifisettings_dialog.wifititle");

        wirelessPanel.addLabeledRow(
            "text.edit_wifisettings_dialog.wifienable",
            enabledCheckBox);

        wirelessPanel.addLabeledRow("text.status", statusLabel, 2);
        wirelessPanel.addValueRow(scanButton);

        wirelessPanel.addLabeledRow("text.select_network", networkCombo, 2);
        wirelessPanel.addLabeledRow("text.security_type", securityCombo);
        wirelessPanel.addLabeledRow("text.encryption_type", encryptionCombo);
        wirelessPanel.addLabeledRow("gtext.password", passwordField, 2);
        wirelessPanel.addValueRow(showPasswordCheckBox);

        // The status field is for display only and is written by updateStatusLabel and the test
        // threads.
        statusLabel.setEditable(false);

        // The placeholder is added before the selection listener is attached, so resetting the
        // list here does not reach onNetworkSelected.
        networkCombo.setEditable(true);
        resetNetworkCombo();
        networkCombo.
            addActionListener(new NetworkSelectListener(this));
        securityCombo.
            addActionListener(new SecurityTypeListener(this));
        scanButton.addActionListener(new ScanListener(this));
        showPasswordCheckBox.
            addActionListener(new ShowPasswordListener(this));

        // Stays locked until onSecurityTypeChanged sees a security type other than NONE.
        passwordField.setEditable(false);

        //---------------------------------------
        // IP Address Panel
        //---------------------------------------
        FormPanel ipPanel = new FormPanel();
        ipPanel.setTitledBorder("text.edit_networkssettings_dialog.iptitle");

        ipPanel.addLabeledRow("gtext.ip_address", ipAddressField);
        ipPanel.addLabeledRow("text.netmask", netmaskField);
        ipPanel.addLabeledRow("text.gateway", gatewayField);

        //---------------------------------------
        // Main panel
        //---------------------------------------
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));

        mainPanel.add(wirelessPanel);
        mainPanel.add(ipPanel);
        addContent(mainPanel);

        //---------------------------------------
        // Buttons
        //---------------------------------------
        addButton(testButton);
        addButton(updateButton);
        addCancelButton();

        testButton.addActionListener(new TestButtonListener(this));


        updateButton.
            addActionListener(new WifiUpdateButtonListener(this));
        // cancelButton is the inherited button created by addCancelButton; its action goes to
        // discardChanges, and the focus listeners skip validation when focus moves to it.
        cancelButton.
            addActionListener(new DiscardButtonListener(this));

        //---------------------------------------
        // Key listeners
        //---------------------------------------

        final KeyListener keyListener = new FormKeyListener(this);
        // One shared listener re-evaluates canUpdate after key releases in each text field and
        // combo of the form.
        ipAddressField.addKeyListener(keyListener);
        netmaskField.addKeyListener(keyListener);
        gatewayField.addKeyListener(keyListener);
        networkCombo.addKeyListener(keyListener);
        securityCombo.addKeyListener(keyListener);
        encryptionCombo.addKeyListener(keyListener);
        passwordField.addKeyListener(keyListener);

        //---------------------------------------
        // Focus listeners
        //---------------------------------------
        final Component owner = this;

        // Each focus listener gets this dialog twice: once to reach its fields and once as the
        // parent of its error dialogs.
        ipAddressField.
            addFocusListener(
                new WifiIpAddressFocusListener(this, owner));

        netmaskField.addFocusListener(
            new WifiNetmaskFocusListener(this, owner));

        gatewayField.addFocusListener(
            new WifiGatewayFocusListener(this, owner));
    }


    //////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////
    //
    // WIRELESS METHODS
    //
    //////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////

    private void resetNetworkCombo()
    {
        // Leaves one placeholder String as the only entry, so no network is selected until a scan
        // runs or an SSID is typed.
        DefaultComboBoxModel model =
            (DefaultComboBoxModel) networkCombo.getModel();
        model.removeAllElements();
        model.addElement(
            ResourceManager.
                getInstance().getText("text.edit_wifisettings_dialog.net_select"));
    }

//-----------------------------------------------------------------------------

    final void scanNetworks()
    {
        // The scan runs synchronously on the calling thread, with a wait cursor shown for its
        // duration.
        showWaitCursor();
        final DefaultComboBoxModel model =
            (DefaultComboBoxModel) networkCombo.getModel();

        // The current selection, a NetworkItem or text, is kept so that it can be selected again
        // in the new list.
        Object preselection = networkCombo.getSelectedItem();
        // The placeholder is removed as well; if the scan call fails, the list stays empty.
        model.removeAllElements();

        try
        {
            // Holds the labels already added, so that duplicate cells can be dropped.
            Set nets = new HashSet();

            WSWLanCell[] cells =
                ConnectionManager.
                    getInstance().getConfigurationService().getWLanScan();
            for (int i = 0; i < cells.length; ++i)
            {
                NetworkItem item = new NetworkItem(this, cells[i]);
                // Cells without an SSID are skipped, and a cell whose label matches an earlier one
                // is dropped; two cells named Lab with different security types stay as separate
                // entries.
                if (!item.hasNoSsid() && !nets.contains(item))
                {
                    model.addElement(item);
                    nets.add(item);
                }
            }

            if (preselection != null)
            {
                selectNetwork(preselection);
            }
        }
        catch (InvokeException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Reached after either outcome, because both catch blocks only print the stack trace.
        showDefaultCursor();
    }

    /**
     * A null argument does nothing, and a NetworkItem goes straight to the model. Any other object
     * is compared by its text with each item's raw SSID, not its label, and the first match is
     * selected; with no match, the text becomes the editable combo's value.
     */
    private void selectNetwork(Object net)
    {
        if (net != null)
        {
            final DefaultComboBoxModel model =
                (DefaultComboBoxModel) networkCombo.getModel();

            if (net instanceof NetworkItem)
            {
                model.setSelectedItem(net);
            }
            else
            {
                String ssid = net.toString();

                for (int i = 0; i < model.getSize(); ++i)
                {
                    Object item = model.getElementAt(i);
                    if (item instanceof NetworkItem)
                    {
                        if (ssid.equals(((NetworkItem) item).cell.ssid))
                        {
                            model.setSelectedItem(item);
                            return;
                        }
                    }
                }

                networkCombo.setSelectedItem(net);
            }
        }
    }

//-----------------------------------------------------------------------------

    final void onNetworkSelected()
    {
        // The placeholder and typed text are Strings and change nothing here.
        Object selection = networkCombo.getSelectedItem();
        if (selection instanceof NetworkItem)
        {
            NetworkItem item = (NetworkItem) selection;
            if (item.isSecured())
            {
                // Setting the security combo also fires SecurityTypeListener. The encryption list
                // is then rebuilt for the cell's type before the cell's encryption type is
                // selected, so that value is among the listed items.
                securityCombo.setSelectedItem(item.cell.securityType);
                fillEncryptionCombo(WifiSecurity.getEncryptionTypes(
                    item.cell.securityType));
                encryptionCombo.setSelectedItem(item.cell.encryptionType);
            }
            else
            {
                // An open network selects NONE, and through onSecurityTypeChanged that empties and
                // locks the password field.
                securityCombo.setSelectedItem("NONE");
                fillEncryptionCombo(WifiSecurity.getEncryptionTypes("NONE"));
            }
        }
    }

//-----------------------------------------------------------------------------

    final void onSecurityTypeChanged()
    {
        // A null selection changes nothing.
        Object selection = securityCombo.getSelectedItem();
        if (selection != null)
        {
            String item = selection.toString();
            fillEncryptionCombo(WifiSecurity.getEncryptionTypes(item));
            if ("NONE".equals(item))
            {
                // NONE clears any typed key, so buildSettingsFromForm then sends an empty key, and
                // it locks the field.
                passwordField.setText("");
                passwordField.setEditable(false);
            }
            else
            {
                passwordField.setEditable(true);
            }
        }
    }

    /**
     * Replaces every entry with the given array in order; an empty array leaves the list empty.
     */
    private void fillEncryptionCombo(String[] encryptions)
    {
        DefaultComboBoxModel model = (DefaultComboBoxModel)
            encryptionCombo.getModel();

        model.removeAllElements();
        for (int i = 0; i < encryptions.length; ++i)
        {
            model.addElement(encryptions[i]);
        }
    }

    void setPasswordVisible(boolean isVisible)
    {
        if (isVisible)
        {
            // An echo character of 0 makes JPasswordField show the text in plain form.
            passwordField.setEchoChar((char) 0);
        }
        else
        {
            passwordField.setEchoChar(defaultEchoChar);
        }
    }

    /**
     * Returns true when wireless is off, whatever the address fields hold; otherwise each of the
     * three address fields must contain at least one character, spaces included. Example: wireless
     * enabled with an empty gateway gives false.
     */
    final boolean canUpdate()
    {
        return !enabledCheckBox.isSelected() ||
            (ipAddressField.getText().length() > 0
                     && netmaskField.getText().length() > 0
                     && gatewayField.getText().length() > 0);
    }

    //////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////
    //
    // ACTION METHODS
    //
    // canUpdate(), buildSettingsFromForm(), applySettings()
    // testSettings(), discardChanges()
    //
    //////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////

    private String selectedText(JComboBox box)
    {
        // An empty selection gives null rather than throwing.
        Object item = box.getSelectedItem();
        return item == null ? null : item.toString();
    }

    /**
     * Parses and checks the address fields, then copies the whole form into a new WSWLanSettings.
     * Parse failures and the subnet clash surface as FileException, and in that case no settings
     * are returned.
     */
    private WSWLanSettings buildSettingsFromForm()
        throws FileException
    {
        // The netmask is parsed first, as an Ipv4Address, while the address and gateway use
        // IpAddress.
        networkConfig.netmask =
            new Ipv4Address(netmaskField.getText());

        networkConfig.address =
            new IpAddress(ipAddressField.getText());
        networkConfig.gateway =
            new IpAddress(gatewayField.getText());
        // validateConfig's result replaces networkConfig, so the subnet check below uses the
        // address it returns.
        networkConfig =
            NetworkConfigurator.validateConfig(networkConfig);


        Ipv4Address subnet =
            new Ipv4Address(NetAddresses.subnetMask.getHostAddress());
        IpAddress usbAddress =
            new IpAddress(NetAddresses.localAddress.getHostAddress());

        // the address must not lie in the subnet of the USB link
        if ((networkConfig.address.getValue() & subnet.getValue()) ==
            (usbAddress.getValue() & subnet.getValue()))
        {
            throw new FileException(
                "text.networksettings.error.ip_on_usb_network");
        }

        WSWLanSettings s = new WSWLanSettings();
        s.enabled = enabledCheckBox.isSelected();


        // Without a selection, the SSID, security, encryption and key stay unset on the new
        // object.
        Object ns = networkCombo.getSelectedItem();
        if (ns != null)
        {
            // A NetworkItem contributes its raw SSID, not the label with the security suffix;
            // typed text is used as it stands.
            s.ssid =
                ns instanceof NetworkItem ?
                ((NetworkItem) ns).cell.ssid :
                ns.toString();
            s.securityType = selectedText(securityCombo);
            s.encryptionType = selectedText(encryptionCombo);
            s.key = new String(passwordField.getPassword());
        }

        // Stores the field text trimmed as typed, not the parsed address objects.
        s.ipAddress = ipAddressField.getText().trim();
        s.netmask = netmaskField.getText().trim();
        s.gateway = gatewayField.getText().trim();

        return s;
    }

    /**
     * Returns true only when saved settings exist and the address, gateway and netmask strings
     * match exactly. Any difference, or a failed load, counts as a change that may close the
     * connection.
     */
    private boolean isAddressUnchanged(WSWLanSettings s)
    {
        final WSWLanSettings saved = savedSettings;
        return saved != null &&
            s.ipAddress.equals(saved.ipAddress) &&
            s.gateway.equals(saved.gateway) &&
            s.netmask.equals(saved.netmask);
    }

    /**
     * Builds settings from the form. A changed address outside a secure session needs OK from the
     * user, return code 0, before anything is written.
     */
    final void applySettings()
    {
        try
        {
            final WSWLanSettings s = buildSettingsFromForm();

            boolean canWrite = true;
            if (!isAddressUnchanged(s))
            {
                if (!ConnectionManager.getInstance().isSecureSession())
                {
                    int rc =
                        MessageDialog.askOkCancel(
                            this,
                            "text.edit_networksettings_dialog.connection_will_be_closed_dialog_title",
                            "text.edit_networksettings_dialog.connection_will_be_closed_question");
                    canWrite = rc == 0;
                }
            }
            if (canWrite)
            {
                // The write runs on SettingsApplyThread and the dialog hides at once, without
                // waiting for the result.
                new SettingsApplyThread(this, s).start();
                hide();
            }
        }
        catch (FileException e)
        {
            MessageDialog.showError(this, e);
            // On error the dialog stays open, with focus on the gateway field.
            gatewayField.requestFocus();
        }
    }

    /**
     * Uses the same validation and confirmation as applySettings, but writes synchronously, keeps
     * the dialog open and starts SettingsRefreshThread to report the new status.
     */
    final void testSettings()
    {
        try
        {
            final WSWLanSettings s = buildSettingsFromForm();

            boolean canWrite = true;

            if (!isAddressUnchanged(s))
            {
                if (!ConnectionManager.getInstance().isSecureSession())
                {
                    int rc =
                        MessageDialog.askOkCancel(
                            this,
                            "text.edit_networksettings_dialog.connection_will_be_closed_dialog_title",
                            "text.edit_networksettings_dialog.connection_will_be_closed_question");
                    canWrite = rc == 0;
                }
            }

            if (canWrite)
            {
                showWaitCursor();

                // Recorded before the write, so it stays set even if the write throws;
                // SettingsRefreshThread reads it to decide on a second status check.
                pendingSettings = s;
                try
                {
                    statusLabel.setText(
                        ResourceManager.
                            getInstance().getText(
                                "text.edit_wifisettings_dialog.status_refreshing"));
                    ConnectionManager.
                        getInstance().
                        getConfigurationService().
                        setWLanSettings(s);
                    // Started only after a successful write.
                    new SettingsRefreshThread(this).start();
                }
                catch (InvokeException e)
                {
                    e.printStackTrace();
                }

                showDefaultCursor();
            }
        }
        catch (FileException e)
        {
            showDefaultCursor();
            MessageDialog.showError(this, e);
            gatewayField.requestFocus();
        }
    }

    /**
     * Acts only when test settings were sent and not yet applied. On yes, code 0, the form is
     * refilled from savedSettings and sent through applySettings, which may ask again and then
     * hides the dialog.
     */
    final void discardChanges()
    {
        if (pendingSettings != null)
        {
            int rc =
                MessageDialog.
                    askYesNo(
                        this,
                        "text.edit_wifisettings_dialog.discard_settings_title",
                        "text.edit_wifisettings_dialog.discard_settings_question");
            if (rc == 0)
            {
                fillFieldsFromSettings();
                applySettings();
            }
        }
    }
    //////////////////////////////////////////////////////////////////////
    //
    // Wait cursor support
    //
    //////////////////////////////////////////////////////////////////////

    private void showWaitCursor()
    {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
    }

    private void showDefaultCursor()
    {
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    //////////////////////////////////////////////////////////////////////
    //
    // TEST MAIN
    //
    //////////////////////////////////////////////////////////////////////

    public static void main(String[] args)
    {
        // Stand-alone launcher: sets the resource brand and locale, shows the dialog, then polls
        // every 500 ms and exits once the dialog is no longer showing.
        System.out.println(
            WifiSettingsDialog.class.getName() + " starting...");
        ResourceManager.
            getInstance().setBrand("administrator", "LK");
        ResourceManager.
            getInstance().setLocale("en", "GB");

        Frame mainFrame = new Frame();
        WifiSettingsDialog d = new WifiSettingsDialog(mainFrame);
        d.show();
        System.out.println(
            WifiSettingsDialog.class.getName() + " showing...");

        while (true)
        {
            try
            {
                Thread.sleep(500);
            }
            catch (InterruptedException e)
            {
                // ignore.
            }

            if (!d.isShowing())
            {
                System.out.println("Bye.");
                System.exit(0);
            }
        }
    }
}
