package com.welvibex.utcsclient.scenenavigation;

import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.sceneproject.Scene;
import com.welvibex.utcsclient.utility.Messages;

import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.event.TreeSelectionEvent;

/**
 * A scene root object linked to a node in the scene navigator tree.
 *
 */
public class SceneNode  extends NavigationNode {

    //--------------------------------------------------------------------------
    // Private Variables
    //--------------------------------------------------------------------------
    private final Scene scene;

    private final ImageIcon icon;
    /**
     * Scene Pop up menu
     */
    private JPopupMenu popupMenu;

    //--------------------------------------------------------------------------
    // Constructors
    //--------------------------------------------------------------------------
    /**
     * Creates a scene node associated with the component.
     *
     * @param scene
     *            Scene to create node for.
     * @param iconFileName
     *            Name of icon image to associate with node.
     */
    public SceneNode(Scene scene,
                     String iconFileName, JPopupMenu menu) {
        // The icon is loaded through Messages each time a node is built this way.
        this(scene, Messages.getInstance().getIcon(iconFileName), menu);
    }

    /**
     * Creates a scene node associated with the component.
     * 
     * @param scene
     *            Scene to create node for.
     * @param icon
     *            ImageIcon to display for the node
     */
    public SceneNode(Scene scene,
                     ImageIcon icon, JPopupMenu menu) {
        // The user object is the name at creation time. getTitle reads the scene again, so a
        // renamed scene shows its new name.
        super(scene.getName());
        this.scene = scene;
        this.icon = icon;
        this.popupMenu = menu;
    }

    /**
     * 
     * @return Font to use to render node.
     */
    public Font getFont() {
        return Theme.baseFont;
    }

    /**
     * 
     * @return Popup menu for the node.
     */
    public JPopupMenu getPopupMenu() {
        return popupMenu;
    }

    /**
     * 
     * @return Root object associated with this named node.
     */
    public Scene getScene() 
    {
        return scene;
    }

    /**
     * 
     * @return Title to display for node.
     */
    public String getTitle() {
        // Read live from the scene on every repaint.
        return scene.getName();
    }

    /**
     * 
     * @return tooltip to display for scene in tree.
     */
    public String getTooltip() {
        // The scene description is used as the tooltip; a null description shows no tooltip.
        return scene.getDescription();
    }

    /**
     * 
     * @return Icon to be displayed in tree node.
     */
    public ImageIcon getIcon() {
        return icon;
    }

    /**
     * Called when the parent node is expanded or collapsed.
     * 
     * @param expanded
     *            set to be expanded.
     */
    public void setExpanded(boolean expanded) {
    }

    /**
     * 
     * Called when scene node is selected.
     * 
     * @param event
     *            Tree selection event.
     */
    public void onSelectionChanged(TreeSelectionEvent event) {

    }
}
