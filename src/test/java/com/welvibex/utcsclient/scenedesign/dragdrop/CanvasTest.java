/*
 * Exercises the scene designer's canvas with synthetic mouse and key events and a faked drag and
 * drop, on a project built through the fixture's New project flow. project() puts two elements
 * into the first scene over a 640x480 background, adds a popup scene with two rows, and loads
 * everything into the scene view; each test starts with it. After the events, positions and items
 * are read back from the model scenes. Confirmation dialogs and menu entries are answered through
 * the fixture helpers. The drop test captures the Transferable the project tree would drag and
 * hands it to the view's drop handler.
 */
package com.welvibex.utcsclient.scenedesign.dragdrop;

import static com.welvibex.utcsclient.scenedesign.ScenedesignFixture.all;
import static com.welvibex.utcsclient.scenedesign.ScenedesignFixture.answer;
import static com.welvibex.utcsclient.scenedesign.ScenedesignFixture.button;
import static com.welvibex.utcsclient.scenedesign.ScenedesignFixture.click;
import static com.welvibex.utcsclient.scenedesign.ScenedesignFixture.find;
import static com.welvibex.utcsclient.scenedesign.ScenedesignFixture.frame;
import static com.welvibex.utcsclient.scenedesign.ScenedesignFixture.newProject;
import static com.welvibex.utcsclient.scenedesign.ScenedesignFixture.onEdt;
import static com.welvibex.utcsclient.scenedesign.ScenedesignFixture.sceneView;
import static com.welvibex.utcsclient.scenedesign.ScenedesignFixture.showing;
import static com.welvibex.utcsclient.scenedesign.ScenedesignFixture.text;
import static com.welvibex.utcsclient.scenedesign.ScenedesignFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.welvibex.controller.FileData;
import com.welvibex.format.ResourceId;
import com.welvibex.utcsclient.model.ImageSet;
import com.welvibex.utcsclient.model.Point2;
import com.welvibex.utcsclient.model.Project;
import com.welvibex.utcsclient.model.Scene;
import com.welvibex.utcsclient.model.StyledTextItem;
import com.welvibex.utcsclient.remi.ActivatableMenuItem;
import com.welvibex.utcsclient.scenedesign.editor.SceneElementDialog;
import com.welvibex.utcsclient.scenedesign.tree.ProjectTreeView;
import com.welvibex.utcsclient.scenedesign.tree.ResourceTreeNode;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

/**
 * The scene canvas: moving and removing elements (the Remove menu entry and the Delete key),
 * reordering a popup scene, and dropping a resource of the controller project tree on an element.
 */
public class CanvasTest {

    /**
     * Set by project() at the start of each test.
     */
    private Project project;
    private Scene room;
    private Scene popup;
    /**
     * The frame's scene view; it loads the project and turns the events into model changes.
     */
    private SceneElementManager manager;

    /**
     * A styled text element at a canvas position. Every element built here gets the same hint.
     */
    private static StyledTextItem element(String name, int x, int y) {
        StyledTextItem t = new StyledTextItem(name);
        t.setPosition(new Point2(x, y));
        t.setHint("bulb");
        return t;
    }

    /** A new project with a 640x480 room holding a lamp and a switch, and a popup scene with two rows. */
    private void project() throws Exception {
        project = newProject("Canvas");
        manager = sceneView();
        // A blank image of 640x480, encoded as PNG bytes, serves as the room's background.
        BufferedImage im = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(im, "png", png);
        ImageSet bg = new ImageSet("room");
        bg.putImage("file", new FileData(png.toByteArray(), "room.png"));
        // The model changes and the load run together on the event dispatch thread.
        onEdt(() -> {
            project.putImageSet("room", bg);
            room = project.getScenes()[0];
            // The room's key matches the name the background image set is stored under.
            room.setKey("room");
            room.addItem(element("Lamp", 200, 200));
            room.addItem(element("Switch", 450, 300));
            popup = new Scene("Alarm");
            // A popup scene; its panel is the PaletteView cast at the reordering step.
            popup.setType(Scene.POPUP);
            popup.addItem(element("First", 50, 40));
            // The second row sits 75 pixels below the first (40 and 115).
            popup.addItem(element("Second", 50, 115));
            project.addScene(popup);
            // Loaded after every change, so the view shows both scenes complete.
            manager.loadProject(project);
            manager.selectScene(room);
            return null;
        });
    }

