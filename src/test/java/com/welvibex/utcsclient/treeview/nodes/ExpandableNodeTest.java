/*
 * Checks how far a single expandPath call opens the project tree. A gzipped project XML is loaded
 * into a ProjectTreePanel on the Swing event thread, and the S0 device "Meter" and the group
 * "Room" are expanded there. The expansion state of those nodes and their children is copied into
 * an array, so the assertions can run afterwards on the test thread.
 */
package com.welvibex.utcsclient.treeview.nodes;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

import com.welvibex.utcsclient.dialog.ProgressDialog;
import com.welvibex.utcsclient.project.Project;
import com.welvibex.utcsclient.treeview.dataline.ProjectTreePanel;
import com.welvibex.utcsclient.treeview.dataline.TreeViewFixture;
import com.welvibex.utcsclient.ui.ResourceManager;

/**
 * Expanding an S0 device opens all its children at once; a group opens one level.
 */
public class ExpandableNodeTest {

    /**
     * The group "Cellar" holds two things: the s0_device Meter, with an inputs folder and an
     * outputs folder, and the group Room, with one inputs folder. Every id from 1 to 6 is used
     * once.
     */
    private static final String PROJECT = "<ihc_project major_revision=\"1\"><groups name=\"House\">"
            + "<group id=\"1\" name=\"Cellar\">"
            + "<s0_device id=\"2\" name=\"Meter\"><inputs><folder id=\"3\" name=\"a\"/></inputs><outputs><folder id=\"4\" name=\"b\"/></outputs></s0_device>"
            + "<group id=\"5\" name=\"Room\"><inputs><folder id=\"6\" name=\"c\"/></inputs></group>"
            + "</group></groups></ihc_project>";

    @Test
    public void s0DeviceExpandsAllItsChildren() throws Exception {
        ResourceManager.getInstance().setBrand("treeview", "LK");
        ResourceManager.getInstance().setLocale("en", "GB");
        ByteArrayOutputStream gzip = new ByteArrayOutputStream();
        // Closing the GZIPOutputStream at the end of this block writes the gzip trailer, so
        // gzip.toByteArray() below must come after the block.
        try (GZIPOutputStream out = new GZIPOutputStream(gzip)) {
            out.write(PROJECT.getBytes("UTF-8"));
        }
        final Project project = new Project(gzip.toByteArray(), true);
        // An array is used because the anonymous Runnable can only capture final locals. Index 0
        // and 1 hold Meter's first two children, 2 holds Room, and 3 holds Room's first child.
        final boolean[] expanded = new boolean[4];
        // invokeAndWait blocks until run() returns, so the array is filled before the assertions
        // read it. An exception thrown in run() comes back as InvocationTargetException and fails
        // the test.
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                ProjectTreePanel panel = new ProjectTreePanel(true);
                panel.load(project, new ProgressDialog(new JFrame()), null, null);
                JTree tree = panel.getTree();
                TreeNode root = (TreeNode) tree.getModel().getRoot();
                tree.expandPath(path(TreeViewFixture.find(root, "Meter")));
                tree.expandPath(path(TreeViewFixture.find(root, "Room")));
                // Meter's children are never passed to expandPath, so a true value here can only
                // come from expanding Meter itself.
                expanded[0] = tree.isExpanded(path(TreeViewFixture.find(root, "Meter").getChildAt(0)));
                expanded[1] = tree.isExpanded(path(TreeViewFixture.find(root, "Meter").getChildAt(1)));
                expanded[2] = tree.isExpanded(path(TreeViewFixture.find(root, "Room")));
                expanded[3] = tree.isExpanded(path(TreeViewFixture.find(root, "Room").getChildAt(0)));
            }
        });
        assertTrue(expanded[0]);
        assertTrue(expanded[1]);
        assertTrue(expanded[2]);
        // Room was expanded but its folder was not, so expanding a group opened one level only.
        assertFalse(expanded[3]);
    }

    private static TreePath path(TreeNode node) {
        return TreeViewFixture.path(node);
    }
}
