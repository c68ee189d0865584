package com.welvibex.utcsclient.scenedesign.ihcprojectnavigation;

import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.sceneproject.Scene;
import com.welvibex.utcsclient.sceneproject.SceneContainer;
import com.welvibex.utcsclient.sceneproject.SceneFunction;
import com.welvibex.utcsclient.sceneproject.SceneItem;
import com.welvibex.utcsclient.scenedesign.scene.SceneController;
import com.welvibex.utcsclient.utility.Messages;
import com.welvibex.utcsclient.widget.BaseSceneWidget;
import com.welvibex.utcsif.domain.resource.ResourceId;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.LinkedList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.TreeSelectionEvent;

/**
 * Represents a resource node within the tree whose popup menu lists the scene
 * elements using this resource.
 */
public class SceneResourceNode extends BaseNavNode {
    // controller for the scenes being designed
    private SceneController scene;

    // resource key for this node
    private final String key;

    // text displayed for this node in the tree
    private final String text;

    // resource name for this node
    private final String resourceName;

    // the icon displayed for this node
    private final ImageIcon icon;

    // indicates whether this resource is enabled
    private boolean enabled;

    // prepared popup menu associated with this node type when right mouse
    // menu is called
    private final JPopupMenu popupMenu;

    // submenu listing the scene elements that use this resource
    private JMenu editMenu;

    /** Constructor for the source scene leaf node. */
    public SceneResourceNode(
        SceneController scene,
        String text,
        String resourceName,
        String tooltip,
        ImageIcon icon,
        String key,
        ResourceId resource,
        boolean enabled,
        String selectedKey,
        JPopupMenu popupMenu) {

        // invoke the base class source node abstraction.
        super(resource, selectedKey);

        // remember the scene controller
        this.scene = scene;

        // remember the text being represented.
        this.text = text;
        this.resourceName = resourceName;

        // remember the icon
        this.icon = icon;

        // remember the key.
        this.key = key;

        // indicates whether this resource is enabled.
        this.enabled = enabled;

        // remember the popup menu for this source node.
        if (popupMenu == null) {
            // With no menu supplied, a new one is made, so the popup always exists and always
            // holds the edit submenu.
            popupMenu = new JPopupMenu("xx");
        }
        this.popupMenu = popupMenu;

        // Build the appropriate menu for an 'edit resource' popup menu item,
        // needed for items corresponding to this node
        editMenu = new JMenu(Messages.getInstance().getMessage("gtext.edit_resource"));
        // The separator and edit submenu are added to the supplied menu itself; a menu shared by
        // several nodes would get one separator and submenu per node.
        popupMenu.addSeparator();
        popupMenu.add(editMenu);
    }

    /** Retrieves the text displayed for this source node. */
    public String getText() {
        return text;
    }

    /** Retrieves the resource name of this source node. */
    public String getResourceName() {
        return resourceName;
    }

    /**
     * Indicates whether this source node is enabled.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /** Collects the scene's elements that use the resource of this node. */
    private SceneContainer[] filterElements(Scene _scene) {
        // Each element is added at most once: a direct resource match skips the entry scan, and
        // the entry scan stops at the first match.
        List collectedElements = new LinkedList();
        if (_scene != null) {
            SceneItem items[] = _scene.getItems();
            for (int j = 0; j < items.length; j++) {
                if (items[j] instanceof SceneContainer) {
                    SceneContainer element = (SceneContainer) items[j];
                    // Resources are compared by their value field, not by object identity.
                    if (element.getResource() != null && element.getResource().value == resource.value) {
                        collectedElements
                            .add(element);
                        continue;
                    }
                    SceneFunction functions[] = element.getEntries();
                    boolean included = false;
                    for (int i = 0; i < functions.length && !included; i++) {
                        // Unlike the element's own resource, each entry resource must be non-null
                        // or this comparison fails.
                        if (functions[i].getResource().value == resource.value) {
                            collectedElements
                                .add(element);
                            included = true;
                        }
                    }
                }
            }
        }

        // Return the collected elements as an array to accommodate copying to
        // the selection list in the scene controller.
        return (SceneContainer[]) collectedElements.toArray (new SceneContainer[] {
            });
    }

