/*
 * Drives a started and logged-in TreeViewFixture through the "Lamp on" value node. The node's
 * first popup item is clicked on the event thread, and runtime changes of resource 303 are then
 * pushed through the fixture's controller until the log text area shows one. After that, the
 * stored preference is checked, along with how ResourceLogStore answers for project versions 3 and
 * 4.
 */
package com.welvibex.utcsclient.treeview.nodes;

import static com.welvibex.utcsclient.treeview.dataline.TreeViewFixture.controller;
import static com.welvibex.utcsclient.treeview.dataline.TreeViewFixture.find;
import static com.welvibex.utcsclient.treeview.dataline.TreeViewFixture.onEdt;
import static com.welvibex.utcsclient.treeview.dataline.TreeViewFixture.path;
import static com.welvibex.utcsclient.treeview.dataline.TreeViewFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;
import java.util.prefs.Preferences;

import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.welvibex.utcs.webservice.values.WSBooleanValue;
import com.welvibex.utcsclient.treeview.dataline.TreeViewFixture;
import com.welvibex.utcsclient.ui.ResourceManager;

/**
 * "Log runtime value changes" of a resource: chosen in the node's popup, the changes go to the log
 * view, and the choice is kept in the preferences until the project's major revision changes.
 */
public class ResourceLogStoreTest {

    /**
     * Runs once before the test, and start must come before login. The fixture is shared by the
     * whole class.
     */
    @BeforeClass
    public static void login() throws Exception {
        TreeViewFixture.start();
        TreeViewFixture.login();
    }

    /**
     * Runs once after all tests of the class, whether they passed or failed.
     */
    @AfterClass
    public static void stop() {
        TreeViewFixture.stop();
    }

    @Test
    public void loggedResourceWritesItsChangesAndIsKeptUntilANewMajorRevision() throws Exception {
        javax.swing.JPanel panel = TreeViewFixture.loadPanel();
        final JTree tree = find(panel, JTree.class, null);
        final BaseValueNode lamp = (BaseValueNode) find((TreeNode) tree.getModel().getRoot(), "Lamp on");
        onEdt(new Runnable() {
            public void run() {
                // The parent is expanded before the popup item is clicked, and both steps run on
                // the event thread.
                tree.expandPath(path(lamp.getParent()));
                ((JMenuItem) lamp.getPopupMenu().getComponent(0)).doClick();
            }
        });
        final JTextArea log = find(panel, JTextArea.class, null);
        // Every call sends a real change, because the field on starts false and is flipped each
        // time: the first call sends true, the second false, and so on. The 300 ms sleep gives the
        // change time to reach the log before its text is checked.
        waitFor("change logged", new Callable<Boolean>() {
            boolean on;

            public Boolean call() throws Exception {
                controller.setRuntimeValue(303, new WSBooleanValue(on = !on));
                Thread.sleep(300);
                return log.getText().contains("Lamp on = On");
            }
        });

        Preferences prefs = ResourceManager.getInstance().getBrandPrefs();
        // The value stored under this key is the resource id 303, the same id the controller was
        // sent.
        assertEquals("303", prefs.get("log_resources1", ""));
        // the next start of the program, same project revision: still logged
        ResourceLogStore next = new ResourceLogStore(prefs, null);
        next.setProjectVersion(3);
        assertTrue(next.isLogged(lamp.getResource()));
        // a new major revision forgets it
        next.setProjectVersion(4);
        assertFalse(next.isLogged(lamp.getResource()));
        // A fresh store over the same preferences, with no version set, does not report the lamp
        // as logged after the version-4 call either.
        assertFalse(new ResourceLogStore(prefs, null).isLogged(lamp.getResource()));
    }
}
