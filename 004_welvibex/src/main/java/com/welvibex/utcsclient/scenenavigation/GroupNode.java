package com.welvibex.utcsclient.scenenavigation;

import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.scene.GroupKind;
import com.welvibex.utcsclient.sceneproject.Scene;
import com.welvibex.utcsclient.utility.Messages;

import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.event.TreeSelectionEvent;

/**
 * Scene group node.
 * A scene group node has children scene nodes
 * 
 */
public final class GroupNode  extends NavigationNode 
{
    private final ImageIcon icon;
    private String title;
    private String tooltip;
    private JPopupMenu popupMenu;
    private GroupKind kind;

    public GroupNode(String title, String tooltip, String iconfile) 
    {
        // Defaults to the scene view kind with no popup menu.
        this(title, tooltip, iconfile, null, Scene.SCENE_VIEW_KIND);
    }
    
    public GroupNode(String title, String tooltip, String iconfile, JPopupMenu popupMenu, GroupKind kind) 
    {
        // The raw key is kept as the user object; title and tooltip hold the resolved text from
        // Messages.
        super(title);
        this.title = Messages.getInstance().getString(title);
        this.tooltip = Messages.getInstance().getString(tooltip);
        // A null icon file leaves the icon null, and the renderer then keeps its default icon.
        if( iconfile != null )
            this.icon = Messages.getInstance().getIcon(iconfile);
        else
            this.icon = null;
        this.popupMenu = popupMenu;
        this.kind = kind;
    }
    
    /**
     * 
     * @return Font to use to render node.
     */
    public Font getFont() {
        return Theme.emphasisFont;
    }

    /**
     * Set group node title.
     * 
     * @param newTitle
     *            Title use use for group node.
     */
    
    public void setTitle(String newTitle) {
        // The text is stored as given, not looked up in Messages as the constructor does.
        this.title = newTitle;
    }

    /**
     * Set group node tooltip.
     * 
     * @param newTooltip
     *            Tooltip use use for group node.
     */
    public void setTooltip(String newTooltip) {
        this.tooltip = newTooltip;
    }

    /**
     * 
     * @return Group node title.
     */
    public String getTitle() {
        return title;
    }

    /**
     * 
     * @return Group node tooltip.
     */
    public String getTooltip() {
        return tooltip;
    }

    /**
     * 
     * @return Group node icon.
     */
    public ImageIcon getIcon() {
        return icon;
    }

    /**
     * Returns the kind of group.
     */
    public GroupKind getKind() {
        return kind;
    }

    /**
     * Called when the parent node is expanded or collapsed. GroupNodes
     * ignore this.
     *
     * @param expanded
     *            set to be expanded.
     */
    public void setExpanded(boolean expanded) {
        // groups can ignore this!
    }

    /**
     * Called when the node is selected.
     * 
     * @param event
     *            Tree selection event.
     */
    public void onSelectionChanged(TreeSelectionEvent event) {
        // Group nodes need not respond to this
    }

    /**
     * May be null, in which case PopupMouseHandler shows nothing.
     */
    public JPopupMenu getPopupMenu() {
        return popupMenu;
    }
}
