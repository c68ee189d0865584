package com.welvibex.utcsclient.treeview.dataline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.util.Enumeration;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.welvibex.format.ResourceId;
import com.welvibex.time.values.BooleanValue;
import com.welvibex.utcsclient.dialog.ProgressDialog;
import com.welvibex.utcsclient.dispatch.ConnectionManager;
import com.welvibex.utcsclient.treeview.nodes.BaseValueNode;
import com.welvibex.utcsclient.treeview.nodes.TreeNodeBase;
import com.welvibex.utcsclient.ui.ResourceManager;

import standin.ControllerStandIn;

/**
 * The treeview's tree panel against the stand-in controller: the controller's project loaded into
 * both trees, live values of expanded nodes, setting a value, and the jump to a linked resource.
 */
public class TreePanelTest {

    private static ControllerStandIn controller;

    private static TreePanel panel;

    private static volatile String warning;

    @BeforeClass
    public static void loadProject() throws Exception {
        File keystore = File.createTempFile("standin", ".p12");
        keystore.delete();
        controller = ControllerStandIn.start(0, keystore);
        System.setProperty("javax.net.ssl.trustStore", keystore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", ControllerStandIn.KEYSTORE_PASSWORD);
        ResourceManager.getInstance().setBrand("treeview", "LK");
        ResourceManager.getInstance().setLocale("en", "GB");

        ConnectionManager manager = ConnectionManager.getInstance();
        manager.connectAsync(new JFrame(), "treeview", false, "localhost", controller.getPort(), "admin", "admin");
        for (int i = 0; i < 300 && !manager.isConnected(); i++) {
            Thread.sleep(100);
        }
        assertTrue("not logged in", manager.isConnected());

        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                panel = new TreePanel();
            }
        });
        // the load shows the low-battery warning modally, as the program does: it is read and closed here
        Thread closer = new Thread() {
            public void run() {
                while (warning == null) {
                    for (Window window : Window.getWindows()) {
                        if (window instanceof JDialog && window.isShowing() && ((JDialog) window).isModal()) {
                            warning = ((JDialog) window).getTitle();
                            window.dispose();
                        }
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        closer.setDaemon(true);
        closer.start();
        panel.loadProject(manager.getControllerService(), new ProgressDialog(new JFrame()));
        flush();
    }

    @AfterClass
    public static void logoff() {
        ConnectionManager.getInstance().close();
        controller.stop();
    }

    private static void flush() throws Exception {
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
    }

    private static TreeNodeBase find(TreeNode node, String label) {
        if (node instanceof TreeNodeBase && ((TreeNodeBase) node).getText().equals(label)) {
            return (TreeNodeBase) node;
        }
        for (Enumeration e = node.children(); e.hasMoreElements();) {
            TreeNodeBase found = find((TreeNode) e.nextElement(), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static TreeNode root(ProjectTreePanel tree) {
        return (TreeNode) tree.getTree().getModel().getRoot();
    }

    @Test
    public void loadWarnsOfTheWirelessDevicesLowOnBattery() {
        // the stand-in's dimmer reports 5 % battery
        assertEquals("Low battery", warning);
    }

    @Test
    public void installationTreeHasEverythingAndFunctionsTreeOnlyTheFunctions() {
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
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                tree.expandPath(new TreePath(((DefaultMutableTreeNode) lamp.getParent()).getPath()));
            }
        });
        waitForLabel(lamp, "Ceiling lamp = Off");

        lamp.getResource().sendValue(BooleanValue.TRUE);
        waitForLabel(lamp, "Ceiling lamp = On");
    }

    @Test
    public void jumpSelectsTheResourceInThePreferredTreeElseInTheOther() throws Exception {
        // the dataline output is only in the installation tree
        assertTrue(panel.selectInTrees(false, new ResourceId(121)));
        assertEquals("Ceiling lamp", selected(panel.connectedTree));
        assertTrue(panel.selectInTrees(false, new ResourceId(303)));
        assertEquals("Lamp on", selected(panel.disconnectedTree));
        assertFalse(panel.selectInTrees(true, new ResourceId(999999)));
    }

    private static String selected(ProjectTreePanel tree) throws Exception {
        flush();
        return ((TreeNodeBase) tree.getTree().getSelectionPath().getLastPathComponent()).getText();
    }

    private static void waitForLabel(TreeNodeBase node, String label) throws Exception {
        for (int i = 0; i < 200 && !label.equals(node.getLabel()); i++) {
            Thread.sleep(100);
        }
        assertEquals(label, node.getLabel());
    }
}
