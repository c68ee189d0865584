package com.welvibex.utcsclient.scenenavigation;

import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.scene.SceneHost;
import com.welvibex.utcsclient.scene.SceneProjectListener;
import com.welvibex.utcsclient.sceneproject.Project;
import com.welvibex.utcsclient.sceneproject.Scene;
import com.welvibex.utcsclient.utility.Messages;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Generic implementation of a scene tree navigator.
 * The tree is populated with GroupNode and SceneNode nodes.
 */

public class NavigationPanel extends JPanel {
    //--------------------------------------------------------------------------
    // Private Variables
    //--------------------------------------------------------------------------
    private boolean sceneViewExpanded = false;
    /**
     * These flags record whether each group was expanded, so rebuildTree can restore that state
     * after the root is replaced.
     */
    private boolean firstGroupExpanded = false;
    private boolean secondGroupExpanded = false;
    /**
     * The first scene the host can close during loadProject. rebuildTree selects it and then
     * clears it.
     */
    private Scene pendingSelection;

    //--------------------------------------------------------------------------
    // Protected Variables
    //--------------------------------------------------------------------------
    /**
     * Host showing the selected scene.
     */
    protected final SceneHost sceneView;
    /**
     * Icon for scene tree node.
     * Initialized during construction.
     */
    private final ImageIcon sceneIcon;
    /**
     * Dictionary mapping Scene objects to their node in the tree.
     */
    final Map nodesByScene = new HashMap(20);
    /**
     * Root tree.
     */
    JTree tree;
    /**
     * Model of the tree.
     */
    DefaultTreeModel treeModel;
    /**
     * Root offline mode node.
     */
    private GroupNode offlineRoot;
    /**
     * Node to add scene view scenes below.
     */
    protected GroupNode sceneViewNode;

    protected GroupNode firstGroupNode;

    protected GroupNode secondGroupNode;
    /**
     * Listener for navigation and tree selection.
     */
    private TreeSelectionHandler selectionListener;

