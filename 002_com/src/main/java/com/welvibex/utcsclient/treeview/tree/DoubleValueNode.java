/*
 * Tree node that carries a fixed double value, set at construction beside the resource, icons and
 * log store that are passed to AbstractValueNode. Its accept method sends it to the visitor's
 * DoubleValueNode overload.
 */
package com.welvibex.utcsclient.treeview.tree;

import com.welvibex.utcsclient.resource.ResourceElement;
import com.welvibex.utcsclient.treeview.tree.ResourceLogStore;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeModel;

public class DoubleValueNode extends AbstractValueNode {
    
    /**
     * The value is final, so getValue always returns the construction-time number and does not
     * follow later resource changes.
     */
    private final double value;
    
    public DoubleValueNode(DefaultTreeModel model, ResourceElement resource, double value,
        String audioText, String description, ImageIcon icon, ImageIcon selectedIcon, ResourceLogStore logStore) {
        
        super(model, resource, audioText, description, icon, selectedIcon, logStore);
        this.value = value;
    }
    
    public double getValue() {
        return value;
    }
    
    public void accept(TreeNodeVisitor visitor) {
        visitor.visit(this);
    }
}
