/*
 * Tree node for a boolean resource whose label shows the current value as localized text. It takes
 * the value's text key, looks it up through Messages and shows "name = text". getTitle and
 * toString return only the bare name.
 */
package com.welvibex.utcsclient.treeview.tree;

import com.welvibex.utcsclient.resource.ResourceElement;
import com.welvibex.utcsclient.treeview.tree.ResourceLogStore;
import com.welvibex.utcsclient.utility.Messages;
import com.welvibex.utcsif.domain.resourcevalue.BooleanResourceValue;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeModel;

public final class LocalizedValueNode extends ResourceValueNode {

    public LocalizedValueNode(DefaultTreeModel model, ResourceElement resource, String audioText, String description,
        ImageIcon icon, ImageIcon selectedIcon, ResourceLogStore logStore) {
        
        super(model, resource, audioText, description, icon, selectedIcon, logStore);
    }
    
    public String getLabel() {
        // The current value must be a BooleanResourceValue, or the cast throws ClassCastException.
        // Without a value, the label is the name plus emptyText.
        if (resource.hasCurrentValue()) {
            BooleanResourceValue b = (BooleanResourceValue) resource.getCurrentValue();
            String str = Messages.getInstance().getText(b.getTextKey());
            return name + " = " + str;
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
