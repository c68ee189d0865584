/*
 * Opens each server settings dialog from the main frame, drives it through a failing check and
 * then a valid save, and reads the result back from the controller's services. The SMTP test runs
 * a small local SMTP responder so that the dialog's test mail has somewhere to go. The e-mail
 * control test points at a port that was bound and released, so its connection fails. The reboot
 * test ends the session and logs in again. Every test starts from a login and is limited to 120
 * seconds.
 */
package com.welvibex.utcsclient.administrator;

import static com.welvibex.utcsclient.administrator.AdminFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.welvibex.utcs.webservice.WSAccessControl;
import com.welvibex.utcs.webservice.WSSMSModemSettings;
import com.welvibex.utcs.webservice.WSTimeManagerSettings;
import com.welvibex.utcsclient.administrator.accesscontrol.AccessControlDialog;
import com.welvibex.utcsclient.administrator.emailsettings.EmailSettingsDialog;
import com.welvibex.utcsclient.administrator.smsmodem.SmsModemSetupDialog;
import com.welvibex.utcsclient.administrator.smtpsettings.SmtpSettingsDialog;
import com.welvibex.utcsclient.administrator.timesettings.TimeSetupDialog;
import com.welvibex.utcsclient.dispatch.ConnectionManager;

import java.awt.Cursor;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/**
 * Time, access control, notification mail server, e-mail control, SMS modem and reboot, driven
 * from the front page's buttons against the stand-in.
 */
public class ServerSettingsTest {

    /** A job whose dialog blocks the event thread fails instead of hanging the run. */
    @Rule
    public Timeout timeout = Timeout.seconds(120);

    @Before
    public void login() throws Exception {
        loggedIn();
    }

    @Test
    public void timeServerIsTestedAndTheTimeZoneSaved() throws Exception {
        click(button(frame, "text.functionbar.set_time_settings"));
        TimeSetupDialog dialog = showing(TimeSetupDialog.class);
        assertNotNull(dialog);
        // The time server test and the interval check below are both made with server sync
        // selected.
        click(button(dialog, "text.time_setup_dialog.radio_selection_sync_against_server"));
        // the stand-in has DNS servers, so a name that does not resolve is reported as unknown
        type(field(dialog, "text.time_setup_dialog.time_server", JTextField.class), "no.such.host.invalid");
        // The server test runs in the background, so the result is awaited in the status area
        // rather than read at once.
        click(button(dialog, "text.time_setup_dialog.test_server"));
        waitFor(() -> text("text.time_setup_dialog.invalid_or_unknown_host").equals(
                field(dialog, "text.time_setup_dialog.status", JTextArea.class).getText()));
        // An interval of zero is refused on submit. The refusal shows in the same status area and
        // the dialog stays open.
        type(field(dialog, "text.time_setup_dialog.sync_interval", JTextField.class), "0");
        click(button(dialog, "gtext.submit"));
        waitFor(() -> text("text.time_setup_dialog.invalid_sync_interval").equals(
                field(dialog, "text.time_setup_dialog.status", JTextArea.class).getText()));

        click(button(dialog, "text.time_setup_dialog.radio_selection_enter_manuallly"));
        // The combo box is set on the event thread; GMT+02:00 is expected to be stored as an
        // offset of 2 hours.
        onEdt(() -> {
            field(dialog, "text.time_setup_dialog.time_zones", JComboBox.class).setSelectedItem("GMT+02:00");
            return null;
        });
        click(button(dialog, "gtext.submit"));
        waitFor(() -> !dialog.isShowing());
        WSTimeManagerSettings saved = ConnectionManager.getInstance().getTimeManagerService().getSettings();
        assertEquals(2, saved.gmtOffsetInHours);
        // Manual entry was chosen last, so server sync must be stored as off.
        assertFalse(saved.synchroniseTimeAgainstServer);
    }

