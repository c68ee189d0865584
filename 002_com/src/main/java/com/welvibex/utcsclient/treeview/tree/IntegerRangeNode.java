/*
 * Tree node for an integer range resource. Its label shows the current integer, and its
 * description adds the allowed interval. The label reads the current IntegerRangeValue on every
 * call. getTitle and toString give only the bare name from ResourceValueNode, and accept sends the
 * node to the visitor's IntegerRangeNode overload.
 */
package com.welvibex.utcsclient.treeview.tree;

import com.welvibex.utcsclient.resource.ResourceElement;
import com.welvibex.utcsclient.treeview.tree.ResourceLogStore;
import com.welvibex.utcsclient.utility.Messages;
import com.welvibex.utcsif.domain.resourcevalue.IntegerRangeValue;
import com.welvibex.utcsif.domain.resourcevalue.ResourceValue;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeModel;

public final class IntegerRangeNode extends ResourceValueNode {
    
    public IntegerRangeNode(DefaultTreeModel model, ResourceElement resource, String audioText, String description,
        ImageIcon icon, ImageIcon selectedIcon, ResourceLogStore logStore) {
        
        super(model, resource, audioText, description, icon, selectedIcon, logStore);
    }
    
    public String getLabel() {
        
        StringBuffer sb = new StringBuffer();
        // The current value must be an IntegerRangeValue, because any other type throws
        // ClassCastException at the cast. With name "Level" and value 7 the label is "Level = 7";
        // with no value it is the name plus emptyText.
        if (resource.hasCurrentValue()) {
            IntegerRangeValue irv = (IntegerRangeValue) resource.getCurrentValue();
            sb.append(name).append(" = ").append(String.valueOf(irv.getValue()));
        } else {
            sb.append(name).append(emptyText);
        }
        return sb.toString();
    }
    
    public String getTitle() {
        return super.getLabel();
    }
    
    public String getDescription() {
        String description = super.getDescription();
        if (resource != null) {
            if (resource.hasCurrentValue()) {
                ResourceValue currentValue = resource.getCurrentValue();
                if (currentValue instanceof IntegerRangeValue) {
                    IntegerRangeValue range = (IntegerRangeValue) currentValue;
                    int min = range.getMinimum();
                    int max = range.getMaximum();
                    // The interval is added only when both bounds are set. If either bound is
                    // Integer.MIN_VALUE or Integer.MAX_VALUE, the range counts as unbounded and
                    // the description is left unchanged.
                    if (min != Integer.MIN_VALUE && max != Integer.MAX_VALUE) {
                        // A null or blank base description gets no separator. With base "Level"
                        // and bounds 0 and 10, the result is "Level - " followed by the localized
                        // interval text filled with "0" and "10".
                        String prefix = description != null && description.trim().length() > 0 ? description + " - " : "";
                        description = prefix + Messages.getInstance().getText("text.serviceview.integer_in_the_interval",
                            new Object[] {
                                new StringBuffer().append("").append(min).toString(),
                                new StringBuffer().append("").append(max).toString()
                            });
                    }
                }
            }
        }
        
        return description;
    }
    
    public String toString() {
        return getTitle();
    }
    
    public void accept(TreeNodeVisitor visitor) {
        visitor.visit(this);
    }
}
