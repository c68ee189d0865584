package com.welvibex.utcsclient.administrator;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.welvibex.utcsclient.administrator.frame.MainFrame;
import com.welvibex.utcsclient.dialog.LoginDialog;
import com.welvibex.utcsclient.dispatch.ConnectionManager;
import com.welvibex.utcsclient.ui.AppVersion;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.text.JTextComponent;

import standin.ControllerStandIn;

/**
 * Test helper: runs the administrator's main frame as MainEntryPoint builds it, against an
 * in-process stand-in controller, and works its windows the way a user does (finding components by
 * their resource texts, clicking and typing on the event thread). Needs a display (xvfb-run in CI).
 */
final class AdminFixture {

    static ControllerStandIn controller;
    static MainFrame frame;

    private AdminFixture() {
    }

    /** Starts the stand-in and the frame once per JVM (surefire forks one per test class). */
    static synchronized MainFrame start() throws Exception {
        if (frame == null) {
            System.setProperty("java.util.prefs.userRoot", Files.createTempDirectory("prefs").toString());
            controller = ControllerStandIn.start(0, new File(System.getProperty("javax.net.ssl.trustStore")));
            ResourceManager.getInstance().setBrand("administrator", "LK");
            ResourceManager.getInstance().setLocale("en", "GB");
            AppVersion.getInstance().loadResource("version.properties");
            LoginDialog.setPendingHost("localhost", controller.getPort());
            frame = onEdt(() -> {
                MainFrame f = new MainFrame();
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
            waitFor(() -> ConnectionManager.getInstance().isConnected()
                    && text("text.navigation.system_information").equals(headerTitle()));
        }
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
        LoginDialog shown = dialog;
        onEdt(() -> {
            find(shown, JPasswordField.class, null).setText(password);
            return null;
        });
        click(button(shown, "gtext.login"));
    }

    /** The panel title the header shows (on the event thread). */
    static String headerTitle() {
        for (JLabel l : all(frame, JLabel.class)) {
            if (l.isShowing() && (text("text.navigation.system_information").equals(l.getText())
                    || text("gtext.users").equals(l.getText()) || text("gtext.disconnected").equals(l.getText()))) {
                return l.getText();
            }
        }
        return null;
    }

    static String text(String key) {
        return ResourceManager.getInstance().getText(key);
    }

    static <T> T onEdt(Callable<T> c) throws Exception {
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> failure = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(c.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    static void waitFor(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!onEdt(condition::getAsBoolean)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(100);
        }
    }

    /** Clicks later on the event thread, as a modal dialog the click opens blocks until closed. */
    static void click(AbstractButton b) throws Exception {
        SwingUtilities.invokeLater(b::doClick);
        onEdt(() -> null);
    }

    /** Replaces the text and sends a key release, which the dialogs' validation listens for. */
    static void type(JTextComponent field, String s) throws Exception {
        onEdt(() -> {
            field.setText(s);
            field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
                                             KeyEvent.VK_END, KeyEvent.CHAR_UNDEFINED));
            return null;
        });
    }

    /** Waits for a window of the type to show; null after the timeout. */
    static <T extends Window> T showing(Class<T> type) throws Exception {
        for (int i = 0; i < 100; i++) {
            T w = onEdt(() -> {
                for (Window each : Window.getWindows()) {
                    if (type.isInstance(each) && each.isShowing()) {
                        return type.cast(each);
                    }
                }
                return null;
            });
            if (w != null) {
                return w;
            }
            Thread.sleep(100);
        }
        return null;
    }

    /** Answers the message box that shows next with the button of the key; returns its message. */
    static String answer(String buttonKey) throws Exception {
        for (int i = 0; i < 100; i++) {
            String message = onEdt(() -> {
                for (Window w : Window.getWindows()) {
                    JOptionPane pane = w.isShowing() && w instanceof JDialog ? find((JDialog) w, JOptionPane.class, null) : null;
                    if (pane != null) {
                        String shown = ((JLabel) pane.getMessage()).getText();
                        SwingUtilities.invokeLater(button(pane, buttonKey)::doClick);
                        return shown;
                    }
                }
                return null;
            });
            if (message != null) {
                onEdt(() -> null);
                return message;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no message box");
    }

    static AbstractButton button(Container root, String key) {
        return find(root, AbstractButton.class, b -> text(key).equals(b.getText()));
    }

    /** The first component of the type at or after the label of the key, in the label's row. */
    static <T extends Component> T field(Container root, String labelKey, Class<T> type) {
        JLabel label = find(root, JLabel.class, l -> text(labelKey).equals(l.getText()));
        assertNotNull(labelKey, label);
        Container row = label.getParent();
        boolean after = false;
        for (Component c : row.getComponents()) {
            after |= c == label;
            if (after && c != label) {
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
        return find(root, JComponent.class, c -> c.getBorder() instanceof TitledBorder
                && text(titleKey).equals(((TitledBorder) c.getBorder()).getTitle()));
    }

    static <T extends Component> T find(Container root, Class<T> type, java.util.function.Predicate<T> p) {
        for (T t : all(root, type)) {
            if (p == null || p.test(t)) {
                return t;
            }
        }
        return null;
    }

    static <T extends Component> List<T> all(Container root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        collect(root, type, found);
        return found;
    }

    private static <T extends Component> void collect(Component c, Class<T> type, List<T> found) {
        if (type.isInstance(c)) {
            found.add(type.cast(c));
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                collect(child, type, found);
            }
        }
    }
}
