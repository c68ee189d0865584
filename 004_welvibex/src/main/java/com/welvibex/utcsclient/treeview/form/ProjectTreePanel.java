/*
 * Wraps one JTree in a titled collapsible panel and switches its model between a placeholder root
 * and a root filled from a loaded project. populate and saveExpandedAndClear work as a pair.
 * populate builds the nodes, attaches the stored selection listener and restores saved expansion;
 * saveExpandedAndClear records the expanded resource ids, detaches that listener and shows the
 * placeholder root again. The expanded-id list and the last major revision carry state between
 * these calls, and selectResource searches the current model depth first to select and reveal a
 * node by resource id.
 */
package com.welvibex.utcsclient.treeview.form;

import com.welvibex.common.utility.ChainedException;
import com.welvibex.utcs.webservice.InvokeException;
import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.form.CollapsiblePanelStack;
import com.welvibex.utcsclient.form.Dialogs;
import com.welvibex.utcsclient.form.ProgressDialog;
import com.welvibex.utcsclient.logging.Logger;
import com.welvibex.utcsclient.project.Project;
import com.welvibex.utcsclient.treeview.tree.BaseTreeNode;
import com.welvibex.utcsclient.treeview.tree.ExpansionHandler;
import com.welvibex.utcsclient.treeview.tree.NodeRenderer;
import com.welvibex.utcsclient.treeview.tree.RootNodeBuilder;
import com.welvibex.utcsclient.treeview.tree.TreeBuilder;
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

/**
 * Tree panel (contains one of the two trees)
 */
public final class ProjectTreePanel extends JPanel {

	private static final Logger logger = new Logger(TreeViewPanel.class);
	private DefaultTreeModel treeModel;
	private DefaultMutableTreeNode connectedRoot;
	private DefaultMutableTreeNode disconnectedRoot;
	private JTree tree;

	private final boolean installationMode;

	/** Panel that wraps the tree */
	private CollapsiblePanelStack titledPanel = new CollapsiblePanelStack();
	
	/** listener */
	private TreeSelectionListener selectionListener;
	
