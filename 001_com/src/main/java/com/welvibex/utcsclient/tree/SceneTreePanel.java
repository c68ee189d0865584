/*
 * Shows the scenes of a project as a Swing tree, grouped under up to three folder nodes, and keeps
 * the tree selection in step with a SceneNavigator in both directions. A reload runs in a fixed
 * order. setScenes calls clearTree, which detaches the selection handler, empties the folders,
 * records which were open and shows the offline root. Each scene then passes through addScene,
 * which files it under a folder by type and records it. rebuildTree then hangs the folders under a
 * new root, reopens them, picks a selection and reattaches the handler. Selections made in the
 * navigator come back through SceneSelectionBridge into selectScene.
 */
package com.welvibex.utcsclient.tree;

import com.welvibex.utcsclient.AppTheme;
import com.welvibex.utcsclient.control.SceneNavigator;
import com.welvibex.utcsclient.model.Project;
import com.welvibex.utcsclient.model.Scene;
import com.welvibex.utcsclient.ui.ResourceManager;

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
 * Displays a tree of scenes.
 */
public class SceneTreePanel extends JPanel {

	/**
	 * These flags carry each folder's open state from clearTree to rebuildTree; addScene also sets
	 * a folder's flag when it gains a scene, so a folder with scenes opens even if it was closed.
	 */
	private boolean sceneRootExpanded = false;
	private boolean personalRootExpanded = false;
	private boolean sharedRootExpanded = false;
	/**
	 * The first scene the navigator can select, chosen in addScene; rebuildTree selects it and
	 * then clears it.
	 */
	private Scene pendingScene;
	
	public final SceneNavigator navigator;
	private final ImageIcon sceneIcon;
	/**
	 * Maps each Scene to its SceneNode for selectScene; adding the same scene twice keeps only the
	 * later node.
	 */
	final Map nodesByScene = new HashMap(20);
	JTree tree;
	DefaultTreeModel treeModel;
	private FolderNode offlineRoot;
	protected FolderNode sceneRoot;
	protected FolderNode personalRoot;
	protected FolderNode sharedRoot;
	private SelectionHandler selectionHandler;