    /** Retrieves the tooltip for this source node. */
    public String getTooltip() {
        // The tooltip is an HTML table; with no matching elements it is just an empty table.
        StringBuffer buffer = new StringBuffer();
        buffer.append("<html><table>");

        // Determine is this is the first entry - for proper labeling
        boolean firstCollected = true;

        // Obtain the scenes and check if it includes this resource.
        Scene scenes[] = scene.getScenes();
        if (scenes != null) {
            for (int j = 0; j < scenes.length; j++) {
                // Retrieve the resource closure of this scene that correspond
                // to the type represented by this node.
                SceneContainer collectedElements[] = filterElements(scenes[j]);
                for (int k = 0; k < collectedElements.length; k++) {
                    // The header row is written only before the first match; no header appears
                    // when nothing matches.
                    if (firstCollected) {
                        // Set the header
                        buffer
                            .append("<tr><td><font size=2><b>" + Messages.getInstance().getMessage("text.resource.scene")
                                + "</b></font></td><td><font size=2><b>"
                                + Messages.getInstance().getMessage("text.resource.element") + "</b></font></td></tr>");
                        firstCollected = false;
                    }

                    // Add the name of this scene.
                    buffer.append("<tr><td>" + scenes[j].getTitle() + "</td><td>"
                        + collectedElements[k].getDisplayName() + "</td></tr>");
                }
            }
        }

        buffer.append("</table></html>");
        return buffer.toString();
    }

    /** Retrieves the font to use for this source node. */
    public Font getFont() {
        // Use the distinct font only when the resource appears in the closure
        // of any of the existing scenes.
        boolean closureExist = false;
        // Rendering calls this on every repaint, so the first scene with a match ends the scan
        // early.
        Scene scenes[] = scene.getScenes();
        if (scenes != null) {
            for (int j = 0; j < scenes.length; j++) {
                if (filterElements(scenes[j]).length != 0) {
                    closureExist = true;
                    break;
                }
            }
        }

        return closureExist ? Theme.USED_RESOURCE_FONT : Theme.PLAIN_FONT;
    }

    /** Retrieves the key for this source node. */
    public String getKey() {
        return key;
    }

    /** Retrieves the icon for this source node. */
    public ImageIcon getIcon() {
        return icon;
    }

    /** Retrieves the popup menu for this source node. */
    public JPopupMenu getPopupMenu() {
        // This function adds each one of the items representing a scene
        // element containing the resource represented by this node. This allows
        // one to go directly to the element in the scene implementation.
        editMenu.removeAll();
        boolean hasItem = false;
        Scene scenes[] = scene.getScenes();

        // For each scene....
        if (scenes != null) {
            for (int j = 0; j < scenes.length; j++) {
                SceneContainer collectedElements[] = filterElements(scenes[j]);
                if (collectedElements != null) {
                    for (int k = 0; k < collectedElements.length; k++) {
                        // For an element that fall into the resource closure...
                        BaseSceneWidget widget = scene.findWidget(collectedElements[k]);
                        // These final copies let the listener below use the scene and widget as
                        // they are at this point in the loop.
                        final Scene sceneEntry = scenes[j];
                        JMenuItem menuItem = new JMenuItem(scenes[j].getTitle() + " - "
                            + widget.getSceneElement().getDisplayName());
                        final BaseSceneWidget fwidget = widget;

                        // Add a handler that simulates selection of the scene
                        // containing this element and a double click action
                        // of that item.
                        menuItem.addActionListener(new ActionListener() {
                            public void actionPerformed(ActionEvent e) {
                                // Cause the scene containing the element to be selected.
                                scene.selectScene(sceneEntry);

                                // Prepare a synthetic event representing a
                                // double click.
                                MouseEvent mevent = new MouseEvent(fwidget, MouseEvent.MOUSE_RELEASED, e.getWhen(),
                                    e.getModifiers(), 0, 0, 2, false, MouseEvent.BUTTON1);

                                // Invoke the action - equivalent to double
                                // clicking on the item.
                                fwidget.handleMouseEvent(mevent);
                            }
                        });
                        editMenu.add(menuItem);
                        hasItem = true;
                    }
                }
            }
        }

        // Disable the menu item - when nothing collected.
        editMenu.setEnabled(hasItem);
        return popupMenu;
    }

    /** Called by the tree-expansion listener whenever the parent of this node was expanded or collapsed. */
    public void propagateExpanded(boolean expand) {
        // does nothing.
    }

    /** Default implementation for entry in the navigation tree. */
    public void onSelected(TreeSelectionEvent e) {
        // The default behavior generated selection for all the element in the
        // resource closure in the current scene.
        SceneContainer collectedElements[] = filterElements(scene.getCurrentScene());
        scene.selectElements(collectedElements);
    }
}
