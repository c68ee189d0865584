package com.welvibex.utcsclient.treeview.tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultTreeModel;

import com.welvibex.utcsclient.domain.listener.ResourceListener;
import com.welvibex.utcsclient.logging.Logger;
import com.welvibex.utcsclient.resource.ControllerResource;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsif.domain.resource.ResourceId;
import com.welvibex.utcsif.domain.resourcevalue.ResourceValue;

/** Abstract class of nodes for all UTC resources that can be connected to the
  * live runtime log. */
public abstract class LoggableResourceNode extends BaseTreeNode implements ResourceListener
{
    // Node state
    final JPopupMenu popupMenu = new JPopupMenu();
    /**
     * Set once in the constructor; when null the log menu item is never added and the action
     * listener below is never registered, so logTarget is never dereferenced.
     */
    TreeBuilder logTarget;
    final JCheckBoxMenuItem logItem = ComponentFactory.createCheckBoxMenuItem("text.userlog.log_runtime_value_changes");
    /**
     * Volatile because the checkbox listener writes it on the event thread while getIcon may be
     * read from resource callbacks on other threads.
     */
    volatile boolean logEnabled = false;
    final ImageIcon selectedIcon;
    protected static String noValueSuffix = "";
    protected static final Logger logger = new Logger(LoggableResourceNode.class);
    protected final String key;
    protected final String label;
    protected final ImageIcon icon;
    protected final DefaultTreeModel treeModel;
    protected final ControllerResource resource;

    /**
     * Constructor to create a new node for a controller resource
     * @param treeModel Tree model to invoke nodeChanged upon
     * @param resource Controller resource object
     * @param label Label of the resource
     * @param key Key of the node
     * @param icon Icon for the node when not logged
     * @param selected Icon for the node when it is logged; null to show the other icon in all situations
     * @param target Tree builder that keeps track of logged resources; null to show no log menu item
     */
    public LoggableResourceNode(DefaultTreeModel treeModel, ControllerResource resource, String label, String key, ImageIcon icon,
                                ImageIcon selected, TreeBuilder target)
    {
        // store the resource
        super(resource);
        this.treeModel = treeModel;
        this.resource = resource;

        // store all the labels and icon properties
        this.key = key;
        this.label = label;
        this.icon = icon;
        // Falling back to the plain icon means getIcon never returns null just because no logged
        // icon was supplied.
        if (selected != null)
            this.selectedIcon = selected;
        else
            this.selectedIcon = icon;

        // configure the state of the log item menu
        this.logTarget = target;
        // Only a resource the target already reports as logged is re-registered here, so a rebuilt
        // node picks up the previous log state instead of resetting it.
        if (target != null && target.isLogged(resource))
        {
            target.startLogging(resource);
            logItem.setSelected(true);
        }
        else
        {
            logItem.setSelected(false);
        }

        // Mirrors the checkbox so getIcon agrees with the menu from the first paint; stays false
        // whenever target is null.
        this.logEnabled = logItem.isSelected();

        // add the checkbox menu to the popup
        if (target != null)
        {
            this.popupMenu.add(logItem);

            // handle checkbox changes
            this.logItem.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // get current state
                    logEnabled = logItem.isSelected();
                    // logEnabled is updated before the target is told, so a refresh triggered by
                    // startLogging already sees the new icon state.
                    if (logEnabled)
                    {
                        logTarget.startLogging(resource);
                    }
                    else
                    {
                        logTarget.stopLogging(resource);
                    }
                }
            }
            );
        }
    }

    /** Return this node's associated pop-up menu */
    public JPopupMenu getPopupMenu() { return popupMenu; }

    /** Return node label */
    public String getLabel() { return label; }

    /** Return node key */
    public String getKey() { return key; }

    /**
     * Return the correct icon resource, depending on whether this node
     * is connected to the live log or not
     */
    public ImageIcon getIcon()
    {
        // Switches icons only; with no separate logged icon both branches return the same image.
        if (logEnabled)
            return selectedIcon;
        else
            return icon;
    }

    /**
     * Implements the ResourceListener interface, refreshes the node when
     * the resource is updated
     */
    public void onResourceUpdate(ResourceId id, ResourceValue updatedValue)
    {
        // The id and value arguments are ignored; the node always refreshes its own resource.
        refresh(resource);
    }

    /**
     * Implements the ResourceListener interface, refreshes the node when
     * the value changes.
     */
    public void onResourceValue(ResourceId id, ResourceValue updatedValue, boolean isMonitored)
    {
        refresh(resource);
    }

    /**
     * Start or stop listening to the resource. When starting, the node
     * is refreshed as well.
     */
    public void applyChecked(boolean checked)
    {
        // Must be called with strictly alternating values: the add and remove calls pick the same
        // listener kind from usesValueListener, and a repeated true would register this node
        // twice.
        if (checked)
        {
            // start listening to the resource
            if (resource.usesValueListener())
                resource.addValueListener(this);
            else
                resource.addListener(this);

            // Refreshes at once so the label shows the current value without waiting for the next
            // resource change.
            refresh(resource);
        }
        else
        {
            // stop listening to the resource
            if (resource.usesValueListener())
                resource.removeValueListener(this);
            else
                resource.removeListener(this);
        }
    }

    /** When a tree node is selected, we only log it */
    public void onTreeSelection(TreeSelectionEvent e)
    {
        com.welvibex.utcsclient.logging.LogUtil.log(logger, "selectEvent...");
    }

    /** Return the resource object of this node */
    public ControllerResource getResource() { return resource; }

    /** Force a refresh of the view by calling nodeChanged on the tree model */
    protected void refresh(final ControllerResource res)
    {
        // update the node on the event dispatch thread
        SwingUtilities.invokeLater(new Runnable()
        {
            // nodeChanged touches Swing model listeners, so it runs on the event dispatch thread
            // even when the resource fires from another thread.
            public void run()
            {
                treeModel.nodeChanged(LoggableResourceNode.this);
            }
        }
        );

    }
}
