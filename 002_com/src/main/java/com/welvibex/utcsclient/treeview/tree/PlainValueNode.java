/*
 * Tree node that labels a resource with its current text as "name = text" and falls back to the
 * name alone. getTitle and toString return just the name.
 */
package com.welvibex.utcsclient.treeview.tree;

import com.welvibex.utcsclient.resource.ResourceElement;
import com.welvibex.utcsclient.treeview.tree.ResourceLogStore;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeModel;

public final class PlainValueNode extends ResourceValueNode {

    public PlainValueNode(DefaultTreeModel model, ResourceElement resource, String name, String description,
        ImageIcon icon, ImageIcon selectedIcon, ResourceLogStore logStore) {
        
        super(model, resource, name, description, icon, selectedIcon, logStore);
    }

    public String getLabel() {
        if (resource.hasCurrentValue()) {
            String str = resource.getCurrentText();
            // Null text gives the bare name rather than "name = null". So "Mode" with text "Auto"
            // becomes "Mode = Auto", but with null text it stays "Mode".
            return str != null ? name + " = " + str : name;
        } else {
            return name + emptyText;
        }
    }
    
    public String getTitle() {
        return super.getLabel();
    }
    
    public String toString() {
        return getTitle();
    }
    
    public void accept(TreeNodeVisitor visitor) {
        visitor.visit(this);
    }
}
