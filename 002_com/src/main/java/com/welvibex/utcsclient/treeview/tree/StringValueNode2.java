/*
 * Tree node that labels a resource as "name = text" from its current text. The label constructor
 * argument becomes the name, and getTitle and toString return only that name.
 */
package com.welvibex.utcsclient.treeview.tree;

import com.welvibex.utcsclient.resource.ResourceElement;
import com.welvibex.utcsclient.treeview.tree.ResourceLogStore;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeModel;

public final class StringValueNode2 extends ResourceValueNode {
    
    public StringValueNode2(DefaultTreeModel model, ResourceElement resource, final String label, String description,
        ImageIcon icon, ImageIcon selectedIcon, ResourceLogStore logStore) {
        
        super(model, resource, label, description, icon, selectedIcon, logStore);
    }
    
    public String getLabel() {
        
        if (resource.hasCurrentValue()) {
            String text = resource.getCurrentText();
            // Null text gives the bare name, and no value gives the name plus emptyText. So "Port"
            // with text "8080" reads "Port = 8080".
            return text != null ? name + " = " + text : name;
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