    /**
     * Linear search by name. It returns null when the element is gone, which the removal waits
     * rely on.
     */
    private StyledTextItem item(Scene scene, String name) {
        for (Object i : scene.getItems()) {
            if (((StyledTextItem) i).getName().equals(name)) {
                return (StyledTextItem) i;
            }
        }
        return null;
    }

    private static void mouse(Component c, int id, int x, int y) {
        // Only drag events carry the button-1-down modifier. Every event reports button 1 and a
        // click count of one.
        c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), id == MouseEvent.MOUSE_DRAGGED
                ? MouseEvent.BUTTON1_DOWN_MASK : 0, x, y, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    public void elementsAreMovedRemovedAndReordered() throws Exception {
        project();
        // Mouse events go to the SelectionPainter layer inside the selected panel's view.
        Component layer = onEdt(() -> find(manager.getSelectedPanel().getView(), SelectionPainter.class, null));
        onEdt(() -> {
            // The move before the press puts the pointer over the Lamp at 200,200.
            mouse(layer, MouseEvent.MOUSE_MOVED, 200, 200);
            mouse(layer, MouseEvent.MOUSE_PRESSED, 200, 200);
            mouse(layer, MouseEvent.MOUSE_DRAGGED, 230, 210);
            // The drag totals +60 and +30, so the Lamp should end at 200+60 = 260 and 200+30 =
            // 230.
            mouse(layer, MouseEvent.MOUSE_DRAGGED, 260, 230);
            mouse(layer, MouseEvent.MOUSE_RELEASED, 260, 230);
            return null;
        });
        assertEquals(260, item(room, "Lamp").getPosition().x);
        assertEquals(230, item(room, "Lamp").getPosition().y);
        // Moving an element marks the project as changed.
        assertTrue(project.isModified());

        // the element's Remove entry
        ActivatableMenuItem remove = onEdt(() -> {
            // The Remove entry is found by its localized text among the Lamp's popup components;
            // if it is missing, the result is null.
            for (Component c : manager.getElementView(item(room, "Lamp")).getPopupMenu().getComponents()) {
                if (c instanceof ActivatableMenuItem && text("text.resourceelementmenu.remove").equals(((ActivatableMenuItem) c).getText())) {
                    return (ActivatableMenuItem) c;
                }
            }
            return null;
        });
        assertNotNull(remove);
        // Released later on the event dispatch thread because it asks for confirmation; answer
        // then clicks Yes from the test thread.
        SwingUtilities.invokeLater(remove::release);
        answer("gtext.yes");
        // Removal happens after the dialog closes, so the test waits for it.
        waitFor(() -> item(room, "Lamp") == null);
        // Only the Switch is left.
        assertEquals(1, room.getItems().length);

        // the Delete key on the element under the mouse
        SwingUtilities.invokeLater(() -> {
            // The pointer is moved over the Switch at 450,300, so Delete applies to that element.
            mouse(layer, MouseEvent.MOUSE_MOVED, 450, 300);
            layer.dispatchEvent(new KeyEvent(layer, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                    KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED));
        });
        answer("gtext.yes");
        waitFor(() -> room.getItems().length == 0);

        // a popup scene's rows are reordered by dragging
        onEdt(() -> {
            manager.selectScene(popup);
            return null;
        });
        // A popup scene's panel is a PaletteView, whose inputLayer takes the mouse events.
        PaletteView view = onEdt(() -> (PaletteView) manager.getSelectedPanel());
        onEdt(() -> {
            // Drags the Second row from y 115 up to y 10, above the First row at 40.
            mouse(view.inputLayer, MouseEvent.MOUSE_MOVED, 50, 115);
            mouse(view.inputLayer, MouseEvent.MOUSE_PRESSED, 50, 115);
            mouse(view.inputLayer, MouseEvent.MOUSE_DRAGGED, 50, 60);
            mouse(view.inputLayer, MouseEvent.MOUSE_DRAGGED, 50, 10);
            mouse(view.inputLayer, MouseEvent.MOUSE_RELEASED, 50, 10);
            return null;
        });
        // Only the order is checked, not the exact positions after reordering.
        assertTrue(item(popup, "Second").getPosition().y < item(popup, "First").getPosition().y);
    }

