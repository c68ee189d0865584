/*
 * Shows a project as a single-selection JTree whose model switches between two roots: a connected
 * root that load fills from ProjectTreeBuilder, and an empty disconnected root set by disconnect.
 * The builder also fills a map from resource id to node. disconnect records the resource ids of
 * expanded nodes, and the next load re-expands them through that map when the project major
 * revision has not changed. The selection listener is added in load and removed in disconnect, so
 * selection events come only while a project is shown. selectItem searches whichever root is
 * current, depth-first.
 */
package com.welvibex.utcsclient.treeview.dataline;

import com.welvibex.format.ResourceId;
import com.welvibex.files.FileException;
import com.welvibex.utcs.webservice.AirlinkManagementService;
import com.welvibex.utcs.webservice.InvokeException;
import com.welvibex.utcsclient.AppTheme;
import com.welvibex.utcsclient.dialog.MessageDialog;
import com.welvibex.utcsclient.dialog.ProgressDialog;
import com.welvibex.utcsclient.dialog.StackPane;
import com.welvibex.utcsclient.project.Project;
import com.welvibex.utcsclient.logging.Logger;
import com.welvibex.utcsclient.treeview.nodes.ExpansionListener;
import com.welvibex.utcsclient.treeview.nodes.NodeRenderer;
import com.welvibex.utcsclient.treeview.nodes.ProjectTreeBuilder;
import com.welvibex.utcsclient.treeview.nodes.ResourceLogStore;
import com.welvibex.utcsclient.treeview.nodes.TreeNodeBase;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public final class ProjectTreePanel extends JPanel {
    /**
     * Resource ids of the nodes that were expanded when disconnect last ran; the next load uses
     * them once and then clears them.
     */
    List              expandedItems       = new LinkedList();
    int               lastProjectRevision = 0;        // Revision of the project when expandedItems was filled in
    private TreeSelectionListener selectionListener;
    private static final Logger LOG       = new Logger(TreePanel.class);
    private DefaultTreeModel     treeModel;
    private DefaultMutableTreeNode connectedRoot;
    private DefaultMutableTreeNode disconnectedRoot;
    JTree                        tree;
    private final boolean        installationView; //Viewing installation data or function data?
    private StackPane            titledPanel       = new StackPane();

    /**
     * Exceptions from building the components are only printed, so construction always returns
     * even if the tree was not fully set up.
     */
    public ProjectTreePanel(boolean installationView) {
        this.installationView = installationView;
        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a project into the tree. Prior is done any cleanup in case the
     * method is invoked multiple times.
     */
    public void load(Project project, ProgressDialog progressDialog, ResourceLogStore resourceLogStore, AirlinkManagementService airlinkManagementService) {
        // Clearing first keeps a repeated load from stacking the previous project's subtree next
        // to the new one.
        connectedRoot.removeAllChildren();
        try {
            // The builder fills this map with ResourceId keys and TreeNodeBase values, used below
            // to find nodes to re-expand.
            Map tmp = new HashMap();
            TreeNodeBase rootNode = new ProjectTreeBuilder(treeModel, project,
                tmp, resourceLogStore, airlinkManagementService).buildTree(progressDialog,
                installationView);

            //Add to tree model.
            treeModel.setRoot(connectedRoot);
            // Only the first child of the built root is attached; because the root is hidden, that
            // child is shown as the top-level node.
            connectedRoot.add((TreeNodeBase) rootNode.getFirstChild());
            treeModel.reload();
            // Uses the listener stored by setSelectionListener at the time of this call.
            tree.addTreeSelectionListener(selectionListener);
            int projectRevision = project.getProjectInfo().projectMajorRevision;

            //Expanding the previously saved nodes which is still valid.
            if (lastProjectRevision == projectRevision && expandedItems != null) {
                for (Iterator it = expandedItems.iterator(); it.hasNext();) {
                    ResourceId resId = (ResourceId) it.next();
                    TreeNodeBase node = (TreeNodeBase) tmp.get(resId);
                    // Ids whose node is no longer in the new tree are skipped.
                    if (node != null) {
                        tree.expandPath(new TreePath(node.getPath()));
                    }
                }
            } else {
                // With the root hidden, row 0 is the attached top-level node, so this opens one
                // level.
                tree.expandRow(0);
            }
            // The saved ids are cleared whether or not they were used, so a second load at the
            // same revision with no disconnect in between expands nothing.
            lastProjectRevision = projectRevision;
            expandedItems.clear();
        } catch (InvokeException e) {
            MessageDialog.showError(null, "text.error.failedinitializing", e);
        } catch (FileException e) {
            MessageDialog.showError(null, "text.error.failedinitializing", e);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the expanded nodes and shows the disconnected tree.
     */
    public void disconnect() {
        //Cleaning up expanded paths before unloading the project.
        TreePath path = new TreePath(treeModel.getRoot());
        // getExpandedDescendants returns null when the root path is not expanded, hence the check.
        Enumeration enumeration = tree.getExpandedDescendants(path);
        if (enumeration != null) {
            while (enumeration.hasMoreElements()) {
                path = (TreePath) enumeration.nextElement();
                Object object = path.getLastPathComponent();
                if (object instanceof DefaultMutableTreeNode) {
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) object;
                    object = node.getUserObject();
                    // Only nodes whose user object is a ResourceId are recorded; the two roots
                    // hold plain strings and are skipped.
                    if (object instanceof ResourceId) {
                        expandedItems.add(object);
                    }
                }
            }
        }
        //Unregistering the listener before inserting the disconnected tree.
        tree.removeTreeSelectionListener(selectionListener);
        // The disconnected root never gets children, so the tree shows nothing until the next
        // load.
        treeModel.setRoot(disconnectedRoot);
        treeModel.reload();
    }

    public JTree getTree() {
        return tree;
    }

    void initComponents() {
        setLayout(new BorderLayout());
        setBackground(AppTheme.PANEL_GREY);
        String connectedTreeRootName = ResourceManager.getInstance().getText("gtext.connected_rootname");
        String disconnectedTreeRootName = ResourceManager.getInstance().getText("gtext.disconnected_rootname");
        connectedRoot = new DefaultMutableTreeNode(connectedTreeRootName);
        disconnectedRoot = new DefaultMutableTreeNode(disconnectedTreeRootName);
        // The first model root is a separate node with the disconnected name, not disconnectedRoot
        // itself; it is replaced by the first load or disconnect.
        treeModel = new DefaultTreeModel(new DefaultMutableTreeNode(disconnectedTreeRootName));
        tree = new JTree(treeModel);
        tree.setEditable(false);
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.setShowsRootHandles(true);
        tree.setRootVisible(false);
        tree.setBackground(AppTheme.PANEL_GREY);
        tree.setFont(AppTheme.PANEL_FONT);
        tree.setOpaque(true);
        tree.putClientProperty("JTree.lineStyle", "Angled");
        tree.addMouseListener(new TreePopupListener());
        NodeRenderer renderer = new NodeRenderer(getBackground(), AppTheme.PANEL_FONT, AppTheme.PANEL_FONT.deriveFont(Font.BOLD));
        tree.setCellRenderer(renderer);
        tree.addTreeExpansionListener(new ExpansionListener());
        tree.addMouseListener(new TreeFocusOnPressListener(this)); // Focus on tree when pressing nodes.

        //Making sure tool tips are displayed for this tree.
        ToolTipManager.sharedInstance().registerComponent(tree);
        // The page title depends on installationView, choosing between the installation and
        // functions texts.
        titledPanel.addPage("ihc", installationView ? ResourceManager.getInstance().getText("text.ihc_project_installation")
                                                      : ResourceManager.getInstance().getText("text.ihc_project_functions"), tree);
        titledPanel.setBackground(AppTheme.PANEL_GREY);
        add(titledPanel, BorderLayout.CENTER);
    }

    /**
     * Only stores the listener; it is attached at the next load.
     */
    public void setSelectionListener(TreeSelectionListener listener) {
        this.selectionListener = listener;
    }

    /**
     * Selects in the tree the node which has the supplied resource identifier.
     */
    public boolean selectItem(ResourceId resourceId) {
        // In the disconnected state the root has no children and is not a TreeNodeBase, so this
        // returns false.
        return findAndSelect((TreeNode) tree.getModel().getRoot(), resourceId);
    }

    /**
     * Traverses the tree in search of the node which represents the resource with the supplied
     * resource id and selects it.
     */
    private boolean findAndSelect(TreeNode root, ResourceId resourceId) {
        // The plain connected root is not compared, but its children are still searched.
        if (root instanceof TreeNodeBase) {
            TreeNodeBase node = (TreeNodeBase) root;
            if (node.getValue().equals(resourceId)) {
                DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
                TreePath path = new TreePath(node.getPath());
                tree.setSelectionPath(path);
                tree.scrollPathToVisible(path);
                tree.requestFocus();
                return true;
            }
        }
        // Children are searched depth-first in order, and the search stops at the first match, so
        // if two nodes share an id, the one reached first is selected.
        for (Enumeration e = root.children(); e.hasMoreElements();) {
            Object elm = e.nextElement();
            if ((elm instanceof TreeNode) && findAndSelect((TreeNode) elm, resourceId)) {
                return true;
            }
        }
        return false;
    }
}