	/**
	 * The flag picks the panel title and is passed to RootNodeBuilder.build; a layout failure is
	 * only printed and leaves any field not yet set null.
	 */
	public ProjectTreePanel(boolean isMain) {
		installationMode = isMain;

		try {
			buildLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * Builds the tree from the project
	 */
	public void populate(Project project, ProgressDialog progressDialog, TreeBuilder treeBuilder) {

		// Emptied first so a repeated populate does not stack old project nodes under the shared
		// connected root.
		connectedRoot.removeAllChildren();

		/** Setup new model with provided root */
		try {
			Map nodeMap = new HashMap();

			// nodeMap is handed to the builder and later looked up by ResourceId to find the nodes
			// for saved expansions.
			RootNodeBuilder builder = new RootNodeBuilder(treeModel, project,	nodeMap, treeBuilder);
			BaseTreeNode rootNode = builder.build(progressDialog, installationMode);

			treeModel.setRoot(connectedRoot);

			// Only the first child of the built root is shown; DefaultMutableTreeNode.add also
			// detaches it from the built root.
			connectedRoot.add((BaseTreeNode) rootNode.getFirstChild());

			treeModel.reload();
			// Added on every populate and removed in saveExpandedAndClear, so the two calls must
			// alternate or the listener is registered twice.
			tree.addTreeSelectionListener(selectionListener);

			/** Get current project major revision */
			int newestMajorRevision = project.getProjectInfo().projectMajorRevision;

			/** Restore expansion only for the same major revision */
			if (lastMajorRevision != newestMajorRevision || pendingExpanded == null) {

				// Used when the revision changed or nothing was saved. With the root hidden, row 0
				// is the first project node. Example: expansion saved at revision 3 and reloaded
				// at revision 4, so the saved ids are ignored and then cleared.
				tree.expandRow(0);
			} else {
				/**
				 * Restore node expansion. The method will restore the expansion only
				 * if the saved expanded nodes are still present in the new tree
				 * structure.
				 */

				Iterator it = pendingExpanded.iterator();
				while (it.hasNext()) {
					ResourceId id = (ResourceId) it.next();
					// Ids missing from the new nodeMap give null and are skipped, so nodes that no
					// longer exist do not stop the rest from being restored.
					BaseTreeNode node = (BaseTreeNode) nodeMap.get(id);
					
					if (node != null) {
						tree.expandPath(new TreePath(node.getPath()));
					}
				}
			}

			/** Remember major revision */
			lastMajorRevision = newestMajorRevision;

			/** Clear list of pending expansions */
			pendingExpanded.clear();

		} catch (InvokeException ex) {
			/** Show error */
			Dialogs.showError(null, "text.error.failedinitializing", ex);
		} catch (ChainedException ex) {
			/** Show error */
			Dialogs.showError(null, "text.error.failedinitializing", ex);
		} catch (Exception ex) {
			// Other exceptions are only printed, with no dialog.
			ex.printStackTrace();
		}

	}


	/**
	 * Adds the ResourceId user objects of expanded nodes below the root to pendingExpanded; other
	 * user objects are not remembered. The list is cleared only by the next populate, so repeated
	 * calls keep adding ids.
	 */
	public void saveExpandedAndClear() {
		/** Save expanded nodes */
		TreePath path = new TreePath(treeModel.getRoot());
		Enumeration enumeration = tree.getExpandedDescendants(path);

		if (enumeration != null) {
			while (enumeration.hasMoreElements()) {
				path = (TreePath) enumeration.nextElement();
				Object node = path.getLastPathComponent();

				if (node instanceof DefaultMutableTreeNode) {
					Object subject = ((DefaultMutableTreeNode) node).getUserObject();

					if (subject instanceof ResourceId) {
						pendingExpanded.add(subject);
					}
				}
			}
		}

		// Detached before the root is replaced, so selection changes caused by the new root are
		// not passed on.
		tree.removeTreeSelectionListener(selectionListener);
		treeModel.setRoot(disconnectedRoot);
		treeModel.reload();
	}

	/** List of expanded node ids */
	List pendingExpanded = new LinkedList();

	/** Major revision for the last loaded project */
	int lastMajorRevision = 0;

	public JTree getTree() {
		return tree;
	}

	void buildLayout() throws Exception {
		setLayout(new BorderLayout());
		setBackground(Theme.panelColor);

		/** Get root names */
		String connectedRootname = Messages.getInstance().getString("gtext.connected_rootname");
		String disconnectedRootname = Messages.getInstance().getString("gtext.disconnected_rootname");

		/** Create root node */
		connectedRoot = new DefaultMutableTreeNode(connectedRootname);
		disconnectedRoot = new DefaultMutableTreeNode(disconnectedRootname);

		// The first model root is a separate node carrying the disconnected name, not
		// disconnectedRoot itself; disconnectedRoot is used only after saveExpandedAndClear.
		treeModel = new DefaultTreeModel(new DefaultMutableTreeNode(disconnectedRootname));

		tree = new JTree(treeModel);
		tree.setEditable(false);
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.setShowsRootHandles(true); // folder handles for root
		tree.setRootVisible(false);
		tree.setBackground(Theme.panelColor);
		tree.setFont(Theme.listFont);
		tree.setOpaque(true);

		/** Enable angled lines */
		tree.putClientProperty("JTree.lineStyle", "Angled");

		/** Add popup menu mouse handler */
		tree.addMouseListener(new PopupMenuMouseAdapter());

		/** Create renderer */
		NodeRenderer renderer = new NodeRenderer(getBackground(),
				Theme.listFont,
				Theme.listFont.deriveFont(Font.BOLD));

		/** Assign UI stuff */
		tree.setCellRenderer(renderer);

		/** Add node expansion listener */
		tree.addTreeExpansionListener(new ExpansionHandler());

		// A mouse press moves keyboard focus to the tree, so the key listeners on it receive the
		// following keys.
		tree.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				tree.requestFocusInWindow();
			}
		});

		// Registration is needed for the tree's tooltips to be shown.
		ToolTipManager.sharedInstance().registerComponent(tree);

		// installationMode picks the title: the installation text when true, the functions text
		// when false.
		titledPanel.addPanel("ihc",
				installationMode
				?
						Messages.getInstance().getString("text.ihc_project_installation")
						:
							Messages.getInstance().getString("text.ihc_project_functions"),
							tree);
		
		titledPanel.setBackground(Theme.panelColor);

		add(titledPanel, BorderLayout.CENTER);
	}

	public void setSelectionListener(TreeSelectionListener selectionListener) {
		this.selectionListener = selectionListener;
	}

	/**
	 * Searches from the model's current root, so after saveExpandedAndClear it finds nothing and
	 * returns false.
	 */
	public boolean selectResource(ResourceId id) {
		return findAndSelect((TreeNode) tree.getModel().getRoot(), id);
	}

	/** Find node in tree that holds the specified id-object */
	private boolean findAndSelect(TreeNode root, ResourceId res) {
		// Pre-order depth-first search. A BaseTreeNode with an equal id is selected, scrolled into
		// view and focused, and that first match ends the search with true. Other node types are
		// only descended into.
		if (root instanceof BaseTreeNode) {
			BaseTreeNode baseNode = (BaseTreeNode) root;

			if (baseNode.getResourceId().equals(res)) {
				TreeNode parent = baseNode.getParent();
				DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) parent;
				TreePath path = new TreePath(baseNode.getPath());

				tree.setSelectionPath(path);
				tree.scrollPathToVisible(path);
				tree.requestFocus();
				
				return true;
			}
		}

		Enumeration e = root.children();
		while (e.hasMoreElements()) {
			Object o = e.nextElement();
			if (o instanceof TreeNode && findAndSelect((TreeNode) o, res)) {
				return true;
			}
		}
		return false;
	}
}
