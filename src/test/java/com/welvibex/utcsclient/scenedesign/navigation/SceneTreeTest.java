/*
 * Adds, renames and removes scenes in the scene designer through the tree's popup menus and
 * dialogs, checking the project model and the tree after each step. The tree's root children are
 * FolderNodes matched to a scene type, and their children are SceneNodes; folder and node walk
 * those two levels. item picks a popup entry by translated text, and typeName fills a dialog's
 * text field. The single test adds a panel scene and a popup scene, renames the popup one through
 * its properties dialog, then removes it and checks what is left.
 */
package com.welvibex.utcsclient.scenedesign.navigation;

import static com.welvibex.utcsclient.scenedesign.ScenedesignFixture.answer;
import static com.welvibex.utcsclient.scenedesign.ScenedesignFixture.button;
import static com.welvibex.utcsclient.scenedesign.ScenedesignFixture.click;
import static com.welvibex.utcsclient.scenedesign.ScenedesignFixture.find;
import static com.welvibex.utcsclient.scenedesign.ScenedesignFixture.frame;
import static com.welvibex.utcsclient.scenedesign.ScenedesignFixture.newProject;
import static com.welvibex.utcsclient.scenedesign.ScenedesignFixture.onEdt;
import static com.welvibex.utcsclient.scenedesign.ScenedesignFixture.showing;
import static com.welvibex.utcsclient.scenedesign.ScenedesignFixture.text;
import static com.welvibex.utcsclient.scenedesign.ScenedesignFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.welvibex.utcsclient.model.Project;
import com.welvibex.utcsclient.model.Scene;
import com.welvibex.utcsclient.model.SceneType;
import com.welvibex.utcsclient.scenedesign.editor.AddSceneDialog;
import com.welvibex.utcsclient.scenedesign.editor.ScenePropertiesDialog;
import com.welvibex.utcsclient.tree.FolderNode;
import com.welvibex.utcsclient.tree.SceneNode;

import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;

import org.junit.Test;

/** The scene tree: add scenes of each kind from their folder, change a scene's properties, remove it. */
public class SceneTreeTest {

    private static JTree tree() {
        // The tree is found inside the SceneTreePanel rather than anywhere in the frame.
        return find(find(frame, SceneTreePanel.class, null), JTree.class, null);
    }

    private static TreeNode folder(SceneType type) {
        TreeNode root = (TreeNode) tree().getModel().getRoot();
        for (int i = 0; i < root.getChildCount(); i++) {
            TreeNode f = root.getChildAt(i);
            // Every root child is cast to FolderNode, and the folder is chosen when its descriptor
            // is the same object as the scene type.
            if (((FolderNode) f).getDescriptor() == type) {
                return f;
            }
        }
        // Returns null when no folder has the type.
        return null;
    }

    private static SceneNode node(String scene) {
        TreeNode root = (TreeNode) tree().getModel().getRoot();
        for (int i = 0; i < root.getChildCount(); i++) {
            // Searches each folder's children, cast to SceneNode, for the first scene with that
            // name.
            for (int j = 0; j < root.getChildAt(i).getChildCount(); j++) {
                SceneNode n = (SceneNode) root.getChildAt(i).getChildAt(j);
                if (n.getScene().getName().equals(scene)) {
                    return n;
                }
            }
        }
        // Returns null once the scene is gone; the removal wait depends on this.
        return null;
    }

    private static JMenuItem item(JPopupMenu menu, String key) {
        for (Component c : menu.getComponents()) {
            // Compares the entry's text with the translation of the key; components that are not
            // menu items, such as separators, are skipped.
            if (c instanceof JMenuItem && text(key).equals(((JMenuItem) c).getText())) {
                return (JMenuItem) c;
            }
        }
        return null;
    }

    /** Types the name into the dialog's name field. */
    private static void typeName(ScenePropertiesDialog dialog, String name) throws Exception {
        onEdt(() -> {
            JTextField field = find(dialog, JTextField.class, null);
            field.setText(name);
            // A KEY_RELEASED of End follows setText, because setText fires no key event and a key
            // listener on the field would otherwise not react.
            field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
                    KeyEvent.VK_END, KeyEvent.CHAR_UNDEFINED));
            return null;
        });
    }

    private static void addScene(SceneType type, String name) throws Exception {
        // The folder's popup menu is fetched on the event thread; the add entry is then clicked by
        // its translated text.
        JPopupMenu menu = onEdt(() -> ((FolderNode) folder(type)).getPopupMenu());
        click(item(menu, "text.scene_design_navigation_panel.popup_menu.add_scene"));
        AddSceneDialog dialog = showing(AddSceneDialog.class);
        assertNotNull(dialog);
        typeName(dialog, name);
        click(button(dialog, "text.add_scene_dialog.add_scene"));
        // Waiting for the dialog to hide ensures the scene exists before the caller checks the
        // model.
        waitFor(() -> !dialog.isShowing());
    }

    @Test
    public void scenesOfEachKindAreAddedListedChangedAndRemoved() throws Exception {
        Project p = newProject("Tree");
        addScene(Scene.PANEL, "Phone");
        addScene(Scene.POPUP, "Alarm");
        // A new project's first scene lies in the STANDARD folder; each added scene lies in the
        // folder of its own type.
        onEdt(() -> {
            assertEquals(Scene.PANEL, p.getSceneByName("Phone").getType());
            assertEquals(Scene.POPUP, p.getSceneByName("Alarm").getType());
            assertEquals(folder(Scene.PANEL), node("Phone").getParent());
            assertEquals(folder(Scene.POPUP), node("Alarm").getParent());
            assertEquals(folder(Scene.STANDARD), node(p.getScenes()[0].getName()).getParent());
            return null;
        });

        // Renaming through the properties dialog keeps the scene's type, POPUP, under the new
        // name.
        click(item(onEdt(() -> node("Alarm").getPopupMenu()), "text.scene_design_navigation_panel.popup_menu.properties"));
        ScenePropertiesDialog properties = showing(ScenePropertiesDialog.class);
        typeName(properties, "Fire alarm");
        click(button(properties, "gtext.submit"));
        waitFor(() -> !properties.isShowing());
        assertEquals(Scene.POPUP, p.getSceneByName("Fire alarm").getType());

        click(item(onEdt(() -> node("Fire alarm").getPopupMenu()), "text.scene_design_navigation_panel.popup_menu.remove_scene"));
        // Removal asks for confirmation, answered with OK.
        answer("gtext.ok_button");
        waitFor(() -> node("Fire alarm") == null);
        // Two scenes remain, the project's first and Phone at index 1, so removal keeps the others
        // in their order.
        assertEquals(2, p.getScenes().length);
        assertEquals("Phone", p.getScenes()[1].getName());
    }
}
