/*
 * Wraps one JTree in a titled tab and fills it from a parsed ProjectFile through
 * ProjectTreeBuilder, in the mode chosen by the constructor flag. populateTree and clearTree work
 * in pairs. clearTree records the ResourceIds of expanded nodes, detaches the selection listener
 * and shows an empty root. The next populateTree reattaches the listener and reopens those nodes
 * if the project's major revision is unchanged. selectResource searches the current tree
 * depth-first for a ResourceId and selects the first match.
 */
package com.welvibex.utcsclient.treeview.form;

import com.welvibex.common.utility.InputException;
import com.welvibex.utcs.webservice.InvokeException;
import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.form.OptionDialog;
import com.welvibex.utcsclient.form.ProgressMonitor;
import com.welvibex.utcsclient.form.TabbedPanel;
import com.welvibex.utcsclient.logging.Logger;
import com.welvibex.utcsclient.project.ProjectFile;
import com.welvibex.utcsclient.treeview.tree.BaseTreeNode;
import com.welvibex.utcsclient.treeview.tree.ProjectTreeBuilder;
import com.welvibex.utcsclient.treeview.tree.ResourceCellRenderer;
import com.welvibex.utcsclient.treeview.tree.ResourceLogStore;
import com.welvibex.utcsclient.treeview.tree.TreeExpansionHandler;
import com.welvibex.utcsclient.utility.Messages;
import com.welvibex.utcsif.domain.resource.ResourceId;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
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
     * ResourceIds of the nodes that were expanded when clearTree ran; the next populateTree
     * consumes and empties the list.
     */
    List expandedResources = new LinkedList();
    /**
     * Major revision of the last populated project. It starts at 0, so a first project with
     * revision 3 differs and gets the default expansion of row 0.
     */
    int lastMajorRevision = 0;
    /**
     * Set by setSelectionListener, then added to the tree by populateTree and removed from it by
     * clearTree.
     */
    private TreeSelectionListener selectionListener;
    private final static Logger logger = new Logger(ProjectBrowserPanel.class);
    private DefaultTreeModel treeModel;
    private DefaultMutableTreeNode connectedRoot;
    private DefaultMutableTreeNode disconnectedRoot;
    private JTree tree;
    /**
     * Passed to ProjectTreeBuilder.buildTree, and picks the tab title in initLayout.
     */
    private final boolean installation;

    private TabbedPanel titledPanel = new TabbedPanel();

    public ProjectTreePanel(boolean flag) {
        installation = flag;
        try {
            initLayout();
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void populateTree(ProjectFile projectfile, ProgressMonitor r, ResourceLogStore resourcelogstore) {
        // The old children are removed first so that earlier loads do not pile up under
        // connectedRoot.
        connectedRoot.removeAllChildren();
        try {
            // Handed to the builder and then looked up by ResourceId below to find the nodes to
            // re-expand.
            Map map = new HashMap();
            ProjectTreeBuilder projecttreebuilder = new ProjectTreeBuilder(treeModel, projectfile, map, resourcelogstore);
            BaseTreeNode basetreenode = projecttreebuilder.buildTree(r, installation);
            treeModel.setRoot(connectedRoot);
            // Only the first child of the built tree is attached; adding it to connectedRoot
            // detaches it from the builder's node.
            connectedRoot.add((BaseTreeNode) basetreenode.getFirstChild());

            // reload tells the JTree that the structure changed after setRoot and the add.
            treeModel.reload();

            tree.addTreeSelectionListener(selectionListener);

            int major = projectfile.getInfo().projectMajorRevision;
            // Example: revision 3 is loaded, the user expands two nodes, clearTree records their
            // ids, and revision 3 is loaded again; both nodes are re-expanded if the new map still
            // holds them. A revision 4 load instead just expands row 0.
            if ((lastMajorRevision == major) && (expandedResources != null)) {
                Iterator iterator = expandedResources.iterator();
                while (iterator.hasNext()) {
                    ResourceId resourceid = (ResourceId) iterator.next();
                    BaseTreeNode basetreenode1 = (BaseTreeNode) map.get(resourceid);
                    if (basetreenode1 != null) {
                        tree.expandPath(new TreePath(basetreenode1.getPath()));
                    }
                }
            } else {
                tree.expandRow(0);
            }

            lastMajorRevision = major;
            // The list is emptied in either case, so expansions carry over for only one load.
            expandedResources.clear();

        }
        catch (InvokeException invokeexception) {
            OptionDialog.showError(null, "text.error.failedinitializing", invokeexception);
        }
        catch (InputException inputexception) {
            OptionDialog.showError(null, "text.error.failedinitializing", inputexception);
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void clearTree() {
        TreePath treepath = new TreePath(treeModel.getRoot());

        // getExpandedDescendants returns null when the root is not expanded, and the null check
        // covers that case.
        Enumeration enumeration = tree.getExpandedDescendants(treepath);
        if (enumeration != null) {
            while (enumeration.hasMoreElements()) {
                TreePath treepath1 = (TreePath) enumeration.nextElement();
                Object obj = treepath1.getLastPathComponent();
                // Only nodes whose user object is a ResourceId are remembered; other expanded
                // nodes are not restored.
                if (obj instanceof DefaultMutableTreeNode) {
                    obj = ((DefaultMutableTreeNode) obj).getUserObject();
                    if (obj instanceof ResourceId) {
                        expandedResources.add(obj);
                    }
                }
            }
        }

        tree.removeTreeSelectionListener(selectionListener);
        // disconnectedRoot has no children, so after reload the tree shows no rows.
        treeModel.setRoot(disconnectedRoot);
        treeModel.reload();
    }

    public JTree getTree() {
        return tree;
    }

    void initLayout()
    throws Exception {
        setLayout(new BorderLayout());
        setBackground(Theme.BACKGROUND);

        String s = Messages.getInstance().getText("gtext.connected_rootname");
        String s1 = Messages.getInstance().getText("gtext.disconnected_rootname");

        connectedRoot = new DefaultMutableTreeNode(s);
        disconnectedRoot = new DefaultMutableTreeNode(s1);

        treeModel = new DefaultTreeModel(new DefaultMutableTreeNode(s1));
        tree = new JTree(treeModel);

        tree.setEditable(false);
        // Single selection means getSelectionPath names the one node that TreeKeyHandler acts on.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.setShowsRootHandles(true);
        // With the root hidden, the top node of the built tree is row 0, which populateTree
        // expands and ProjectBrowserPanel selects.
        tree.setRootVisible(false);
        tree.setBackground(Theme.BACKGROUND);
        tree.setFont(Theme.DEFAULT_FONT);
        tree.setOpaque(true);
        tree.putClientProperty("JTree.lineStyle", "Angled");
        tree.addMouseListener(new TreeMouseHandler());

        ResourceCellRenderer resourcecellrenderer = new ResourceCellRenderer(getBackground(), Theme.DEFAULT_FONT, Theme.DEFAULT_FONT.deriveFont(Font.BOLD));
        tree.setCellRenderer(resourcecellrenderer);

        tree.addTreeExpansionListener(new TreeExpansionHandler());

        // Pressing a mouse button moves keyboard focus to the tree, so the key handler installed
        // on it receives the following keys.
        tree.addMouseListener(
                new MouseAdapter() {

                    @Override
                    public void mousePressed(MouseEvent e) {
                        ProjectTreePanel.this.getTree().requestFocusInWindow();
                    }

                }
        );

        // JTree only shows renderer tooltips once it is registered with the shared ToolTipManager.
        ToolTipManager.sharedInstance().registerComponent(tree);

        titledPanel.addTab("ihc",
                installation ? Messages.getInstance().getText("text.ihc_project_installation")
                : Messages.getInstance().getText("text.ihc_project_functions"),
                tree);
        titledPanel.setBackground(Theme.BACKGROUND);

        add(titledPanel, "Center");

    }

    public void setSelectionListener(TreeSelectionListener treeselectionlistener) {
        selectionListener = treeselectionlistener;
    }

    /**
     * The search starts from the model's current root; after clearTree that root is the empty
     * disconnectedRoot, so the result is false.
     */
    public boolean selectResource(ResourceId resourceid) {
        TreeNode treenode = (TreeNode) tree.getModel().getRoot();
        return selectNode(treenode, resourceid);
    }

    /**
     * Pre-order and depth-first: a node is tested before its children, and the first BaseTreeNode
     * whose resource equals resourceid is selected, scrolled into view and focused, which ends the
     * whole search.
     */
    private boolean selectNode(TreeNode treenode, ResourceId resourceid) {
        if (treenode instanceof BaseTreeNode) {
            BaseTreeNode basetreenode = (BaseTreeNode) treenode;
            if (basetreenode.getResource().equals(resourceid)) {
                DefaultMutableTreeNode parent = (DefaultMutableTreeNode) basetreenode.getParent();
                TreePath treepath = new TreePath(basetreenode.getPath());
                tree.setSelectionPath(treepath);
                tree.scrollPathToVisible(treepath);
                tree.requestFocus();
                return true;
            }
        }
        // Children are walked in order; a node that is not a BaseTreeNode is never matched itself,
        // but its children are still searched.
        Enumeration enumeration = treenode.children();
        do {
            if (!enumeration.hasMoreElements()) {
                break;
            }
            Object obj = enumeration.nextElement();
            if (obj instanceof TreeNode) {
                TreeNode treenode2 = (TreeNode) obj;
                if (selectNode(treenode2, resourceid)) {
                    return true;
                }
            }
        } while (true);
        return false;
    }

}