    @Test
    public void accessControlIsSavedAndOpenApiConfirmedFirst() throws Exception {
        // Read before the dialog opens because the confirmation box appears only when the open API
        // was not in use yet.
        boolean openApiUsed = config().getWebAccessControl().m_openapi_used;
        click(button(frame, "text.functionbar.set_accesscontrol"));
        AccessControlDialog dialog = showing(AccessControlDialog.class);
        assertNotNull(dialog);
        // The scene view option is looked up in the external group and the open API option in the
        // internal group.
        AbstractButton externalSceneView = button(group(dialog, "text.accesscontrol.external_settings"),
                                                  "text.accesscontrol.enable_sceneview");
        AbstractButton internalOpenApi = button(group(dialog, "text.accesscontrol.internal_settings"),
                                                "text.accesscontrol.enable_openapi");
        // Remembered so the assert can check that the single click flipped the option, whatever
        // its starting value.
        boolean sceneView = externalSceneView.isSelected();
        click(externalSceneView);
        // Clicked only when off, so the open API is always enabled by the time of the submit.
        if (!internalOpenApi.isSelected()) {
            click(internalOpenApi);
        }
        click(button(dialog, "gtext.submit"));
        // Enabling an unused open API asks for a confirmation, which must be answered before the
        // dialog closes.
        if (!openApiUsed) {
            answer("gtext.ok_button");
        }
        waitFor(() -> !dialog.isShowing());
        WSAccessControl saved = config().getWebAccessControl();
        assertEquals(!sceneView, saved.m_sceneview_external);
        assertTrue(saved.m_openapi_internal);
    }

    @Test
    public void mailServerSendsATestMailAndIsSaved() throws Exception {
        // Copy-on-write list because the sink's thread adds lines while the test thread reads
        // them.
        List<String> received = new CopyOnWriteArrayList<String>();
        ServerSocket sink = mailSink(received);
        click(button(frame, "text.functionbar.set_smtp_server"));
        SmtpSettingsDialog dialog = showing(SmtpSettingsDialog.class);
        assertNotNull(dialog);
        // the stored settings are fetched in the background; the wait cursor goes when they are in
        waitFor(() -> dialog.getCursor().getType() == Cursor.DEFAULT_CURSOR);
        type(field(dialog, "text.notification_server_setup_dialog.hostname", JTextField.class), "127.0.0.1");
        // The sink's port is chosen by the system, so it is read from the socket.
        type(field(dialog, "text.notification_server_setup_dialog.hostport", JTextField.class), "" + sink.getLocalPort());
        type(field(dialog, "text.notification_server_setup_dialog.username", JTextField.class), "mailer");
        type(field(dialog, "text.notification_server_setup_dialog.password", JPasswordField.class), "secret");
        type(field(dialog, "text.notification_server_setup_dialog.testaddress", JTextField.class), "test@example.com");
        click(button(dialog, "text.notification_server_setup_dialog.test_button"));
        waitFor(() -> text("text.notification_setup_dialog.connection_successfull").equals(
                field(dialog, "text.notification_server_setup_dialog.status", JTextArea.class).getText()));
        // The recorded RCPT command shows that the test mail reached the sink, addressed to the
        // given address.
        assertTrue(received.contains("RCPT TO:<test@example.com>"));
        // Closed before submitting; getLocalPort still returns the bound port afterwards, which
        // the saved-port assert relies on.
        sink.close();

        click(button(dialog, "gtext.submit"));
        waitFor(() -> !dialog.isShowing());
        assertEquals("127.0.0.1", config().getSMTPSettings().hostname);
        assertEquals(sink.getLocalPort(), config().getSMTPSettings().hostport);
    }

    /** A mail server that accepts everything and records the commands it gets. */
    private static ServerSocket mailSink(List<String> received) throws Exception {
        // Port 0 binds to any free port, and the caller reads that port with getLocalPort.
        ServerSocket server = new ServerSocket(0);
        // Serves a single connection on its own thread so that accept does not block the test;
        // errors end the thread quietly.
        new Thread(() -> {
            try (Socket s = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
                PrintWriter out = new PrintWriter(s.getOutputStream(), true);
                // The 220 greeting goes first because an SMTP client waits for it before sending
                // its first command.
                out.print("220 sink\r\n");
                out.flush();
                // True while the lines of a message body are arriving after DATA.
                boolean data = false;
                for (String line; (line = in.readLine()) != null; ) {
                    received.add(line);
                    // Outside a message, AUTH gets 235, DATA gets 354, QUIT gets 221 and any other
                    // command gets 250. Inside a message, body lines get no reply, and the lone
                    // dot that ends the message gets 250.
                    String reply = data ? (line.equals(".") ? "250 queued" : null)
                            : line.startsWith("AUTH") ? "235 ok" : line.startsWith("DATA") ? "354 go"
                            : line.startsWith("QUIT") ? "221 bye" : "250 ok";
                    // DATA sets the flag, body lines keep it, and "." clears it, so the next
                    // command is answered again.
                    data = data ? !line.equals(".") : line.startsWith("DATA");
                    if (reply != null) {
                        out.print(reply + "\r\n");
                        out.flush();
                    }
                }
            } catch (Exception ignore) {
            }
        }).start();
        return server;
    }

