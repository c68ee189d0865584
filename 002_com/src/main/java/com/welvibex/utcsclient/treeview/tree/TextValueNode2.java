/*
 * Tree node that shows a resource's current text after its name. Visitors reach it through the
 * TextValueNode2 overload, and getTitle and toString give the bare name.
 */
package com.welvibex.utcsclient.treeview.tree;

import com.welvibex.utcsclient.resource.ResourceElement;
import com.welvibex.utcsclient.treeview.tree.ResourceLogStore;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeModel;

public final class TextValueNode2 extends ResourceValueNode {
   
    public TextValueNode2(DefaultTreeModel model, ResourceElement resource, String name, String description,
        ImageIcon icon, ImageIcon selectedIcon, ResourceLogStore logStore) {
        
        super(model, resource, name, description, icon, selectedIcon, logStore);
    }

    public String getLabel() {
        if (resource.hasCurrentValue()) {
            String str = resource.getCurrentText();
            // With name "Power" and text "On" the label is "Power = On"; null text drops the
            // suffix and leaves "Power".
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
