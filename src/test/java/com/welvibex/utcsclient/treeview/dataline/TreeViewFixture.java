package com.welvibex.utcsclient.treeview.dataline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import com.welvibex.utcsclient.SwingTestSupport;
import com.welvibex.utcsclient.dialog.ProgressDialog;
import com.welvibex.utcsclient.dispatch.ConnectionManager;
import com.welvibex.utcsclient.treeview.nodes.TreeNodeBase;
import com.welvibex.utcsclient.ui.ResourceManager;

import standin.ControllerStandIn;

/**
 * Test helper of the treeview tests: an in-process stand-in controller, the treeview's login and
 * its tree panel with the controller's project loaded. Modal dialogs are closed as a user would
 * (a file chooser saves to {@link #saveAs}); their class, title and texts are kept in {@link #dialogs},
 * and an error box the test class did not expect ({@link #expectError}) fails it at {@link #stop}.
 * The Swing helpers it shares with the other programs' fixtures are in {@link SwingTestSupport}.
 */
public final class TreeViewFixture extends SwingTestSupport {

    /**
     * start sets this; tests read its port and change its state and values.
     */
    public static ControllerStandIn controller;

    /**
     * The closer thread adds to this while tests read it.
     */
    public static final List<String> dialogs = Collections.synchronizedList(new ArrayList<String>());

    private static final List<String> errors = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Titles are matched exactly against a dialog's title.
     */
    private static final Set<String> expectedErrors = Collections.synchronizedSet(new HashSet<String>());

    /**
     * This is volatile because the test thread sets it and the closer thread reads and clears it;
     * one value serves one file chooser.
     */
    public static volatile File saveAs;

    public static File dir;

    private TreeViewFixture() {
    }

