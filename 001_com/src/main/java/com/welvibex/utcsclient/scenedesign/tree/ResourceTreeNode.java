/*
 * Tree node for one resource that finds, across all scenes of the scene manager, the action items
 * referring to it, either as their own target or through one of their mouse actions. That search
 * drives the tooltip, a table of scene and element names; the font, italic when the resource is
 * referenced anywhere; selection, which passes the selected scene's matches to the manager; and
 * the edit submenu, rebuilt on each call to buildPopupMenu.
 */
package com.welvibex.utcsclient.scenedesign.tree;

import com.welvibex.format.ResourceId;
import com.welvibex.utcsclient.AppTheme;
import com.welvibex.utcsclient.model.ActionItem;
import com.welvibex.utcsclient.model.Item;
import com.welvibex.utcsclient.model.MouseAction;
import com.welvibex.utcsclient.model.Scene;
import com.welvibex.utcsclient.scenedesign.dragdrop.SceneElementManager;
import com.welvibex.utcsclient.ui.ResourceManager;
import com.welvibex.utcsclient.widget.DrawableComponent;

import java.awt.Font;
import java.util.LinkedList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.TreeSelectionEvent;

/**
 * Tree node for a resource; lists and edits the scene elements that refer to it.
 */
public class ResourceTreeNode extends BaseTreeNode {
    /**
     * Scene manager shared with ResourceMenuListener, which reads it to select a scene.
     */
    SceneElementManager sceneModel;
    private boolean editable;
    private final String resourceId;
    private final String title, description;
    private final ImageIcon icon;
    private final JPopupMenu popupMenu;
    /**
     * Submenu appended once to the popup menu in the constructor and refilled by buildPopupMenu.
     */
    private JMenu editMenu;

    public ResourceTreeNode(SceneElementManager sceneModel, String text, String description, String emptyText, ImageIcon icon, String resourceId, ResourceId elementType, boolean editable,
            String chgRequestType, JPopupMenu popupMenu) {
        super(elementType, chgRequestType);
        this.sceneModel = sceneModel;
        this.title = text;
        this.description = description;
        this.icon = icon;
        this.resourceId = resourceId;
        this.editable = editable;
        // With no menu given, a new popup is created; a menu that is given receives this node's
        // separator and edit submenu, once per node constructed with it.
        if (popupMenu == null) {
            popupMenu = new JPopupMenu("xx");
        }
        this.popupMenu = popupMenu;

        // Create edit resource menu
        editMenu = new JMenu(ResourceManager.getInstance().getText("gtext.edit_resource"));
        popupMenu.addSeparator();
        popupMenu.add(editMenu);
    }

    @Override
    public String getText() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public boolean isEditable() {
        return editable;
    }

    private ActionItem[] collectElements(Scene scene) {
        List list = new LinkedList();
        if (scene != null) {
            Item[] items = scene.getItems();
            for (int i = 0; i < items.length; i++) {
                if (items[i] instanceof ActionItem) {
                    ActionItem actionItem = (ActionItem) items[i];
                    // An item matches when its own target has the same value as this node's
                    // project field; only otherwise are its mouse actions scanned.
                    if ((actionItem.getTarget() != null) && (actionItem.getTarget().value == this.project.value)) {
                        list.add(actionItem);
                    } else {
                        // Scan actions
                        MouseAction[] actions = actionItem.getActions();
                        for (int j = 0; j < actions.length; j++) {
                            if (actions[j].getTarget().value == this.project.value) {
                                list.add(actionItem);
                                // Stops at the first matching action so an item is listed once
                                // even when several of its actions target the resource.
                                break;
                            }
                        }
                    }
                }
            }
        }

        // A null scene, or one with no matching items, gives an empty array, not null.
        return (ActionItem[]) list.toArray(new ActionItem[0]);
    }

    @Override
    public String getTooltip() {
        StringBuffer sb = new StringBuffer();

        sb.append("<html><table>");

        // The header row is written only before the first match, so with no references the tooltip
        // is an empty table.
        boolean addHeader = true;

        Scene[] scenes = this.sceneModel.getScenes();
        if (scenes != null) {
            for (int i = 0; i < scenes.length; i++) {
                ActionItem[] actionItems = collectElements(scenes[i]);
                for (int j = 0; j < actionItems.length; j++) {
                    if (addHeader) {
                        sb.append("<tr><td><font size=2><b>" + ResourceManager.getInstance().getText("text.resource.scene") + "</b></font></td><td><font size=2><b>"
                                + ResourceManager.getInstance().getText("text.resource.element") + "</b></font></td></tr>");
                        addHeader = false;
                    }
                    sb.append("<tr><td>" + scenes[i].getName() + "</td><td>" + actionItems[j].getName() + "</td></tr>");
                }
            }
        }
        sb.append("</table></html>");
        return sb.toString();
    }

    @Override
    public Font getFont() {
        // Starts as unused and turns false at the first scene with a match, which ends the scan.
        boolean unused = true;

        Scene[] scenes = this.sceneModel.getScenes();
        if (scenes != null) {
            for (int i = 0; i < scenes.length; i++) {
                ActionItem[] actionItems = collectElements(scenes[i]);
                if (actionItems.length != 0) {
                    unused = false;
                    break;
                }
            }

        }
        if (unused) {
            return AppTheme.BASE_FONT;
        } else {
            return AppTheme.ITALIC_FONT;
        }
    }

    public String getResourceId() {
        return resourceId;
    }

    @Override
    public ImageIcon getIcon() {
        return icon;
    }

    @Override
    public void onExpand(boolean expanded) {// NOPMD

    }

    @Override
    public void onSelect(TreeSelectionEvent e) {// NOPMD
        // Only the currently selected scene is searched here, not all scenes.
        ActionItem[] actionItems = collectElements(this.sceneModel.getSelectedScene());

        this.sceneModel.updateElements(actionItems);
    }

    public JPopupMenu buildPopupMenu() {
        // Cleared first because the same submenu is reused on every call; without this, entries
        // would pile up.
        this.editMenu.removeAll();

        boolean empty = true;
        ActionItem[] actionItems;
        Scene[] scenes = this.sceneModel.getScenes();

        if (scenes != null) {
            for (int i = 0; i < scenes.length; i++) {
                actionItems = collectElements(scenes[i]);

                if (actionItems != null) {
                    for (int j = 0; j < actionItems.length; j++) {
                        // Each entry is labelled with the scene name and the element view's item
                        // name, and its listener keeps that scene and view.
                        DrawableComponent drawableComponent = this.sceneModel.getElementView(actionItems[j]);
                        Scene scene = scenes[i];

                        JMenuItem menuItem = new JMenuItem(scene.getName() + " - " + drawableComponent.getItem().getName()); // NOPMD
                        menuItem.addActionListener(new ResourceMenuListener(this, scene, drawableComponent));
                        this.editMenu.add(menuItem);
                        empty = false;
                    }
                }
            }
        }

        // The submenu is disabled when no scene refers to the resource.
        this.editMenu.setEnabled(!empty);

        return popupMenu;
    }

}
