/*
 * Tree node that labels a resource as "name = current text" with no check on the text. A null text
 * is therefore concatenated as the string "null". getTitle and toString give just the name.
 */
package com.welvibex.utcsclient.treeview.tree;

import com.welvibex.utcsclient.resource.ResourceElement;
import com.welvibex.utcsclient.treeview.tree.ResourceLogStore;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeModel;

public final class RawValueNode extends ResourceValueNode {

    public RawValueNode(DefaultTreeModel model, ResourceElement resource, String audioText, String description,
        ImageIcon icon, ImageIcon selectedIcon, ResourceLogStore logStore) {
        
        super(model, resource, audioText, description, icon, selectedIcon, logStore);
    }

    public String getLabel() {
        // Without a current value, the label is the name followed by the shared emptyText suffix.
        if (resource.hasCurrentValue()) {
            return name + " = " + resource.getCurrentText();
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
