package com.welvibex.utcsclient.treeview.dataline;

import static com.welvibex.utcsclient.treeview.dataline.TreeViewFixture.find;
import static com.welvibex.utcsclient.treeview.dataline.TreeViewFixture.onEdt;
import static com.welvibex.utcsclient.treeview.dataline.TreeViewFixture.path;
import static com.welvibex.utcsclient.treeview.dataline.TreeViewFixture.root;
import static com.welvibex.utcsclient.treeview.dataline.TreeViewFixture.shown;
import static com.welvibex.utcsclient.treeview.dataline.TreeViewFixture.waitFor;
import static com.welvibex.utcsclient.treeview.dataline.TreeViewFixture.waitForLabel;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.concurrent.Callable;

import javax.swing.JTree;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.welvibex.time.values.BooleanValue;
import com.welvibex.utcsclient.treeview.nodes.BaseValueNode;

/**
 * The treeview's tree panel against the stand-in controller: the controller's project loaded into
 * both trees and live values of expanded nodes, setting a value. The jump to a linked resource is
 * tested through the F4 key in {@link TreeKeyListenerTest}.
 */
public class TreePanelTest {

    /**
     * One panel, loaded in the class setup, serves all tests.
     */
    private static TreePanel panel;

    @BeforeClass
    public static void loadProject() throws Exception {
        TreeViewFixture.start();
        TreeViewFixture.login();
        // the load shows the low-battery warning modally, as the program does: the fixture reads and closes it
        panel = TreeViewFixture.loadPanel();
    }

    @AfterClass
    public static void logoff() {
        TreeViewFixture.stop();
    }

    @Test
    public void loadWarnsOfTheWirelessDevicesLowOnBattery() throws Exception {
        // the stand-in's dimmer reports 5 % battery
        waitFor("low-battery warning", new Callable<Boolean>() {
            public Boolean call() {
                // A recorded text reads "class: title [labels]", so this matches a title ending in
                // Low battery right after a colon and space.
                return shown(": Low battery [");
            }
        });
    }

    @Test
    public void installationTreeHasEverythingAndFunctionsTreeOnlyTheFunctions() {
        // The connected tree is the installation tree; the disconnected one is the functions tree.
        assertNotNull(find(root(panel.connectedTree), "Ceiling lamp"));
        assertNotNull(find(root(panel.connectedTree), "Lamp on"));
        // products and their dataline outputs are left out of the functions tree
        assertNull(find(root(panel.disconnectedTree), "Ceiling lamp"));
        assertNotNull(find(root(panel.disconnectedTree), "Lamp on"));
    }

    @Test
    public void expandedNodeShowsTheValueTheControllerHasAndASetValueComesBack() throws Exception {
        final JTree tree = panel.connectedTree.getTree();
        final BaseValueNode lamp = (BaseValueNode) find(root(panel.connectedTree), "Ceiling lamp");
        onEdt(new Runnable() {
            public void run() {
                // Only expanded nodes show live values, so the lamp's parent is opened first.
                tree.expandPath(path(lamp.getParent()));
            }
        });
        waitForLabel(lamp, "Ceiling lamp = Off");

        // The label is awaited, not set here: it has to follow the value sent to the controller.
        lamp.getResource().sendValue(BooleanValue.TRUE);
        waitForLabel(lamp, "Ceiling lamp = On");
    }
}