	/**
	 * Creates a new SceneTreePanel object.
	 */
	public SceneTreePanel(SceneNavigator navigator) {
		this.navigator = navigator;
		sceneIcon = ResourceManager.getInstance().getNonbrandImage(
				"icon_treeview_scene.gif");

		sceneRootExpanded = true;
		sceneRoot = new FolderNode("text.scenetree.sceneview", null,
				"icon_treeview_scenes.png", null, Scene.STANDARD);
		// Navigator selections reach selectScene through this bridge.
		navigator.addListener(new SceneSelectionBridge(this));

		try {
			initTree();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Selects the tree node for the given scene.
	 * 
	 * @param scene
	 *            the scene to select
	 */
	protected void selectScene(Scene scene) {

		// A scene not added since the last clearTree has no node, so the call does nothing.
		SceneNode node = (SceneNode) nodesByScene.get(scene);

		if (node == null) {
			return;
		}

		// Selecting here fires SelectionHandler when it is attached; it skips the navigator call
		// when the scene is already selected, so selections do not loop.
		TreeNode[] nodes = treeModel.getPathToRoot(node);
		TreePath path = new TreePath(nodes);
		tree.setSelectionPath(path);
	}

	/**
	 * Creates a popup menu for the given scene.
	 * 
	 * @param scene
	 *            the scene.
	 */
	protected JPopupMenu createPopupMenu(Scene scene) {
		return null;
	}

	protected void onReset() {
	}

	/**
	 * Fills the scene tree with the scenes of the given project.
	 */
	public void setScenes(Project project) {
		clearTree();
		Scene[] scenes = project.getScenes();

		for (int i = 0; i < scenes.length; i++) {
			addScene(scenes[i], null);
		}

		rebuildTree();
	}

	/**
	 * Clears the scene tree.
	 */
	public void clearTree() {
		// Detached so that emptying the folders and swapping the root send no selections to the
		// navigator.
		tree.removeTreeSelectionListener(selectionHandler);
		nodesByScene.clear();

		sceneRootExpanded = false;
		personalRootExpanded = false;
		sharedRootExpanded = false;
		
		if (sceneRoot != null) {
			sceneRoot.removeAllChildren();
			TreeNode[] nodes = treeModel.getPathToRoot(sceneRoot);
			TreePath path = new TreePath(nodes);
			// Read while the folder is still in the model, so the state can be restored after the
			// new root is built.
			sceneRootExpanded = tree.isExpanded(path);
		}

		if (personalRoot != null) {
			personalRoot.removeAllChildren();
			TreeNode[] nodes = treeModel.getPathToRoot(personalRoot);
			TreePath path = new TreePath(nodes);
			personalRootExpanded = tree.isExpanded(path);
		}

		if (sharedRoot != null) {
			sharedRoot.removeAllChildren();
			TreeNode[] nodes = treeModel.getPathToRoot(sharedRoot);
			TreePath path = new TreePath(nodes);
			sharedRootExpanded = tree.isExpanded(path);
		}

		treeModel.setRoot(offlineRoot);
		treeModel.reload();
	}

	/**
	 * Adds a scene to the scene tree.
	 * 
	 * @param scene
	 *            the scene to add.
	 * @param popupMenu
	 *            the popup menu for the scene.
	 */
	protected void addScene(Scene scene, JPopupMenu popupMenu) {

		// Only the first selectable scene is kept: with A not selectable and B and C selectable, B
		// is kept.
		if (pendingScene == null && navigator.canSelect(scene.getType())) {
			pendingScene = scene;
		}

		SceneNode node = new SceneNode(scene, sceneIcon, popupMenu);

		// PANEL scenes go to the personal folder and POPUP scenes to the shared one; anything else
		// goes to the scene folder. A scene whose folder is null is not shown but is still
		// recorded in nodesByScene.
		if (node.getScene().getType() == Scene.PANEL) {
			if (personalRoot != null) {
				personalRoot.add(node);
				personalRootExpanded = true;
			}
		}
		else if (node.getScene().getType() == Scene.POPUP) {
			if (sharedRoot != null) {
				sharedRoot.add(node);
				sharedRootExpanded = true;
			}
		}
		else {
			if (sceneRoot != null) {
				sceneRoot.add(node);
				sceneRootExpanded = true;
			}
		}

		nodesByScene.put(scene, node);
	}


	/**
	 * Rebuilds the tree after all scenes have been added.
	 */
	public void rebuildTree() {
		tree.removeTreeSelectionListener(selectionHandler);
		FolderNode root = new FolderNode(
				"text.scene_common_navigation_panel.online_rootname", null,
				null);

		if (sceneRoot != null) {
			root.add(sceneRoot);
		}
		
		if (personalRoot != null) {
			root.add(personalRoot);
		}

		if (sharedRoot != null) {
			root.add(sharedRoot);
		}

		// Expansion is restored only after this, because reload collapses the displayed paths.
		treeModel.setRoot(root);
		treeModel.reload();

		if (sceneRootExpanded) {
			TreeNode[] nodes = treeModel.getPathToRoot(sceneRoot);
			TreePath path = new TreePath(nodes);
			tree.expandPath(path);
		}
		
		if (personalRootExpanded) {
			TreeNode[] nodes = treeModel.getPathToRoot(personalRoot);
			TreePath path = new TreePath(nodes);
			tree.expandPath(path);
		}

		if (sharedRootExpanded) {
			TreeNode[] nodes = treeModel.getPathToRoot(sharedRoot);
			TreePath path = new TreePath(nodes);
			tree.expandPath(path);
		}

		// The navigator is told first and the tree then mirrors it; the handler is still detached,
		// so the navigator gets one notification. Without a pending scene, row 0 is selected.
		if (pendingScene != null) {
			navigator.selectScene(pendingScene);
			selectScene(pendingScene);
			pendingScene = null;
		}
		else {
			tree.setSelectionRow(0);
		}

		tree.addTreeSelectionListener(selectionHandler);
	}

	/**
	 * Initializes the tree.
	 */
	private void initTree() {
		this.setLayout(new BorderLayout());
		this.setBackground(AppTheme.PANEL_GREY);

		// Kept in a field so that the same instance can be removed and added again on every
		// rebuild.
		selectionHandler = new SelectionHandler(navigator);

		offlineRoot = new FolderNode(
				"text.scene_common_navigation_panel.offline_rootname",
				"text.scene_common_navigation_panel.offline_tooltip",
				"icon_treeview_offline.gif");
		FolderNode offlineFolder = new FolderNode(
				"text.scene_common_navigation_panel.offline_rootname",
				"text.scene_common_navigation_panel.offline_tooltip",
				"icon_treeview_offline.gif");
		// The root is hidden below, so this child folder is the row the user sees while offline.
		offlineRoot.add(offlineFolder);
		treeModel = new DefaultTreeModel(offlineRoot);
		tree = new JTree();
		tree.setDoubleBuffered(true);
		tree.setModel(treeModel);
		tree.setRootVisible(true);
		tree.setEditable(false);
		tree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.setShowsRootHandles(true);
		tree.setOpaque(false);
		tree.putClientProperty("JTree.lineStyle", "Angled");
		tree.setRootVisible(false);
		// The panel background is set above and read here, so that step must come first.
		tree.setCellRenderer(new NodeCellRenderer(this.getBackground()));
		tree.addTreeExpansionListener(new ExpansionHandler());
		tree.addMouseListener(new PopupMouseListener());
		tree.setFont(AppTheme.BOLD_FONT);
		// Registration is required for the per-node tooltips set by the renderer to appear.
		ToolTipManager.sharedInstance().registerComponent(tree);

		this.add(tree, BorderLayout.WEST);
	}
}