    @Test
    public void resourceDroppedOnAnElementBecomesItsMasterResource() throws Exception {
        project();
        // drag "Ceiling lamp" (id 121, an output) out of the controller project tree
        AtomicReference<Transferable> dragged = new AtomicReference<Transferable>();
        onEdt(() -> {
            // Searches every project tree in the frame, depth-first, for the node shown as Ceiling
            // lamp.
            for (ProjectTreeView view : all(frame, ProjectTreeView.class)) {
                JTree tree = view.getTree();
                for (java.util.Enumeration<?> e = ((DefaultMutableTreeNode) tree.getModel().getRoot())
                        .depthFirstEnumeration(); e.hasMoreElements();) {
                    Object n = e.nextElement();
                    if (n instanceof ResourceTreeNode && "Ceiling lamp".equals(((ResourceTreeNode) n).getText())) {
                        // The node is selected before the gesture, so the drag starts with it
                        // selected.
                        tree.setSelectionPath(new TreePath(((DefaultMutableTreeNode) n).getPath()));
                        // A recognizer with an empty listener, used only to build the gesture
                        // event.
                        DragGestureRecognizer r = DragSource.getDefaultDragSource()
                                .createDefaultDragGestureRecognizer(tree, DnDConstants.ACTION_COPY, ev -> { });
                        MouseEvent press = new MouseEvent(tree, MouseEvent.MOUSE_DRAGGED, 0L, 0, 5, 5, 1, false);
                        view.dragGestureRecognized(new DragGestureEvent(r, DnDConstants.ACTION_COPY, new Point(5, 5),
                                Collections.singletonList(press)) {
                            // Captures the Transferable instead of starting a real platform drag.
                            @Override
                            public void startDrag(Cursor c, Transferable t, DragSourceListener l) {
                                dragged.set(t);
                            }
                        });
                        // Stops at the first match; later trees are not searched.
                        return null;
                    }
                }
            }
            return null;
        });
        Transferable t = dragged.get();
        assertNotNull("drag from the project tree", t);

        // drop it on the lamp and choose "set as master"
        DropTarget target = new DropTarget(new JPanel(), new DropTargetAdapter() {
            public void drop(DropTargetDropEvent e) {
            }
        });
        // Queued on the event dispatch thread because the drop opens a menu. The point 200,200 is
        // the Lamp in this fresh project.
        SwingUtilities.invokeLater(() -> manager.handleResourceDrop(new DropTargetDropEvent(target.getDropTargetContext(),
                new Point(200, 200), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
            @Override
            public boolean isDataFlavorSupported(DataFlavor f) {
                return t.isDataFlavorSupported(f);
            }

            @Override
            public Transferable getTransferable() {
                return t;
            }
        }));
        String master = text("text.resourceelementmenu.setasmaster");
        // Waits until the set-as-master entry is showing in some window.
        waitFor(() -> menuEntry(master) != null);
        ActivatableMenuItem setMaster = onEdt(() -> menuEntry(master));
        // Released later because it opens the element dialog.
        SwingUtilities.invokeLater(setMaster::release);
        SceneElementDialog dialog = showing(SceneElementDialog.class);
        assertNotNull(dialog);
        click(button(dialog, "gtext.submit"));
        waitFor(() -> !dialog.isShowing());
        // The Lamp now targets resource 121, and its caption is that resource's element name.
        assertEquals(new ResourceId(121), item(room, "Lamp").getTarget());
        assertEquals("resource_output", item(room, "Lamp").getCaption());
    }

    /**
     * Returns the first showing entry with this text, across all windows, or null if there is
     * none.
     */
    private static ActivatableMenuItem menuEntry(String text) {
        for (Window w : Window.getWindows()) {
            ActivatableMenuItem m = find(w, ActivatableMenuItem.class, i -> text.equals(i.getText()) && i.isShowing());
            if (m != null) {
                return m;
            }
        }
        return null;
    }
}
