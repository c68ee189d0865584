package com.welvibex.utcsclient.administrator;

import static org.junit.Assert.assertNotNull;

import com.welvibex.utcs.webservice.ConfigurationService;
import com.welvibex.utcsclient.SwingTestSupport;
import com.welvibex.utcsclient.administrator.frame.MainFrame;
import com.welvibex.utcsclient.dialog.LoginDialog;
import com.welvibex.utcsclient.dispatch.ConnectionManager;
import com.welvibex.utcsclient.ui.AppVersion;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import standin.ControllerStandIn;

/**
 * Test helper: runs the administrator's main frame as MainEntryPoint builds it, against an
 * in-process stand-in controller; the Swing helpers it shares with the other programs' fixtures are
 * in {@link SwingTestSupport}. Needs a display (xvfb-run in CI).
 */
final class AdminFixture extends SwingTestSupport {

    /**
     * Shared by every test of the class, since start builds them once per JVM.
     */
    static ControllerStandIn controller;
    static MainFrame frame;

    private AdminFixture() {
    }

    /** Starts the stand-in and the frame once per JVM (surefire forks one per test class). */
    static synchronized MainFrame start() throws Exception {
        if (frame == null) {
            // The order matters: preferences come first, and the controller starts before its port
            // is handed to the login dialog. Brand and locale are set before the frame is built,
            // so its texts match what text() returns for the keys.
            scratchPreferences();
            controller = startController();
            ResourceManager.getInstance().setBrand("administrator", "LK");
            ResourceManager.getInstance().setLocale("en", "GB");
            AppVersion.getInstance().loadResource("version.properties");
            LoginDialog.setPendingHost("localhost", controller.getPort());
            frame = onEdt(() -> {
                MainFrame f = new MainFrame();
                // A fixed size keeps the layout, and so which components are showing, the same
                // from run to run.
                f.setSize(1100, 800);
                f.setVisible(true);
                return f;
            });
            // initForms ends by showing the modal login dialog, as at program start
            SwingUtilities.invokeLater(frame::initForms);
        }
        return frame;
    }

    /** Logs in as admin through the login dialog unless a session is open. */
    static void loggedIn() throws Exception {
        start();
        if (!ConnectionManager.getInstance().isConnected()) {
            login("admin");
            // Being connected is not enough. The header must show the system information title,
            // meaning the page after login is up.
            waitFor(() -> ConnectionManager.getInstance().isConnected()
                    && text("text.navigation.system_information").equals(headerTitle()));
        }
    }

    /** The configuration service of the open session. */
    static ConfigurationService config() throws Exception {
        return ConnectionManager.getInstance().getConfigurationService();
    }

    /** Logs off with the toolbar button if a session is open. */
    static void loggedOff() throws Exception {
        start();
        if (ConnectionManager.getInstance().isConnected()) {
            click(button(frame, "gtext.logoff"));
            waitFor(() -> !ConnectionManager.getInstance().isConnected());
        }
    }

    /** Sends the login dialog (open at start, else from the toolbar) with admin and the password. */
    static void login(String password) throws Exception {
        // At start the login dialog is already open. Otherwise the toolbar's login button opens
        // it.
        LoginDialog dialog = onEdt(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof LoginDialog && w.isShowing()) {
                    return (LoginDialog) w;
                }
            }
            return null;
        });
        if (dialog == null) {
            click(button(frame, "gtext.login"));
            dialog = showing(LoginDialog.class);
        }
        assertNotNull("login dialog", dialog);
        // An effectively final copy for the lambda.
        LoginDialog shown = dialog;
        onEdt(() -> {
            // Only the first password field is filled; the user field keeps what the dialog shows.
            find(shown, JPasswordField.class, null).setText(password);
            return null;
        });
        click(button(shown, "gtext.login"));
    }

    /** The panel title the header shows (on the event thread). */
    static String headerTitle() {
        // Must run on the event thread. It recognises only these three titles, and returns null
        // for any other.
        for (JLabel l : all(frame, JLabel.class)) {
            if (l.isShowing() && (text("text.navigation.system_information").equals(l.getText())
                    || text("gtext.users").equals(l.getText()) || text("gtext.disconnected").equals(l.getText()))) {
                return l.getText();
            }
        }
        return null;
    }

    /** The first component of the type at or after the label of the key, in the label's row. */
    static <T extends Component> T field(Container root, String labelKey, Class<T> type) {
        // The first label anywhere under root with the key's text is used.
        JLabel label = find(root, JLabel.class, l -> text(labelKey).equals(l.getText()));
        assertNotNull(labelKey, label);
        Container row = label.getParent();
        boolean after = false;
        for (Component c : row.getComponents()) {
            // The flag turns on at the label and stays on, so components before the label are
            // skipped, and so is the label itself.
            after |= c == label;
            if (after && c != label) {
                // find also tests c itself, so a field placed directly in the row matches.
                T t = c instanceof Container ? find((Container) c, type, null) : null;
                if (t != null) {
                    return t;
                }
            }
        }
        throw new AssertionError("no field after " + labelKey);
    }

    /** The box whose titled border shows the key. */
    static JComponent group(Container root, String titleKey) {
        // Returns null when no box has that title.
        return find(root, JComponent.class, c -> c.getBorder() instanceof TitledBorder
                && text(titleKey).equals(((TitledBorder) c.getBorder()).getTitle()));
    }
}
