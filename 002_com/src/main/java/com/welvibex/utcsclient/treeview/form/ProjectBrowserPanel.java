/*
 * Lays out the project browser: two ProjectTreePanel trees side by side above a split that holds a
 * DatalineLogPanel and a detail area. loadProject fetches and parses the project file from the
 * controller service and fills both trees with one shared ResourceLogStore; refresh empties them
 * again, and a failed load also ends in refresh. Selecting in one tree clears the other, and both
 * feed one TreeSelectionHandler bound to the shared DetailContainerPanel. The divider positions of
 * the three split panes are read from and written back to the Messages preferences under fixed
 * keys.
 */
package com.welvibex.utcsclient.treeview.form;

import com.welvibex.utcs.webservice.ControllerService;
import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.connector.ConnectionManager;
import com.welvibex.utcsclient.connector.ResourceValueHub;
import com.welvibex.utcsclient.dataview.DatalineLogPanel;
import com.welvibex.utcsclient.domain.listener.ResourceValueListener;
import com.welvibex.utcsclient.form.OptionDialog;
import com.welvibex.utcsclient.form.ProgressMonitor;
import com.welvibex.utcsclient.logging.Logger;
import com.welvibex.utcsclient.project.ProjectFile;
import com.welvibex.utcsclient.project.ProjectFileService;
import com.welvibex.utcsclient.resource.ResourceElement;
import com.welvibex.utcsclient.resource.ResourceLabels;
import com.welvibex.utcsclient.resource.ResourceRegistry;
import com.welvibex.utcsclient.treeview.tree.ResourceLogStore;
import com.welvibex.utcsclient.treeview.tree.TreeSelectionHandler;
import com.welvibex.utcsclient.utility.Messages;
import com.welvibex.utcsif.domain.ImageResource;
import com.welvibex.utcsif.domain.resource.ResourceId;
import com.welvibex.utcsif.domain.resource.ValueFormatter;
import com.welvibex.utcsif.domain.resourcevalue.ResourceValue;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public final class ProjectBrowserPanel extends JPanel {

    private TreeSelectionHandler resourceTree;
    private final static Logger logger = new Logger(ProjectBrowserPanel.class);
    private DefaultTreeModel treeModel;
    private DefaultMutableTreeNode connectedRoot;
    private DefaultMutableTreeNode disconnectedRoot;
    private JSplitPane mainSplit;
    private JSplitPane treeSplit;
    private JSplitPane infoSplit;

    /**
     * Shown in the detail area while no project is loaded; initLayout and refresh put it in place.
     */
    private final JPanel placeholder = new JPanel();
    /**
     * Shared by the selection handler and both TreeKeyHandler instances, so selection and keys in
     * either tree drive the same detail view.
     */
    private final DetailContainerPanel detailPanel = new DetailContainerPanel();
    /**
     * Container whose single child showDetail swaps between placeholder and detailPanel.
     */
    private final JPanel detailHolder = new JPanel();

    private final ProjectTreePanel connectedTree = new ProjectTreePanel(true);
    private final ProjectTreePanel disconnectedTree = new ProjectTreePanel(false);

    /**
     * Receives the log lines written by the ResourceValueListener below; loadProject starts it and
     * refresh resets it.
     */
    final DatalineLogPanel logView = new DatalineLogPanel();

    /**
     * Built once in the constructor and handed to both trees on every load, so both trees share
     * the same listener and preferences.
     */
    ResourceLogStore treeBuilder;

    public ProjectBrowserPanel() {
        try {
            initLayout();
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }

        // Writes one log line per accepted value change, built as the resource's label, then " =
        // ", then the value formatted with the element's value type.
        ResourceValueListener rvl = new ResourceValueListener() {

            @Override
            public void onValueChanged(ResourceId id, ResourceValue v, boolean flag) {

                // Changes reported with a false flag are dropped without logging.
                if (!flag) {
                    return;
                }
                // Lines are only written while ConnectionManager reports a live connection.
                if (ConnectionManager.getInstance().isConnected()) {
                    ValueFormatter formatter = null;
                    // contains is checked first so getOrCreate only looks up an existing element;
                    // for an unknown id the formatter stays null and formatValue receives null.
                    if (ResourceRegistry.getInstance().contains(id)) {
                        ResourceElement re = ResourceRegistry.getInstance().getOrCreate(id, null);
                        if (re != null) {
                            formatter = re.getValueType();
                        }
                    }
                    logView.logLocalChange(ResourceLabels.getText(id) + " = " + ResourceElement.formatValue(v, formatter));
                }
            }

        };
        treeBuilder = new ResourceLogStore(Messages.getInstance().getPreferences(), rvl);

    }

    public void loadProject(ControllerService service, ProgressMonitor r) {
        final ResourceValueHub hub;

        try {
            // The registry is emptied before the new project is parsed so elements from a
            // previously loaded project are not mixed in.
            ResourceRegistry.getInstance().clear();

            hub = ConnectionManager.getInstance().getResourceHub();
            // The hub stays suspended for the whole fetch and parse; the finally block below
            // queues the resume even if parsing throws.
            hub.setSuspended(true);

            try {
                r.setMessage("text.tree.fetching_ihcprojectfile");

                ImageResource imageresource = new ImageResource(ProjectFileService.loadProjectFile(service));
                byte ad[] = imageresource.getData();
                
                // A null or zero-length download means the server holds no project: an error
                // dialog is shown and the trees are left as they were.
                if (ad == null || ad.length == 0) {
                    OptionDialog.showErrorMessage(this, "text.project.no_project_on_server");
                }
                else {
                    r.setMessage("text.tree.parsing_ihcprojectfile");
                    ProjectFile projectfile = new ProjectFile(ad, true);

                    // The major revision reaches the shared store before either tree is populated,
                    // so both trees are built against the same revision.
                    treeBuilder.setProjectVersion(projectfile.getInfo().projectMajorRevision);
                    connectedTree.populateTree(projectfile, r, treeBuilder);
                    disconnectedTree.populateTree(projectfile, r, treeBuilder);

                    logView.start();

                    // The detail panel replaces the placeholder. Selecting row 0 of the connected
                    // tree fires the selection listener that populateTree just attached, so the
                    // first node's details appear at once.
                    showDetail(detailPanel);
                    connectedTree.getTree().setSelectionRow(0);
                }

            }
            finally {
                // Resume the resource hub once loading has finished.
                EventQueue.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        // Runs later on the event dispatch thread, after the events already
                        // waiting in the queue.
                        hub.setSuspended(false);
                    }
                });
                
            }

            // Divider positions are restored again now that the panel has a real size, which the
            // defaults depend on. For example, a height of 600 gives a main default of 400 and a
            // width of 800 gives 400 for both horizontal splits. Stored values take precedence,
            // and max clamps negative values to 0.
            int i = java.lang.Math.max(0, Messages.getInstance().getPreferences().getInt("lastDividerLocation", getHeight() * 2 / 3));
            mainSplit.setDividerLocation(i);

            int ii = java.lang.Math.max(0, Messages.getInstance().getPreferences().getInt("lastDividerLocation_Tree", getWidth() / 2));
            treeSplit.setDividerLocation(ii);

            int iii = java.lang.Math.max(0, Messages.getInstance().getPreferences().getInt("lastDividerLocation_Info", getWidth() / 2));
            infoSplit.setDividerLocation(iii);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            refresh();
        }
    }

    /**
     * Returns the panel to its unloaded state; each tree's clearTree records which resources were
     * expanded so that a later load of the same major revision can reopen them.
     */
    public void refresh() {
        logView.reset();
        showDetail(placeholder);
        connectedTree.clearTree();
        disconnectedTree.clearTree();
    }

    void initLayout()
    throws Exception {
        setLayout(new BorderLayout());
        detailHolder.setLayout(new BorderLayout());
        setBackground(Theme.BACKGROUND);
        placeholder.setBackground(Theme.BACKGROUND);

        String s = Messages.getInstance().getText("gtext.connected_rootname");
        String s1 = Messages.getInstance().getText("gtext.disconnected_rootname");

        connectedRoot = new DefaultMutableTreeNode(s);
        disconnectedRoot = new DefaultMutableTreeNode(s1);

        treeModel = new DefaultTreeModel(new DefaultMutableTreeNode(s1));

        // One handler serves both trees; it receives the selection events forwarded by the two
        // listeners below.
        resourceTree = new TreeSelectionHandler(detailPanel);

        // The listener is only stored here. ProjectTreePanel attaches it in populateTree and
        // detaches it in clearTree, so selections reach the handler only while a project is
        // loaded.
        connectedTree.setSelectionListener(new TreeSelectionListener() {

            @Override
            public void valueChanged(TreeSelectionEvent event) {
                // A new selection here clears the other tree. That clearing produces a removal
                // event there, for which isAddedPath is false, so the two listeners do not keep
                // clearing each other.
                if (event.isAddedPath()) {
                    disconnectedTree.getTree().setSelectionRows(new int[0]);
                }
                resourceTree.valueChanged(event);
            }

        });

        disconnectedTree.setSelectionListener(new TreeSelectionListener() {

            @Override
            public void valueChanged(TreeSelectionEvent event) {
                if (event.isAddedPath()) {
                    connectedTree.getTree().setSelectionRows(new int[0]);
                }
                resourceTree.valueChanged(event);
            }

        });

        // Every key listener already registered on the tree is removed first, which leaves
        // TreeKeyHandler as its only key listener.
        KeyListener listeners[] = connectedTree.getTree().getKeyListeners();
        for (int i = 0; i < listeners.length; i++) {
            connectedTree.getTree().removeKeyListener(listeners[i]);
        }
        connectedTree.getTree().addKeyListener(new TreeKeyHandler(detailPanel));

        listeners = disconnectedTree.getTree().getKeyListeners();
        for (int i = 0; i < listeners.length; i++) {
            disconnectedTree.getTree().removeKeyListener(listeners[i]);
        }
        disconnectedTree.getTree().addKeyListener(new TreeKeyHandler(detailPanel));

        connectedTree.getTree().setSelectionRow(0);

        treeSplit = new JSplitPane(
                JSplitPane.HORIZONTAL_SPLIT,
                connectedTree,
                disconnectedTree
        );
        treeSplit.setBorder(null);
        treeSplit.setOneTouchExpandable(true);
        treeSplit.setDividerSize(6);

        // The log view gets its own scroll pane, so it scrolls independently of the detail area
        // beside it.
        javax.swing.JScrollPane sp = new javax.swing.JScrollPane();
        sp.setWheelScrollingEnabled(true);
        sp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        sp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        sp.setViewportView(logView);

        infoSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, sp, detailHolder);
        infoSplit.setBorder(null);
        infoSplit.setOneTouchExpandable(true);
        infoSplit.setDividerSize(6);
        infoSplit.setContinuousLayout(true);

        // Final layout: the two trees on top, with the log and the details below.
        mainSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, treeSplit, infoSplit);
        mainSplit.setBorder(null);
        mainSplit.setOneTouchExpandable(true);
        mainSplit.setDividerSize(7);

        // During construction the panel has not been laid out yet, so getHeight and getWidth
        // return 0 and these defaults are 0; loadProject repeats this step with the real size.
        int i = java.lang.Math.max(0, Messages.getInstance().getPreferences().getInt("lastDividerLocation", getHeight() * 2 / 3));
        mainSplit.setDividerLocation(i);

        int ii = java.lang.Math.max(0, Messages.getInstance().getPreferences().getInt("lastDividerLocation_Tree", getWidth() / 2));
        treeSplit.setDividerLocation(ii);

        int iii = java.lang.Math.max(0, Messages.getInstance().getPreferences().getInt("lastDividerLocation_Info", getWidth() / 2));
        infoSplit.setDividerLocation(iii);

        // Each divider move is saved immediately under its key, and that is the value the restore
        // steps read back.
        mainSplit.addPropertyChangeListener(new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                if (JSplitPane.DIVIDER_LOCATION_PROPERTY.equals(evt.getPropertyName())) {
                    Messages.getInstance().getPreferences().putInt("lastDividerLocation", mainSplit.getDividerLocation());
                }
            }

        });

        treeSplit.addPropertyChangeListener(new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                if (JSplitPane.DIVIDER_LOCATION_PROPERTY.equals(evt.getPropertyName())) {
                    Messages.getInstance().getPreferences().putInt("lastDividerLocation_Tree", treeSplit.getDividerLocation());
                }
            }

        });

        infoSplit.addPropertyChangeListener(new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                if (JSplitPane.DIVIDER_LOCATION_PROPERTY.equals(evt.getPropertyName())) {
                    Messages.getInstance().getPreferences().putInt("lastDividerLocation_Info", infoSplit.getDividerLocation());
                }
            }

        });

        add(mainSplit, "Center");

        showDetail(placeholder);
    }

    /**
     * flag chooses which tree is searched first: true tries connectedTree and then
     * disconnectedTree, false the reverse. The result is false if neither tree holds a node for
     * the id.
     */
    public boolean selectResource(boolean flag, ResourceId resourceid) {
        if (flag) {
            if (connectedTree.selectResource(resourceid)) {
                return true;
            }
            if (disconnectedTree.selectResource(resourceid)) {
                return true;
            }
        }
        else {
            if (disconnectedTree.selectResource(resourceid)) {
                return true;
            }
            if (connectedTree.selectResource(resourceid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces whatever the detail holder showed with component and lays it out at once; the
     * component fills the center of the BorderLayout.
     */
    public void showDetail(final JComponent component) {
        detailHolder.removeAll();
        detailHolder.add(component, "Center");
        detailHolder.setVisible(true);
        detailHolder.doLayout();
    }

}