    //--------------------------------------------------------------------------
    // Constructors
    //--------------------------------------------------------------------------
    public NavigationPanel(SceneHost sceneView) {
        this.sceneView = sceneView;
        // One icon object is shared by every scene node.
        sceneIcon = Messages.getInstance().getIcon("icon_treeview_scene.gif");

        // The scene view node will be expanded by default
        sceneViewExpanded = true;
        // The scene view group always exists. The first and second group nodes stay null unless a
        // subclass sets them.
        sceneViewNode =
                new GroupNode("text.scenetree.sceneview", null, "icon_treeview_scenes.png", null, Scene.SCENE_VIEW_KIND);
        // When the scene view shows another scene, select it
        sceneView.addListener(new SceneProjectListener() {
            public void onProjectChanged(Scene proj) {
                selectScene(proj);
            }
        });


        try {
            // Errors while building the tree are printed, not thrown, so tree and treeModel may be
            // left null.
            initTree();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    //--------------------------------------------------------------------------
    // Public Methods
    //--------------------------------------------------------------------------
    protected void selectScene(Scene proj) {
        // Scenes never added to the tree are ignored.
        final SceneNode node = (SceneNode)nodesByScene.get(proj);
        if (node == null)
            return;

        TreeNode[] nodes = treeModel.getPathToRoot(node);
        TreePath path = new TreePath(nodes);
        // Selecting a node fires the selection listener whenever it is attached.
        tree.setSelectionPath(path);
    }

    protected JPopupMenu createPopupMenu(Scene node) {
        return null;
    }

    /**
     * Hook for derived classes; does nothing by default.
     */
    protected void onContentChanged() {
    }

    public void loadProject(Project proj) {
        // Clearing first drops the old scenes and the selection listener. rebuildTree attaches the
        // listener again.
        clearTree();

        Scene[] scenes = proj.getScenes();
        // Scenes are added in array order, and the first one the host can close becomes the
        // pending selection.
        for (int i = 0; i < scenes.length; i++)
            addScene(scenes[i],
                     null);
        rebuildTree();
    }

    /**
     * Remove groups & scene nodes from tree, and build a tree
     * containing the root node only.
     */
    public void clearTree() {
        // The listener is detached while nodes are removed, so the host is not switched during
        // teardown.
        tree.removeTreeSelectionListener(selectionListener);

        nodesByScene.clear();
        // The flags are reset first. Each one is then set from the live tree only when its node
        // exists.
        sceneViewExpanded = false;
        firstGroupExpanded = false;
        secondGroupExpanded = false;

        if (sceneViewNode != null) {
            sceneViewNode.removeAllChildren();
            TreeNode[] nodes = treeModel.getPathToRoot(sceneViewNode);
            TreePath path = new TreePath(nodes);
            sceneViewExpanded = tree.isExpanded(path);
        }

        if (firstGroupNode != null) {
            firstGroupNode.removeAllChildren();
            TreeNode[] nodes = treeModel.getPathToRoot(firstGroupNode);
            TreePath path = new TreePath(nodes);
            firstGroupExpanded = tree.isExpanded(path);
        }
        
        if (secondGroupNode != null) {
            secondGroupNode.removeAllChildren();
            TreeNode[] nodes = treeModel.getPathToRoot(secondGroupNode);
            TreePath path = new TreePath(nodes);
            secondGroupExpanded = tree.isExpanded(path);
        }

        // Showing the offline root hides the groups until rebuildTree attaches them to a new root.
        treeModel.setRoot(offlineRoot);
        treeModel.reload();
    }

    /**
     * Add scene node to tree.
     *
     * @param scene
     *            Scene node to add to tree.
     */
    protected void addScene(Scene scene, JPopupMenu menu) {
        // Select the first scene here if we don't have one yet            
        if (pendingSelection == null && sceneView.canClose(scene.getKind()))
            pendingSelection = scene;

        // make a new node for this scene
        SceneNode node = new SceneNode(scene, sceneIcon, menu);

        // A scene goes into its group only when that group node exists. A first- or second-group
        // scene with no group node still gets mapped, but no node is added to the tree. Adding any
        // scene marks its group to be expanded.
        if (node.getScene().getKind() == Scene.FIRST_GROUP_KIND) 
        {
            if (firstGroupNode != null) {
                firstGroupNode.add(node);
                firstGroupExpanded = true;
            }
        }
        else if (node.getScene().getKind() == Scene.SECOND_GROUP_KIND)
        {
            if (secondGroupNode != null) {
                secondGroupNode.add(node);
                secondGroupExpanded = true;
            }
        }
        else if (sceneViewNode != null) {
            sceneViewNode.add(node);
            sceneViewExpanded = true;
        }
        // A scene added twice replaces its earlier map entry.
        nodesByScene.put(scene, node);
    }

    /**
     * Called to rebuild the tree (when nodes have been added).
     */
    protected void rebuildTree() {
        //remove selection listener and re-add when done
        tree.removeTreeSelectionListener(selectionListener);
        
        // A fresh root is built each time, and each group node is moved under it.
        GroupNode newRoot =
            new GroupNode("text.scene_common_navigation_panel.online_rootname",
                          null,
                          null);
        if (sceneViewNode != null)
            newRoot.add(sceneViewNode);
        if (firstGroupNode != null)
            newRoot.add(firstGroupNode);
        if (secondGroupNode != null)
            newRoot.add(secondGroupNode);

        // Reload the root with the new children
        treeModel.setRoot(newRoot);
        treeModel.reload();

        // Restore all the group nodes expansion back to what it was
        if (sceneViewExpanded) {
            // Expansion can be restored only after reload, because paths must belong to the new
            // root.
            TreeNode[] nodes = treeModel.getPathToRoot(sceneViewNode);
            TreePath path = new TreePath(nodes);
            tree.expandPath(path);
        }
        if (firstGroupExpanded) {
            TreeNode[] nodes = treeModel.getPathToRoot(firstGroupNode);
            TreePath path = new TreePath(nodes);
            tree.expandPath(path);
        }

        if (secondGroupExpanded) {
            TreeNode[] nodes = treeModel.getPathToRoot(secondGroupNode);
            TreePath path = new TreePath(nodes);
            tree.expandPath(path);
        }

        // Select the pending scene, or else the first row
        if (pendingSelection != null) {
            // The host is switched first, then the node is selected, while the listener is still
            // detached so the change is not echoed back.
            sceneView.setProject(pendingSelection);
            selectScene(pendingSelection);
            pendingSelection = null;
        }
        else {
            // With no pending scene, the first visible row is selected instead.
            tree.setSelectionRow(0);
        }

        // Attached last, so only user selections reach the host.
        tree.addTreeSelectionListener(selectionListener);
    }

    //--------------------------------------------------------------------------
    // Private Methods
    //--------------------------------------------------------------------------
    private void initTree() throws Exception {
        this.setLayout(new BorderLayout());
        this.setBackground(Theme.panelColor);

        selectionListener = new TreeSelectionHandler(sceneView);

        // Add an offline mode root node
        offlineRoot =
                new GroupNode("text.scene_common_navigation_panel.offline_rootname",
                              "text.scene_common_navigation_panel.offline_tooltip",
                              "icon_treeview_offline.gif");
        // A child node is added so the offline root is not shown as an empty leaf.
        offlineRoot.add(new GroupNode("text.scene_common_navigation_panel.offline_rootname",
                                      "text.scene_common_navigation_panel.offline_tooltip",
                                      "icon_treeview_offline.gif"));

        // Create tree model
        treeModel = new DefaultTreeModel(offlineRoot);
        tree = new JTree();
        tree.setDoubleBuffered(true);
        tree.setModel(treeModel);
        // Overridden below; the root stays hidden and its children are shown with handles.
        tree.setRootVisible(true);
        tree.setEditable(false);        
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        
        tree.setShowsRootHandles(true);
        tree.setOpaque(false);
        tree.putClientProperty("JTree.lineStyle",
                               "Angled");
        tree.setRootVisible(false);
        tree.setCellRenderer(new SceneTreeCellRenderer(getBackground()));
        tree.addTreeExpansionListener(new ExpansionListener());
        tree.addMouseListener(new PopupMouseHandler());
        tree.setFont(Theme.panelFont);

        // Registration is needed, or the tooltips set by the renderer are never shown.
        ToolTipManager.sharedInstance().registerComponent(tree);

        // Add tree to panel
        add(tree,
            BorderLayout.WEST);
    }
}
