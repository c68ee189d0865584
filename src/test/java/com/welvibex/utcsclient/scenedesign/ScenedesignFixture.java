package com.welvibex.utcsclient.scenedesign;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.welvibex.utcsclient.dispatch.ConnectionManager;
import com.welvibex.utcsclient.model.Project;
import com.welvibex.utcsclient.scenedesign.dragdrop.SceneElementManager;
import com.welvibex.utcsclient.scenedesign.editor.MainFrame;
import com.welvibex.utcsclient.scenedesign.editor.ProjectPropertiesDialog;
import com.welvibex.utcsclient.scenedesign.navigation.SceneTreePanel;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.JTextField;

import standin.ControllerStandIn;

/**
 * Test helper: starts the scene designer as its main method does and works its windows the way a
 * user does; the stand-in controller is started on demand. Needs a display (xvfb-run).
 */
public final class ScenedesignFixture {

    public static MainFrame frame;
    public static ControllerStandIn controller;

    private ScenedesignFixture() {
    }

    /** Starts the program once per JVM (surefire forks one per test class). */
    public static synchronized void start() throws Exception {
        if (frame == null) {
            System.setProperty("java.util.prefs.userRoot", Files.createTempDirectory("prefs").toString());
            MainEntryPoint.main(new String[0]);
            frame = MainFrame.getInstance();
            waitFor(() -> frame.isShowing() && frame.isEnabled());
        }
    }

    /** Starts the stand-in controller and logs in as the login dialog does. */
    public static void loggedIn() throws Exception {
        if (controller == null) {
            // before the first TLS use, which reads the trust store the stand-in may still have to write
            controller = ControllerStandIn.start(0, new File(System.getProperty("javax.net.ssl.trustStore")));
        }
        start();
        if (!ConnectionManager.getInstance().isConnected()) {
            ConnectionManager.getInstance().connectAsync(frame, ConnectionManager.SCENE_DESIGN_VIEW, false,
                    "localhost", controller.getPort(), "admin", "admin");
            waitFor(() -> ConnectionManager.getInstance().isConnected() && !menuItem("gtext.login").isEnabled());
        }
    }

    /** File, New project: a project named name with the stand-in's controller project imported from a file. */
    public static Project newProject(String name) throws Exception {
        start();
        File vis = File.createTempFile("ihc", ".vis");
        try (InputStream in = ScenedesignFixture.class.getResourceAsStream("/standin/ihcproject.xml")) {
            Files.copy(in, vis.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        onEdt(() -> {
            // a changed project would first ask to be saved
            if (frame.getCurrentProject() != null) {
                frame.getCurrentProject().clearModified();
            }
            return null;
        });
        click(menuItem("text.mainframe.new_project"));
        ProjectPropertiesDialog dialog = showing(ProjectPropertiesDialog.class);
        assertNotNull("project properties", dialog);
        onEdt(() -> {
            find(dialog, JTextField.class, null).setText(name);
            return null;
        });
        click(button(dialog, "text.project_properties_dialog.import_local_ihc"));
        chooseFile(vis);
        click(button(dialog, "gtext.submit"));
        waitFor(() -> frame.getCurrentProject() != null && name.equals(frame.getCurrentProject().getName())
                && !dialog.isShowing());
        return frame.getCurrentProject();
    }

    /** The frame's scene editor (the scene tree's navigator). */
    public static SceneElementManager sceneView() throws Exception {
        return onEdt(() -> (SceneElementManager) find(frame, SceneTreePanel.class, null).navigator);
    }

    /** Approves the showing file chooser with the file, as a user typing its path does. */
    public static void chooseFile(File file) throws Exception {
        waitFor(() -> chooser() != null);
        onEdt(() -> {
            JFileChooser chooser = chooser();
            chooser.setSelectedFile(file);
            chooser.approveSelection();
            return null;
        });
    }

    private static JFileChooser chooser() {
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing()) {
                JFileChooser c = find(w, JFileChooser.class, null);
                if (c != null) {
                    return c;
                }
            }
        }
        return null;
    }

    /** Waits for a message dialog with the button and clicks it. */
    public static void answer(String key) throws Exception {
        String text = text(key);
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && button((JDialog) w, key) != null) {
                    return true;
                }
            }
            return false;
        });
        AbstractButton b = onEdt(() -> {
            for (Window w : Window.getWindows()) {
                AbstractButton found = w instanceof JDialog && w.isShowing() ? button((JDialog) w, key) : null;
                if (found != null) {
                    return found;
                }
            }
            return null;
        });
        assertNotNull(text, b);
        click(b);
    }

    /** The menu item of the frame's menu bar with the text of the key. */
    public static JMenuItem menuItem(String key) {
        String text = text(key);
        JMenuBar bar = find(frame, JMenuBar.class, null);
        for (Component m : bar.getComponents()) {
            if (m instanceof JMenu) {
                for (Component i : ((JMenu) m).getMenuComponents()) {
                    if (i instanceof JMenuItem && text.equals(((JMenuItem) i).getText())) {
                        return (JMenuItem) i;
                    }
                }
            }
        }
        return null;
    }

    public static AbstractButton button(Container c, String key) {
        String text = text(key);
        return find(c, AbstractButton.class, b -> text.equals(b.getText()) && b.isShowing());
    }

    public static String text(String key) {
        return ResourceManager.getInstance().getText(key);
    }

    /** The first component of the type (depth first) that matches. */
    public static <T> T find(Component c, Class<T> type, Predicate<T> p) {
        List<T> all = all(c, type);
        for (T t : all) {
            if (p == null || p.test(t)) {
                return t;
            }
        }
        return null;
    }

    public static <T> List<T> all(Component c, Class<T> type) {
        List<T> list = new ArrayList<T>();
        collect(c, type, list);
        return list;
    }

    private static <T> void collect(Component c, Class<T> type, List<T> list) {
        if (type.isInstance(c)) {
            list.add(type.cast(c));
        }
        if (c instanceof Container) {
            for (Component k : ((Container) c).getComponents()) {
                collect(k, type, list);
            }
        }
    }

    /** Clicks later on the event thread, as a modal dialog the click opens blocks until closed. */
    public static void click(AbstractButton b) throws Exception {
        assertNotNull("button", b);
        SwingUtilities.invokeLater(b::doClick);
        onEdt(() -> null);
    }

    /** Waits for a window of the type to show; null after the timeout. */
    public static <T extends Window> T showing(Class<T> type) throws Exception {
        for (int i = 0; i < 150; i++) {
            T w = onEdt(() -> {
                T found = null;
                for (Window each : Window.getWindows()) {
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

    private static String showingWindows() {
        StringBuilder s = new StringBuilder();
        for (Window w : Window.getWindows()) {
            if (w.isShowing()) {
                s.append(w.getClass().getSimpleName()).append(' ');
            }
        }
        return s.toString();
    }

    public static void waitFor(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!onEdt(condition::getAsBoolean)) {
            assertTrue("timed out; showing: " + showingWindows(), System.currentTimeMillis() < end);
            Thread.sleep(100);
        }
    }
}
