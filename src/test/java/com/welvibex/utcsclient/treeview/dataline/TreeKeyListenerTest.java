/*
 * Loads the project once into the main frame's tree panel. It then sends key events on the event
 * thread straight to the tree's key listeners, as a focused tree would. The space test checks the
 * node's label and also the controller's runtime value with id 303. The F4 test checks that
 * selection moves from the functions tree into the installation tree.
 */
package com.welvibex.utcsclient.treeview.dataline;

import static com.welvibex.utcsclient.treeview.dataline.TreeViewFixture.onEdt;
import static com.welvibex.utcsclient.treeview.dataline.TreeViewFixture.select;
import static com.welvibex.utcsclient.treeview.dataline.TreeViewFixture.waitForLabel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTree;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.welvibex.utcs.webservice.values.WSBooleanValue;
import com.welvibex.utcsclient.dispatch.ConnectionManager;
import com.welvibex.utcsclient.treeview.nodes.TreeNodeBase;

/**
 * Keys in the project trees: space pushes a boolean input/output like a push button (Ctrl keeps it),
 * F4 follows a link or scene link into the other tree.
 */
public class TreeKeyListenerTest {

    private static TreePanel panel;

    @BeforeClass
    public static void load() throws Exception {
        panel = TreeViewFixture.startWithPanel();
    }

    @AfterClass
    public static void stop() {
        TreeViewFixture.stop();
    }

    private static void key(final JTree tree, final int id, final int code, final int modifiers) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                // the tree's own key listeners, as the focused tree calls them
                KeyEvent e = new KeyEvent(tree, id, System.currentTimeMillis(), modifiers, code, KeyEvent.CHAR_UNDEFINED);
                // Every registered listener gets the event, in the order getKeyListeners returns
                // them.
                for (KeyListener listener : tree.getKeyListeners()) {
                    if (id == KeyEvent.KEY_PRESSED) {
                        listener.keyPressed(e);
                    } else {
                        listener.keyReleased(e);
                    }
                }
            }
        });
    }

    private static boolean lampOnController() {
        // Reads the value from the controller's interaction service, which shows what the
        // controller holds and not just what the tree label shows.
        return ((WSBooleanValue) ConnectionManager.getInstance().getResourceInteractionService().getRuntimeValue(303).getValue())
                .getValue();
    }

    @Test
    public void spaceSwitchesABooleanOutputWhileHeldAndCtrlKeepsIt() throws Exception {
        JTree tree = panel.disconnectedTree.getTree();
        TreeNodeBase lamp = select(tree, "Lamp on");
        waitForLabel(lamp, "Lamp on = Off");

        // A held space shows On and its release goes back to Off, and the controller ends with
        // false.
        key(tree, KeyEvent.KEY_PRESSED, KeyEvent.VK_SPACE, 0);
        waitForLabel(lamp, "Lamp on = On");
        key(tree, KeyEvent.KEY_RELEASED, KeyEvent.VK_SPACE, 0);
        waitForLabel(lamp, "Lamp on = Off");
        assertEquals(false, lampOnController());

        // With Ctrl held, the value stays On after release; the half-second sleep gives the
        // controller time before its value is read.
        key(tree, KeyEvent.KEY_PRESSED, KeyEvent.VK_SPACE, InputEvent.CTRL_DOWN_MASK);
        key(tree, KeyEvent.KEY_RELEASED, KeyEvent.VK_SPACE, InputEvent.CTRL_DOWN_MASK);
        waitForLabel(lamp, "Lamp on = On");
        Thread.sleep(500);
        assertEquals(true, lampOnController());
    }

    @Test
    public void f4FollowsALinkAndASceneLinkIntoTheInstallationTree() throws Exception {
        JTree functions = panel.disconnectedTree.getTree();
        select(functions, "to ceiling lamp");
        key(functions, KeyEvent.KEY_PRESSED, KeyEvent.VK_F4, 0);
        TreeViewFixture.flush();
        // F4 selects the linked node in the installation tree and clears the selection in the
        // functions tree.
        assertEquals("Ceiling lamp", selected(panel.connectedTree.getTree()));
        assertNull(functions.getSelectionPath());

        select(functions, "Evening scene");
        key(functions, KeyEvent.KEY_PRESSED, KeyEvent.VK_F4, 0);
        TreeViewFixture.flush();
        assertEquals("Evening", selected(panel.connectedTree.getTree()));
    }

    private static String selected(JTree tree) {
        // Assumes the tree has a selection; with none, getSelectionPath is null and this throws.
        return ((TreeNodeBase) tree.getSelectionPath().getLastPathComponent()).getText();
    }
}