    @Test
    public void emailControlTestReportsTheNetworkErrorAndSettingsAreSaved() throws Exception {
        // Binding and closing at once leaves a local port with nothing listening, so the
        // connection test fails with the network error.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        click(button(frame, "text.functionbar.set_pop3_settings"));
        EmailSettingsDialog dialog = showing(EmailSettingsDialog.class);
        assertNotNull(dialog);
        type(field(dialog, "text.emailcontrol_server_setup_dialog.server_address", JTextField.class), "127.0.0.1");
        type(field(dialog, "text.emailcontrol_server_setup_dialog.server_port", JTextField.class), "" + closed.getLocalPort());
        type(field(dialog, "text.emailcontrol_server_setup_dialog.username", JTextField.class), "ctl");
        type(field(dialog, "text.emailcontrol_server_setup_dialog.password", JPasswordField.class), "pw");
        type(field(dialog, "text.emailcontrol_server_setup_dialog.email_address", JTextField.class), "ctl@example.com");
        click(button(dialog, "text.emailcontrol_server_setup_dialog.test_settings"));
        // The network error is expected in the fetcher status area, and saving is still allowed
        // after it.
        waitFor(() -> text("text.emailcontrol_server_setup_dialog.network_error").equals(
                field(dialog, "text.emailcontrol_server_setup_dialog.fetcher_status", JTextArea.class).getText()));

        click(button(dialog, "gtext.submit"));
        waitFor(() -> !dialog.isShowing());
        assertEquals("ctl@example.com", config().getEmailControlSettings().emailAddress);
        assertEquals(closed.getLocalPort(), config().getEmailControlSettings().serverPortNumber);
    }

    @Test
    public void smsModemSettingsAreSaved() throws Exception {
        // Stand-alone mode is switched on directly through the service before the dialog opens, so
        // the final assert can check that the dialog keeps it.
        WSSMSModemSettings before = ConnectionManager.getInstance().getSmsModemService().getSMSModemSettings();
        before.m_forceStandAloneMode = true;
        ConnectionManager.getInstance().getSmsModemService().setSMSModemSettings(before);
        String stored = before.m_powerupMessage;
        click(button(frame, "text.functionbar.set_sms_modem"));
        SmsModemSetupDialog dialog = showing(SmsModemSetupDialog.class);
        assertNotNull(dialog);
        JTextArea powerUp = field(dialog, "text.sms_modem_setup_dialog.powerup_text", JTextArea.class);
        // the stored settings are fetched in the background after the dialog opens
        waitFor(() -> stored.equals(powerUp.getText()));
        // texts are limited to 60 characters
        type(powerUp, String.format("%61s", "x"));
        assertFalse(onEdt(() -> button(dialog, "gtext.submit").isEnabled()));
        type(powerUp, "Controller up");
        // Selects the checkbox labelled 03; the saved power-down number is expected to hold '1' at
        // zero-based index 2, its third position.
        JCheckBox third = find(dialog, JCheckBox.class, c -> "03".equals(c.getText()));
        if (!third.isSelected()) {
            click(third);
        }
        click(button(dialog, "gtext.submit"));
        waitFor(() -> !dialog.isShowing());
        WSSMSModemSettings saved = ConnectionManager.getInstance().getSmsModemService().getSMSModemSettings();
        assertEquals("Controller up", saved.m_powerupMessage);
        assertEquals('1', saved.m_powerdownNumber.charAt(2));
        // the stand-alone mode stored on the controller is kept
        assertTrue(saved.m_forceStandAloneMode);
    }

    @Test
    public void rebootRestartsTheControllerAndEndsTheSession() throws Exception {
        // Reboot asks for a confirmation first; the session then ends as the controller restarts.
        click(button(frame, "text.popup_menu.reboot"));
        answer("gtext.ok_button");
        waitFor(() -> !ConnectionManager.getInstance().isConnected());
        loggedIn();
        // An uptime below 60000 shows the controller restarted during this test rather than still
        // running from before.
        assertTrue(config().getSystemInfo().uptime < 60000);
    }
}
