/*
 * Tree node for a resource entry whose title, description, name, icon and popup menu are fixed at
 * construction. Its label is fetched from ResourceLabels on every call. Its selection hooks do
 * nothing, so it never registers as a value listener, and logVisibility prints its visibility
 * state to standard output.
 */
package com.welvibex.utcsclient.treeview.tree;

import com.welvibex.utcsclient.resource.ResourceLabels;
import com.welvibex.utcsif.domain.resource.ResourceId;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.event.TreeSelectionEvent;

public class ResourceTreeNode extends BaseTreeNode {
    
    private final String title;
    private final String description;
    private final String name;
    /**
     * Holds objectResource, which selects the label text. The separate nodeResource is handed to
     * BaseTreeNode instead.
     */
    private final ResourceId resource;
    private final ImageIcon icon;
    private final JPopupMenu popupMenu;
    
    public ResourceTreeNode(String title, String description, ImageIcon icon, String name,
        ResourceId nodeResource, ResourceId objectResource, JPopupMenu popupMenu) {
        
        super(nodeResource);
        
        this.description = description;
        this.title = title;
        this.name = name;
        this.resource = objectResource;
        this.icon = icon;
        this.popupMenu = popupMenu;
    }
    
    public String getTitle() {
        return title;
    }
    
    public String getName() {
        return name;
    }
    
    public String getLabel() {
        // The label is looked up on each call rather than stored, so it shows whatever
        // ResourceLabels returns at that moment.
        return ResourceLabels.getText(resource);
    }
    
    public String getDescription() {
        return description;
    }
    
    public ImageIcon getIcon() {
        return icon;
    }
    
    public JPopupMenu getPopupMenu() {
        return popupMenu;
    }
    
    public void setSelected(boolean selected) {
    }
    
    public void onSelectionChanged(TreeSelectionEvent evt) {
    }
    
    public void logVisibility(boolean parentVisible) {
        System.out.println("LTN: " + this + ", some parent went visible: " + parentVisible + ". Am I visible: " + isVisible());
    }
    
    public void accept(TreeNodeVisitor visitor) {
        visitor.visit(this);
    }
}
