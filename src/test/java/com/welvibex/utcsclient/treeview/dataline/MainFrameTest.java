/*
 * Logs in once for the whole class with the SD card reported not ready, and registers that error
 * title first so the fixture's stop does not fail on it. All tests then share the one frame and
 * connection. waitForProject and waitForEmptyTrees poll for the "Light control" node to appear in
 * or disappear from the installation tree. logoffAndLogin closes the connection, waits for the
 * trees to empty and for the login button text to return, then logs in and waits for the project
 * again. The tests that drop the connection or the project end by waiting for it to load, so the
 * next test starts logged in.
 */
package com.welvibex.utcsclient.treeview.dataline;

import static com.welvibex.utcsclient.treeview.dataline.TreeViewFixture.controller;
import static com.welvibex.utcsclient.treeview.dataline.TreeViewFixture.dialogs;
import static com.welvibex.utcsclient.treeview.dataline.TreeViewFixture.find;
import static com.welvibex.utcsclient.treeview.dataline.TreeViewFixture.onEdt;
import static com.welvibex.utcsclient.treeview.dataline.TreeViewFixture.path;
import static com.welvibex.utcsclient.treeview.dataline.TreeViewFixture.root;
import static com.welvibex.utcsclient.treeview.dataline.TreeViewFixture.shown;
import static com.welvibex.utcsclient.treeview.dataline.TreeViewFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.swing.JTree;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.welvibex.controller.FileData;
import com.welvibex.utcsclient.dispatch.ConnectionManager;
import com.welvibex.utcsclient.project.ProjectFileCodec;
import com.welvibex.utcsclient.ui.ResourceManager;

/**
 * The treeview's main frame: login with the controller state and SD-card check, state changes,
 * log off and in again with the expanded folders, and the toolbar dialogs.
 */
public class MainFrameTest {

    /**
     * Set on the event thread in login and read by every test; it is the shared MainFrame
     * instance.
     */
    private static MainFrame frame;

    @BeforeClass
    public static void login() throws Exception {
        TreeViewFixture.start();
        controller.setSdCardReady(false);
        // This must be registered before the login, because the fixture's closer thread checks the
        // expected titles at the moment it closes the box.
        TreeViewFixture.expectError(ResourceManager.getInstance().getText("text.sdcarderror.title"));
        onEdt(new Runnable() {
            public void run() {
                // Frame creation and initializeForms run on the event thread, because they build
                // Swing components.
                frame = MainFrame.getInstance();
                // shows the login dialog, which the fixture closes; the test logs in instead
                frame.initializeForms();
            }
        });
        // The fixture connects through ConnectionManager directly, polling up to 300 times at 100
        // ms each, so the login dialog shown by initializeForms is not used.
        TreeViewFixture.login();
        waitForProject();
    }

    @AfterClass
    public static void stop() {
        TreeViewFixture.stop();
    }

    private static JTree tree() {
        return frame.treeView.connectedTree.getTree();
    }

    private static void waitForProject() throws Exception {
        waitFor("project loaded", new Callable<Boolean>() {
            public Boolean call() {
                // The loading dialog must also be hidden, so the wait ends when the load has
                // finished and not when the node first appears.
                return find(root(frame.treeView.connectedTree), "Light control") != null && !frame.loadingDialog.isVisible();
            }
        });
        TreeViewFixture.flush();
    }

    private static void waitForEmptyTrees() throws Exception {
        waitFor("trees emptied", new Callable<Boolean>() {
            public Boolean call() {
                return find(root(frame.treeView.connectedTree), "Light control") == null;
            }
        });
    }

    private static boolean expanded(String text) {
        // The node is looked up again on each call, because a new login rebuilds the tree with new
        // node objects.
        return tree().isExpanded(path(find(root(frame.treeView.connectedTree), text)));
    }

