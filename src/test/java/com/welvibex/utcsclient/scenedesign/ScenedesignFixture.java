package com.welvibex.utcsclient.scenedesign;

import static org.junit.Assert.assertNotNull;

import com.welvibex.utcsclient.SwingTestSupport;
import com.welvibex.utcsclient.dispatch.ConnectionManager;
import com.welvibex.utcsclient.model.Project;
import com.welvibex.utcsclient.scenedesign.dragdrop.SceneElementManager;
import com.welvibex.utcsclient.scenedesign.editor.MainFrame;
import com.welvibex.utcsclient.scenedesign.editor.ProjectPropertiesDialog;
import com.welvibex.utcsclient.scenedesign.navigation.SceneTreePanel;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTextField;

import standin.ControllerStandIn;

/**
 * Test helper: starts the scene designer as its main method does and works its windows the way a
 * user does; the stand-in controller is started on demand. The Swing helpers it shares with the other
 * programs' fixtures are in {@link SwingTestSupport}. Needs a display (xvfb-run).
 */
public final class ScenedesignFixture extends SwingTestSupport {

    /**
     * Shared by every test class in the JVM; null until start has run.
     */
    public static MainFrame frame;
    public static ControllerStandIn controller;

    private ScenedesignFixture() {
    }

    /** Starts the program once per JVM (surefire forks one per test class). */
    public static synchronized void start() throws Exception {
        // The null check under the class lock keeps later calls from starting the program a second
        // time.
        if (frame == null) {
            scratchPreferences();
            MainEntryPoint.main(new String[0]);
            frame = MainFrame.getInstance();
            // The frame may not yet show or take input when main returns.
            waitFor(() -> frame.isShowing() && frame.isEnabled());
        }
    }

    /** Starts the stand-in controller and logs in as the login dialog does. */
    public static void loggedIn() throws Exception {
        if (controller == null) {
            // before the first TLS use, which reads the trust store the stand-in may still have to write
            controller = startController();
        }
        start();
        // An open session is reused, so several tests can call this in turn.
        if (!ConnectionManager.getInstance().isConnected()) {
            ConnectionManager.getInstance().connectAsync(frame, ConnectionManager.SCENE_DESIGN_VIEW, false,
                    "localhost", controller.getPort(), "admin", "admin");
            // Also waits for the menu to show the logged-in state, so the next menu click meets
            // the updated menu.
            waitFor(() -> ConnectionManager.getInstance().isConnected() && !menuItem("gtext.login").isEnabled());
        }
    }

    /** File, New project: a project named name with the stand-in's controller project imported from a file. */
    public static Project newProject(String name) throws Exception {
        start();
        // The import goes through a file chooser, so the bundled resource is copied to a real file
        // first.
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
        // The name check tells the new project from the one shown before.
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
        // The chooser opens after the click returns, so it is polled for.
        waitFor(() -> chooser() != null);
        onEdt(() -> {
            JFileChooser chooser = chooser();
            chooser.setSelectedFile(file);
            chooser.approveSelection();
            return null;
        });
    }

    /**
     * Null while no showing dialog holds a chooser, which keeps waitFor polling.
     */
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

    /** The menu item of the frame's menu bar with the text of the key. */
    public static JMenuItem menuItem(String key) {
        // Matched by translated text, first match wins; only items directly in a top-level menu
        // are searched.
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
}
