/*
 * Opens the element properties dialog through each element's Configure entry and checks that
 * changes made in it reach the model on submit. The test builds a project whose first scene holds
 * a lamp and a scene-link text element, adds a second scene called Garden, and loads it into the
 * scene view. It then clears the lamp's visible box and picks Garden as the link's target. Dialog
 * controls are found by the listener types attached to them, not by their labels.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import static com.welvibex.utcsclient.scenedesign.ScenedesignFixture.button;
import static com.welvibex.utcsclient.scenedesign.ScenedesignFixture.click;
import static com.welvibex.utcsclient.scenedesign.ScenedesignFixture.find;
import static com.welvibex.utcsclient.scenedesign.ScenedesignFixture.newProject;
import static com.welvibex.utcsclient.scenedesign.ScenedesignFixture.onEdt;
import static com.welvibex.utcsclient.scenedesign.ScenedesignFixture.sceneView;
import static com.welvibex.utcsclient.scenedesign.ScenedesignFixture.showing;
import static com.welvibex.utcsclient.scenedesign.ScenedesignFixture.text;
import static com.welvibex.utcsclient.scenedesign.ScenedesignFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.welvibex.utcsclient.model.Item;
import com.welvibex.utcsclient.model.Point2;
import com.welvibex.utcsclient.model.Project;
import com.welvibex.utcsclient.model.Scene;
import com.welvibex.utcsclient.model.StyledTextItem;
import com.welvibex.utcsclient.model.TextItem;
import com.welvibex.utcsclient.remi.ActivatableMenuItem;
import com.welvibex.utcsclient.scenedesign.dragdrop.SceneElementManager;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The element properties dialog, opened from the element's Configure entry. */
public class ElementDialogTest {

    /**
     * Finds the element's Configure entry by its localized text and releases it on the event
     * dispatch thread. It returns the dialog once the dialog is showing; an assertion fails if
     * either the entry or the dialog is missing.
     */
    private static SceneElementDialog configure(SceneElementManager manager, Item item) throws Exception {
        ActivatableMenuItem configure = onEdt(() -> {
            for (Component c : manager.getElementView(item).getPopupMenu().getComponents()) {
                if (c instanceof ActivatableMenuItem
                        && text("text.resourceelementmenu.configure").equals(((ActivatableMenuItem) c).getText())) {
                    return (ActivatableMenuItem) c;
                }
            }
            return null;
        });
        assertNotNull(configure);
        // Queued rather than run with onEdt, because the dialog it opens would hold up the caller
        // until it closes.
        SwingUtilities.invokeLater(configure::release);
        SceneElementDialog dialog = showing(SceneElementDialog.class);
        assertNotNull(dialog);
        return dialog;
    }

    @Test
    public void visibleBoxAndSceneLinkAreStoredOnSubmit() throws Exception {
        Project p = newProject("Elements");
        SceneElementManager manager = sceneView();
        StyledTextItem lamp = new StyledTextItem("Lamp");
        lamp.setPosition(new Point2(100, 100));
        lamp.setHint("bulb");
        TextItem link = new TextItem("To garden");
        link.setPosition(new Point2(300, 100));
        link.setHint("link");
        Scene garden = new Scene("Garden");
        onEdt(() -> {
            Scene room = p.getScenes()[0];
            room.addItem(lamp);
            room.addItem(link);
            garden.setKey(room.getKey());
            p.addScene(garden);
            // Loaded after both elements and the Garden scene are added, so the view and the
            // dialogs see them.
            manager.loadProject(p);
            return null;
        });

        SceneElementDialog dialog = configure(manager, lamp);
        // the lamp has no master resource yet, and the dialog says so
        assertNotNull(onEdt(() -> find(dialog, JLabel.class, l -> text("text.scenedesign.no_master_resource").equals(l.getText()))));
        // The visible box is the check box with a CheckBoxListener attached, which sets it apart
        // from any other check box in the dialog.
        JCheckBox visible = onEdt(() -> find(dialog, JCheckBox.class, b -> {
            for (ActionListener l : b.getActionListeners()) {
                if (l instanceof CheckBoxListener) {
                    return true;
                }
            }
            return false;
        }));
        assertNotNull("visible box", visible);
        // One click on a new element's box leaves the lamp invisible after submit, so the box
        // starts checked.
        click(visible);
        click(button(dialog, "gtext.submit"));
        waitFor(() -> !dialog.isShowing());
        assertFalse(lamp.isVisible());

        SceneElementDialog linkDialog = configure(manager, link);
        // The scene choice is the combo box with a LinkSceneItemListener attached.
        JComboBox scenes = onEdt(() -> find(linkDialog, JComboBox.class, b -> {
            for (ItemListener l : b.getItemListeners()) {
                if (l instanceof LinkSceneItemListener) {
                    return true;
                }
            }
            return false;
        }));
        assertNotNull("link to scene", scenes);
        onEdt(() -> {
            // The scene is selected by its name.
            scenes.setSelectedItem("Garden");
            return null;
        });
        click(button(linkDialog, "gtext.submit"));
        waitFor(() -> !linkDialog.isShowing());
        // On submit, the link element's text becomes the chosen scene's name.
        assertEquals("Garden", link.getText());
    }
}