    private static void expand(final String... texts) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                for (String text : texts) {
                    tree().expandPath(path(find(root(frame.treeView.connectedTree), text)));
                }
            }
        });
    }

    private static void logoffAndLogin() throws Exception {
        // The connection is closed directly and not through the button, and the frame must notice
        // the drop by itself.
        ConnectionManager.getInstance().close();
        waitForEmptyTrees();
        // Waiting for both the empty trees and the login text means the frame has finished the
        // log-off before the next login starts.
        waitFor("logged off", new Callable<Boolean>() {
            public Boolean call() {
                return ResourceManager.getInstance().getText("gtext.login").equals(frame.loginButton.getText());
            }
        });
        TreeViewFixture.login();
        waitForProject();
    }

    @Test
    public void loginLoadsTheProjectAndReportsTheMissingSdCard() throws Exception {
        // Passing the dialogs list as the message shows every closed dialog if the warning is
        // missing.
        assertTrue(dialogs.toString(), shown(ResourceManager.getInstance().getText("text.sdcarderror.title")));
        assertEquals(ResourceManager.getInstance().getText("gtext.logoff"), frame.loginButton.getText());
    }

    @Test
    public void anotherControllerStateEmptiesTheTreesAndReadyReloadsThem() throws Exception {
        // Any state other than ready must empty the trees and show the loading dialog; ready must
        // load the project again.
        controller.setControllerState("text.ctrl.state.initialize");
        waitForEmptyTrees();
        waitFor("state shown", new Callable<Boolean>() {
            public Boolean call() {
                return frame.loadingDialog.isVisible();
            }
        });
        controller.setControllerState("text.ctrl.state.ready");
        waitForProject();
    }

    @Test
    public void loginAgainRestoresTheExpandedFoldersUntilTheMajorRevisionChanges() throws Exception {
        // Folders expanded before the log-off must come back after the next login, while folders
        // that were never expanded stay closed.
        expand("Functions", "Light control");
        logoffAndLogin();
        assertTrue(expanded("Light control"));
        assertFalse(expanded("Communication"));

        // a project with a new major revision opens at the top only
        expand("Communication");
        // The stored project is gzipped XML; it is unpacked, its major_revision is raised from 3
        // to 4 and it is packed again. If the exact text major_revision="3" is absent, the project
        // is stored unchanged.
        byte[] stored = ProjectFileCodec.fetchProjectData(ConnectionManager.getInstance().getControllerService());
        String xml = new String(new GZIPInputStream(new ByteArrayInputStream(stored)).readAllBytes(), "UTF-8");
        ByteArrayOutputStream gzip = new ByteArrayOutputStream();
        // try-with-resources closes the GZIP stream, which writes its trailer before toByteArray
        // is read.
        try (GZIPOutputStream out = new GZIPOutputStream(gzip)) {
            out.write(xml.replace("major_revision=\"3\"", "major_revision=\"4\"").getBytes("UTF-8"));
        }
        assertTrue(ConnectionManager.getInstance().getControllerService()
                .storeIHCProject(new FileData(gzip.toByteArray(), "ihcproject.ihc").toWSFile()));
        // After the new major revision the saved expansion is not applied, so even
        // "Communication", which was expanded before this log-off, comes back closed.
        logoffAndLogin();
        assertFalse(expanded("Light control"));
        assertFalse(expanded("Communication"));
    }

    @Test
    public void toolbarShowsAboutAndLanguageDialogs() throws Exception {
        // invokeLater is used instead of onEdt because doClick opens modal dialogs that block the
        // event thread until the fixture's closer thread closes them; the wait below polls the
        // recorded dialogs instead.
        javax.swing.SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                frame.aboutButton.doClick();
                frame.languageButton.doClick();
            }
        });
        waitFor("dialogs shown", new Callable<Boolean>() {
            public Boolean call() {
                return shown("AboutDialog") && shown("LanguageDialog");
            }
        });
        // Each record ends with the label list printed as "[...]", so "Connected]" matches a
        // dialog whose last label ends in "Connected".
        assertTrue(dialogs.toString(), shown("Connected]"));
    }

    @Test
    public void dividersAreRememberedForTheNextStart() throws Exception {
        final int[] location = new int[1];
        onEdt(new Runnable() {
            public void run() {
                frame.treeView.treeSplit.setDividerLocation(321);
                // A new TreePanel reads the divider location the frame's panel just stored, so 321
                // shows the location is kept for the next start.
                location[0] = new TreePanel().treeSplit.getDividerLocation();
            }
        });
        assertEquals(321, location[0]);
    }
}
