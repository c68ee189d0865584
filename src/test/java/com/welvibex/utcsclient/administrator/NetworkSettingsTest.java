/*
 * Drives the LAN, WLAN and DNS dialogs opened from the main frame's function bar. Each test first
 * enters a value the dialog must refuse and checks the message. It then enters valid values,
 * submits, and reads the saved settings back from the controller through config(). The login
 * before each test gives every test a connected session. Saving LAN settings ends that session, so
 * the LAN test logs in again before reading the values back.
 */
package com.welvibex.utcsclient.administrator;

import static com.welvibex.utcsclient.administrator.AdminFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.welvibex.utcs.webservice.WSNetworkSettings;
import com.welvibex.utcs.webservice.WSWLanSettings;
import com.welvibex.utcsclient.administrator.dns.DnsSetupDialog;
import com.welvibex.utcsclient.administrator.networksettings.NetworkSettingsDialog;
import com.welvibex.utcsclient.administrator.networksettings.WifiSettingsDialog;
import com.welvibex.utcsclient.dispatch.ConnectionManager;

import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/**
 * LAN, WLAN and DNS settings: the dialogs' own checks, and what they save read back from the
 * stand-in.
 */
public class NetworkSettingsTest {

    /** A job whose dialog blocks the event thread fails instead of hanging the run. */
    @Rule
    public Timeout timeout = Timeout.seconds(120);

    @Before
    public void login() throws Exception {
        loggedIn();
    }

    @Test
    public void lanSettingsAreCheckedThenSavedAndTheSessionClosed() throws Exception {
        click(button(frame, "text.functionbar.set_network_settings"));
        NetworkSettingsDialog dialog = showing(NetworkSettingsDialog.class);
        assertNotNull(dialog);
        JTextField http = field(dialog, "gtext.httpport", JTextField.class);
        // Copies the HTTPS port into the HTTP field so that both ports match, which is the case
        // the dialog must refuse with the equal-ports message.
        type(http, field(dialog, "gtext.httpsport", JTextField.class).getText());
        click(button(dialog, "text.edit_networksettings_dialog.update_button"));
        assertTrue(answer("gtext.ok_button").contains(text("text.networksettings.error.equal_ports_not_allowed")));

        // Read before saving so the HTTPS port can be checked as unchanged after only the HTTP
        // port and the address were edited.
        WSNetworkSettings before = config().getNetworkSettings();
        type(http, "8080");
        type(field(dialog, "gtext.ip_address", JTextField.class), "192.168.1.50");
        click(button(dialog, "text.edit_networksettings_dialog.update_button"));
        answer("gtext.ok_button");
        // Saving LAN settings drops the connection, so the test waits for the disconnect before
        // logging in again to read the values back.
        waitFor(() -> !ConnectionManager.getInstance().isConnected());

        loggedIn();
        WSNetworkSettings after = config().getNetworkSettings();
        assertEquals("192.168.1.50", after.ipAddress);
        assertEquals(8080, after.httpPort);
        assertEquals(before.httpsPort, after.httpsPort);
    }

    @Test
    public void wlanIsEnabledOnAScannedNetwork() throws Exception {
        click(button(frame, "text.functionbar.set_wifi_settings"));
        WifiSettingsDialog dialog = showing(WifiSettingsDialog.class);
        assertNotNull(dialog);
        JTextField ip = field(dialog, "gtext.ip_address", JTextField.class);
        String address = ip.getText();
        // 300 is above 255, so this address fails the dialog's check; the assert only needs the
        // message to contain the offending 300.
        type(ip, "300.1.1.1");
        click(button(dialog, "text.edit_networksettings_dialog.update_button"));
        assertTrue(answer("gtext.ok_button").contains("300"));
        // Puts the original address back so the invalid value does not block the later save.
        type(ip, address);

        JCheckBox enabled = field(dialog, "text.edit_wifisettings_dialog.wifienable", JCheckBox.class);
        // A click toggles the box, so it is clicked only when unselected; clicking an already
        // enabled box would turn WLAN off.
        if (!enabled.isSelected()) {
            click(enabled);
        }
        click(button(dialog, "text.edit_wifisettings_dialog.scan_button"));
        JComboBox networks = field(dialog, "text.select_network", JComboBox.class);
        // The scan fills the list asynchronously, and waiting for at least one entry avoids
        // selecting from an empty combo box.
        waitFor(() -> networks.getItemCount() > 0);
        // Selects the last scanned entry and reads it on the event thread. The split keeps only
        // the text before the first space followed by an opening parenthesis, so an entry like
        // "net (x)" yields the SSID "net".
        String network = onEdt(() -> {
            networks.setSelectedIndex(networks.getItemCount() - 1);
            return networks.getSelectedItem().toString().split(" \\(")[0];
        });
        click(button(dialog, "text.edit_networksettings_dialog.update_button"));
        waitFor(() -> !dialog.isShowing());

        WSWLanSettings saved = config().getWLanSettings();
        assertTrue(saved.enabled);
        assertEquals(network, saved.ssid);
    }

    @Test
    public void dnsServersAreCheckedAndSaved() throws Exception {
        click(button(frame, "text.functionbar.set_dns_settings"));
        DnsSetupDialog dialog = showing(DnsSetupDialog.class);
        assertNotNull(dialog);
        // The secondary server address is a container with one text field per octet, and all
        // collects them; four fields match the four parts of an IPv4 address.
        List<JTextField> secondary = all(field(dialog, "text.dns_setup_dialog.secondary_server_address", JComponent.class),
                                         JTextField.class);
        assertEquals(4, secondary.size());
        // Emptying the second octet makes the address invalid. The dialog reports this in a text
        // area, so the test searches for that area by its text.
        type(secondary.get(1), "");
        click(button(dialog, "gtext.submit"));
        assertNotNull(onEdt(() -> find(dialog, JTextArea.class, t -> text("text.dns_setup_dialog.faulty_ip_address").equals(t.getText()))));

        for (JTextField octet : secondary) {
            type(octet, "1");
        }
        click(button(dialog, "gtext.submit"));
        waitFor(() -> !dialog.isShowing());
        assertEquals(0x01010101, config().getDNSServers()[1].getIpAddress());
    }
}