    /** Starts the stand-in; the preferences go to a scratch folder. */
    public static void start() throws Exception {
        dir = scratchPreferences();
        controller = startController();
        ResourceManager.getInstance().setBrand("treeview", "LK");
        ResourceManager.getInstance().setLocale("en", "GB");
        // Every 100 ms, this closes any showing modal dialog, so a test blocked on one continues.
        // Non-modal windows stay open.
        Thread closer = new Thread() {
            public void run() {
                while (true) {
                    for (Window window : Window.getWindows()) {
                        if (window instanceof JDialog && window.isShowing() && ((JDialog) window).isModal()) {
                            close((JDialog) window);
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
        // It is a daemon, so the endless loop does not keep the JVM alive after the tests.
        closer.setDaemon(true);
        closer.start();
    }

    /** An error box with the title is part of the test class's path: {@link #stop} lets it pass. */
    public static void expectError(String title) {
        expectedErrors.add(title);
    }

    static void close(final JDialog dialog) {
        final JFileChooser chooser = find(dialog, JFileChooser.class, null);
        JOptionPane pane = find(dialog, JOptionPane.class, null);
        String shown = dialog.getClass().getSimpleName() + ": " + dialog.getTitle() + " " + texts(dialog);
        dialogs.add(shown);
        // Only error-type option panes count, and only when their title is not expected. They fail
        // the class at stop, not here.
        if (pane != null && pane.getMessageType() == JOptionPane.ERROR_MESSAGE && !expectedErrors.contains(dialog.getTitle())) {
            errors.add(shown);
        }
        // The chosen file is taken once; a later chooser with no file set is only disposed.
        if (chooser != null && saveAs != null) {
            final File file = saveAs;
            saveAs = null;
            try {
                // The chooser is driven on the event thread, and the closer waits, so the
                // selection is made before it looks again.
                EventQueue.invokeAndWait(new Runnable() {
                    public void run() {
                        chooser.setSelectedFile(file);
                        chooser.approveSelection();
                    }
                });
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        } else {
            dialog.dispose();
        }
    }

    /** Whether a dialog the fixture closed showed the text (in its class name, title or labels). */
    public static boolean shown(String text) {
        // Iterating a synchronized list requires holding its lock.
        synchronized (dialogs) {
            for (String d : dialogs) {
                if (d.contains(text)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void login() throws Exception {
        ConnectionManager manager = ConnectionManager.getInstance();
        manager.connectAsync(new JFrame(), "treeview", false, "localhost", controller.getPort(), "admin", "admin");
        // This allows up to 300 polls of 100 ms, 30 s, for the asynchronous connect.
        for (int i = 0; i < 300 && !manager.isConnected(); i++) {
            Thread.sleep(100);
        }
        assertTrue("not logged in", manager.isConnected());
    }

    /** Starts the stand-in, logs in and loads the project into the main frame's tree panel, which it returns. */
    public static TreePanel startWithPanel() throws Exception {
        start();
        login();
        TreePanel panel = loadPanel();
        // Code that reaches the panel through the main frame gets this one.
        MainFrame.getInstance().treeView = panel;
        return panel;
    }

    /** A tree panel with the controller's project loaded, as the program's project loader does. */
    public static TreePanel loadPanel() throws Exception {
        final TreePanel[] panel = new TreePanel[1];
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                // The panel is built on the event thread; the project is then loaded from the test
                // thread.
                panel[0] = new TreePanel();
            }
        });
        panel[0].loadProject(ConnectionManager.getInstance().getControllerService(), new ProgressDialog(new JFrame()));
        flush();
        return panel[0];
    }

    /** Logs off and stops the stand-in; fails if an error box showed that the test class did not expect. */
    public static void stop() {
        ConnectionManager.getInstance().close();
        controller.stop();
        // This is checked after shutdown, so the connection and controller stop even when it
        // fails.
        assertTrue("unexpected error boxes: " + errors, errors.isEmpty());
    }

    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // This allows up to 200 polls of 100 ms, 20 s. The assert calls the condition once more,
        // up to 201 calls, so it must bear repeated calls.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(100);
        }
        assertTrue(what, condition.call());
    }

    public static void waitForLabel(final TreeNodeBase node, String label) throws Exception {
        for (int i = 0; i < 200 && !label.equals(node.getLabel()); i++) {
            Thread.sleep(100);
        }
        assertEquals(label, node.getLabel());
    }

    public static TreeNodeBase find(TreeNode node, String text) {
        // The search is depth-first, parent before children, and the first match wins. Nodes of
        // other types are still searched below.
        if (node instanceof TreeNodeBase && text.equals(((TreeNodeBase) node).getText())) {
            return (TreeNodeBase) node;
        }
        for (Enumeration e = node.children(); e.hasMoreElements();) {
            TreeNodeBase found = find((TreeNode) e.nextElement(), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Selects the node with this text in the tree, as a click on it does. */
    public static TreeNodeBase select(final JTree tree, String text) throws Exception {
        final TreeNodeBase node = find((TreeNode) tree.getModel().getRoot(), text);
        assertNotNull(text, node);
        onEdt(new Runnable() {
            public void run() {
                tree.setSelectionPath(path(node));
            }
        });
        flush();
        return node;
    }

    public static TreeNode root(ProjectTreePanel tree) {
        return (TreeNode) tree.getTree().getModel().getRoot();
    }

    public static TreePath path(TreeNode node) {
        // This only works for DefaultMutableTreeNode. A null node, as find gives when nothing
        // matches, fails with NullPointerException.
        return new TreePath(((DefaultMutableTreeNode) node).getPath());
    }

    /** Texts of all labels inside the container. */
    public static List<String> texts(Container container) {
        List<String> texts = new ArrayList<String>();
        for (Component c : container.getComponents()) {
            // Only the label's own visibility is checked; labels inside hidden containers are
            // still collected.
            if (c instanceof javax.swing.JLabel && c.isVisible()) {
                texts.add(((javax.swing.JLabel) c).getText());
            }
            if (c instanceof Container) {
                texts.addAll(texts((Container) c));
            }
        }
        return texts;
    }
}
