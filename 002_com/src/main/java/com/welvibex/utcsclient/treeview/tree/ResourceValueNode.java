/*
 * Base for tree nodes that show a live resource value. Its popup holds a checkbox that turns
 * runtime-value logging on and off in a ResourceLogStore. While the node is selected in the tree,
 * it is registered as a listener on the resource. Each value change posts nodeChanged to the tree
 * model, so the tree repaints the subclass's label. While logging is on, the icon switches to
 * selectedIcon.
 */
package com.welvibex.utcsclient.treeview.tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.welvibex.utcsclient.domain.listener.ResourceValueListener;
import com.welvibex.utcsclient.logging.Log;
import com.welvibex.utcsclient.logging.Logger;
import com.welvibex.utcsclient.resource.ResourceElement;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsif.domain.resource.ResourceId;
import com.welvibex.utcsif.domain.resourcevalue.ResourceValue;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultTreeModel;

public abstract class ResourceValueNode extends BaseTreeNode implements ResourceValueListener {
    
    protected final String name;
    protected final String description;
    
    final JPopupMenu popupMenu = new JPopupMenu();
    final JCheckBoxMenuItem logCheckBox = ComponentFactory.createCheckBoxMenuItem("text.userlog.log_runtime_value_changes");
    
    protected final ImageIcon icon;
    final ImageIcon selectedIcon;

    protected final DefaultTreeModel model;
    protected final ResourceElement resource;
    ResourceLogStore logStore;
    
    /**
     * Tracks the logging checkbox, not tree selection, and decides the icon in getIcon. It is
     * volatile so that other threads see writes made by the checkbox listener.
     */
    volatile boolean selected = false;

    /**
     * Suffix that subclasses append to the name when there is no current value. It is empty as
     * initialised here and shared by every node.
     */
    protected static String emptyText = "";

    static Class classCache;

    /**
     * The logger's class is resolved once through classForName and cached in classCache during
     * static initialisation.
     */
    protected static final Logger logger = new Logger(classCache == null
            ? (classCache = classForName("com.welvibex.utcsclient.treeview.tree.q"))
            : classCache);

    
    public ResourceValueNode(DefaultTreeModel model, ResourceElement resource, String name, String description,
        ImageIcon icon, ImageIcon selectedIcon, ResourceLogStore logStore) {
        
        super(resource);
        
        this.model = model;
        this.resource = resource;
        this.description = description;
        this.name = name;
        this.icon = icon;
        // A null selectedIcon falls back to icon, so turning logging on keeps showing the plain
        // icon.
        if (selectedIcon != null) {
            this.selectedIcon = selectedIcon;
        } else {
            this.selectedIcon = icon;
        }
        this.logStore = logStore;
        
        // If the store already logs this resource, logging is started again and the checkbox
        // begins ticked. Without a store, the checkbox stays unticked.
        if (logStore != null && logStore.isLogged(resource)) {
            logStore.startLogging(resource);
            logCheckBox.setSelected(true);
        } else {
            logCheckBox.setSelected(false);
        }
        
        selected = logCheckBox.isSelected();
        
        // The checkbox is added only when a store exists, because its listener dereferences
        // logStore.
        if (logStore != null) {
            popupMenu.add(logCheckBox);
            logCheckBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    selected = logCheckBox.isSelected();
                    if (selected) {
                        ResourceValueNode.this.logStore.startLogging(ResourceValueNode.this.resource);
                    } else {
                        ResourceValueNode.this.logStore.stopLogging(ResourceValueNode.this.resource);
                    }
                }
            });
        }
    }
    
    public JPopupMenu getPopupMenu() {
        return popupMenu;
    }
    
    public String getLabel() {
        return name;
    }
    
    public String getDescription() {
        return description;
    }
    
    public ImageIcon getIcon() {
        return selected ? selectedIcon : icon;
    }
    
    // ResourceValueListener
    
    public void valueChanged(final ResourceId resource, ResourceValue value) {
        refreshNode(this.resource);
    }
    
    public void valueChanged(final ResourceId resource, ResourceValue value, final boolean forwardedEvent) {
        refreshNode(this.resource);
    }
    
    /**
     * Uses addListener for an enabled resource and addCurrentListener otherwise, then refreshes
     * once so the label is current on selection. Deselecting removes the node from the list that
     * isEnabled chooses at that moment.
     */
    public void setSelected(boolean selected) {
        if (selected) {
            if (resource.isEnabled()) {
                resource.addListener(this);
            } else {
                resource.addCurrentListener(this);
            }
            refreshNode(resource);
        } else {
            if (resource.isEnabled()) {
                resource.removeListener(this);
            } else {
                resource.removeCurrentListener(this);
            }
        }
    }
    
    public void onSelectionChanged(TreeSelectionEvent e2) {
        Log.debug(logger, "selectEvent...");
    }
    
    public ResourceElement getResource2() {
        return resource;
    }
    
    /**
     * Defers nodeChanged to the event dispatch thread through invokeLater, because value events
     * can arrive on other threads and the Swing tree model must be changed on the dispatch thread.
     */
    protected void refreshNode(ResourceElement resource) {
        // Notify the tree model on the event dispatch thread
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                model.nodeChanged(ResourceValueNode.this);
            }
        });
    }

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A missing class is rethrown as NoClassDefFoundError with the original exception as
            // its cause, which makes the static logger initialiser fail.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
