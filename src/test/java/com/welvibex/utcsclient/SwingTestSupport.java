package com.welvibex.utcsclient;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import standin.ControllerStandIn;

/**
 * Test helper shared by the programs' UI tests: the in-process stand-in controller, preferences in a
 * scratch folder, and Swing windows worked the way a user does (components found by their resource
 * texts, clicks and typing on the event thread). The programs' fixtures extend it, so a test's static
 * import of its fixture reaches these methods too. Needs a display (xvfb-run in CI).
 */
public class SwingTestSupport {

    /**
     * Only the fixtures extend this class; it is not instantiated.
     */
    protected SwingTestSupport() {
    }

    /** Points java.util.prefs.userRoot at a new scratch folder and returns the folder. */
    public static File scratchPreferences() throws Exception {
        File dir = Files.createTempDirectory("prefs").toFile();
        // Set before the programs read preferences, so tests do not use the user's own
        // preferences.
        System.setProperty("java.util.prefs.userRoot", dir.getPath());
        return dir;
    }

    /**
     * Starts the stand-in controller on a free port with the trust store as its keystore (the build's,
     * see pom.xml; a scratch one outside the build), which the stand-in writes if it is missing.
     */
    public static ControllerStandIn startController() throws Exception {
        String trustStore = System.getProperty("javax.net.ssl.trustStore");
        File keystore = trustStore != null ? new File(trustStore)
                : new File(Files.createTempDirectory("standin").toFile(), "standin.p12");
        ControllerStandIn controller = ControllerStandIn.start(0, keystore);
        System.setProperty("javax.net.ssl.trustStore", keystore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", ControllerStandIn.KEYSTORE_PASSWORD);
        return controller;
    }

    public static String text(String key) {
        return ResourceManager.getInstance().getText(key);
    }

    /**
     * Runs the task on the event thread and waits for it. A checked or runtime exception is
     * rethrown on the calling thread unwrapped. Must not be called from the event thread, where
     * invokeAndWait throws.
     */
    public static <T> T onEdt(Callable<T> c) throws Exception {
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

    /**
     * Here an exception from the task arrives wrapped in an InvocationTargetException.
     */
    public static void onEdt(Runnable task) throws Exception {
        EventQueue.invokeAndWait(task);
    }

    /** Waits until the event thread has handled what is queued so far. */
    public static void flush() throws Exception {
        onEdt(() -> null);
    }

    /** Waits up to 30 s for the condition, checked on the event thread. */
    public static void waitFor(BooleanSupplier condition) throws Exception {
        // The condition is always checked at least once. After 30 s the assertion fails and lists
        // the showing windows.
        long end = System.currentTimeMillis() + 30000;
        while (!onEdt(condition::getAsBoolean)) {
            assertTrue("timed out; showing: " + showingWindows(), System.currentTimeMillis() < end);
            Thread.sleep(100);
        }
    }

    private static String showingWindows() {
        StringBuilder s = new StringBuilder();
        for (Window w : Window.getWindows()) {
            if (w.isShowing()) {
                s.append(w.getClass().getSimpleName()).append(' ');
            }
        }
        return s.toString();
    }

    /** Clicks later on the event thread, as a modal dialog the click opens blocks until closed. */
    public static void click(AbstractButton b) throws Exception {
        assertNotNull("button", b);
        // The flush is queued behind the click. It returns once the handler has run, or once a
        // modal dialog opened by the click is pumping events.
        SwingUtilities.invokeLater(b::doClick);
        flush();
    }

    /** Replaces the text and sends a key release, which the dialogs' validation listens for. */
    public static void type(JTextComponent field, String s) throws Exception {
        onEdt(() -> {
            field.setText(s);
            // setText fires no key event, so this dispatch sends one straight to the field's
            // listeners.
            field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
                                             KeyEvent.VK_END, KeyEvent.CHAR_UNDEFINED));
            return null;
        });
    }

    /** Waits up to 15 s for a window of the type to show (the newest, if several do); null after that. */
    public static <T extends Window> T showing(Class<T> type) throws Exception {
        // 150 tries at 100 ms each give the 15 s limit.
        for (int i = 0; i < 150; i++) {
            T w = onEdt(() -> {
                T found = null;
                for (Window each : Window.getWindows()) {
                    // The last match in Window.getWindows wins.
                    if (type.isInstance(each) && each.isShowing()) {
                        found = type.cast(each);
                    }
                }
                return found;
            });
            if (w != null) {
                return w;
            }
            Thread.sleep(100);
        }
        return null;
    }

    /** Answers the message box that shows next (waiting up to 30 s) with the button of the key; returns its message. */
    public static String answer(String buttonKey) throws Exception {
        // 300 tries at 100 ms each give the 30 s limit.
        for (int i = 0; i < 300; i++) {
            String message = onEdt(() -> {
                for (Window w : Window.getWindows()) {
                    // Only showing dialogs that hold an option pane count as message boxes.
                    JOptionPane pane = w.isShowing() && w instanceof JDialog ? find(w, JOptionPane.class, null) : null;
                    if (pane != null) {
                        // Works only for message boxes whose message is a JLabel.
                        String shown = ((JLabel) pane.getMessage()).getText();
                        // The click is queued rather than made here, because closing the modal box
                        // from inside this callable would run before the message is returned. The
                        // box must show a button with the key's text.
                        SwingUtilities.invokeLater(button(pane, buttonKey)::doClick);
                        return shown;
                    }
                }
                return null;
            });
            if (message != null) {
                // Waits until the queued click has run, so the box is closed when this returns.
                flush();
                return message;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no message box; showing: " + showingWindows());
    }

    /** The showing button with the text of the key. */
    public static AbstractButton button(Container root, String key) {
        String text = text(key);
        return find(root, AbstractButton.class, b -> text.equals(b.getText()) && b.isShowing());
    }

    /** The first component of the type (depth first, menus' entries included) that matches. */
    public static <T> T find(Component root, Class<T> type, Predicate<T> p) {
        for (T t : all(root, type)) {
            // A null predicate takes the first component of the type.
            if (p == null || p.test(t)) {
                return t;
            }
        }
        return null;
    }

    public static <T> List<T> all(Component root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        collect(root, type, found);
        return found;
    }

    private static <T> void collect(Component c, Class<T> type, List<T> found) {
        if (type.isInstance(c)) {
            found.add(type.cast(c));
        }
        // A menu's entries sit in its popup and not among its components, so they are walked
        // separately. A JMenu is also a Container, so both branches run for it.
        if (c instanceof JMenu) {
            for (Component k : ((JMenu) c).getMenuComponents()) {
                collect(k, type, found);
            }
        }
        if (c instanceof Container) {
            for (Component k : ((Container) c).getComponents()) {
                collect(k, type, found);
            }
        }
    }
}
