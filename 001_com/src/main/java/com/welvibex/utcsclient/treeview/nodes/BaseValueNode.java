/*
 * Base class for tree nodes that show one scene resource's runtime value and let the user toggle
 * logging of its changes. The constructor syncs a checkbox menu item with ResourceLogStore and
 * connects LogToggleListener to it. setActive subscribes the node to its resource. Each dataline
 * callback then posts a NodeRefreshTask to the Swing event thread, which makes the tree model
 * redraw the node. Subclasses supply the value text through getLabel.
 */
package com.welvibex.utcsclient.treeview.nodes;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultTreeModel;

import com.welvibex.format.ResourceId;
import com.welvibex.time.values.Value;
import com.welvibex.utcsclient.events.dataline.DatalineAllListener;
import com.welvibex.utcsclient.logging.Log;
import com.welvibex.utcsclient.logging.Logger;
import com.welvibex.utcsclient.scene.SceneResource;
import com.welvibex.utcsclient.ui.ComponentFactory;

public abstract class BaseValueNode extends TreeNodeBase implements DatalineAllListener {

    final JPopupMenu popupMenu = new JPopupMenu();
    ResourceLogStore store;
    final JCheckBoxMenuItem logItem = ComponentFactory.createCheckBoxMenuItem("text.userlog.log_runtime_value_changes");
    /**
     * Mirrors logItem's selection. LogToggleListener writes it and getIcon reads it to choose the
     * icon.
     */
    volatile boolean logging = false;
    final ImageIcon activeIcon;
    protected static String emptyText = "";
    protected static final Logger LOG = new Logger(BaseValueNode.class);
    protected final String tooltip;
    protected final String label;
    protected final ImageIcon inactiveIcon;
    protected final DefaultTreeModel treeModel;
    protected final SceneResource resource;

    public BaseValueNode(final DefaultTreeModel treeModel, final SceneResource resource, final String label, final String tooltip, final ImageIcon inactive, final ImageIcon active, final ResourceLogStore store) {
        super(resource);
        this.treeModel = treeModel;
        this.resource = resource;
        this.label = label;
        this.tooltip = tooltip;
        this.inactiveIcon = inactive;
        // With no active icon the inactive one serves for both states, so the icon never changes.
        if (active != null) {
            this.activeIcon = active;
        } else {
            this.activeIcon = inactive;
        }
        this.store = store;
        // A resource remembered as logged resumes logging here, which attaches the store's
        // listener to it and ticks the checkbox.
        if (store != null && store.isLogged(resource)) {
            store.startLogging(resource);
            logItem.setSelected(true);
        } else {
            logItem.setSelected(false);
        }
        logging = logItem.isSelected();

        // Without a store the popup stays empty and no toggle listener exists, so
        // LogToggleListener can rely on a non-null store.
        if (store != null) {
            popupMenu.add(logItem);
            logItem.addActionListener(new LogToggleListener(this));
        }
    }

    public JPopupMenu getPopupMenu() {
        return popupMenu;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getTooltip() {
        return tooltip;
    }

    @Override
    public ImageIcon getIcon() {
        if (logging) {
            return activeIcon;
        }
        return inactiveIcon;
    }

    public void onDatalineValue(final ResourceId id, final Value value) {
        refreshNode(resource);
    }

    public void onDatalineActivation(final ResourceId id, final Value activation, final boolean isInput) {
        refreshNode(resource);
    }

    @Override
    public void setActive(final boolean active) {
        // Enabled resources get a value listener and others a general listener. Deactivation
        // removes it through the matching branch, chosen by the current isEnabled result.
        if (active) {
            if (resource.isEnabled()) {
                resource.addValueListener(this);
            } else {
                resource.addListener(this);
            }
            refreshNode(resource);
        } else {
            if (resource.isEnabled()) {
                resource.removeValueListener(this);
            } else {
                resource.removeListener(this);
            }
        }
    }

    @Override
    public void onSelected(final TreeSelectionEvent e) {
        Log.log(LOG, "selectEvent...");
    }

    public SceneResource getResource() {
        return resource;
    }

    /**
     * The parameter is not used. The refresh is queued with invokeLater because Swing tree model
     * changes belong on the event dispatch thread.
     */
    protected void refreshNode(final SceneResource resource) {
        SwingUtilities.invokeLater(new NodeRefreshTask(this, this));
    }
}
