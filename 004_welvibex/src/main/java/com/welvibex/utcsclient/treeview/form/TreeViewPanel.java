/*
 * Lays out the tree view: two ProjectTreePanels side by side above a split that holds the system
 * log and an info area showing either a placeholder or the ActionPanel. loadProject fetches and
 * parses the project file, fills both trees with one shared TreeBuilder and starts the log.
 * refresh undoes this by stopping the log and saving and clearing both trees, so the two are meant
 * to be called in turn. Selection in either tree goes to one SelectionTracker, keys go to
 * TreeKeyListeners that share the ActionPanel, and divider positions are kept in the Messages
 * preferences.
 */
package com.welvibex.utcsclient.treeview.form;

import com.welvibex.utcs.webservice.ControllerService;
import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.connector.ConnectionManager;
import com.welvibex.utcsclient.connector.ConnectionState;
import com.welvibex.utcsclient.dataview.SystemLogPanel;
import com.welvibex.utcsclient.domain.listener.ResourceValueListener;
import com.welvibex.utcsclient.form.Dialogs;
import com.welvibex.utcsclient.form.ProgressDialog;
import com.welvibex.utcsclient.logging.Logger;
import com.welvibex.utcsclient.project.Project;
import com.welvibex.utcsclient.project.ProjectFiles;
import com.welvibex.utcsclient.resource.ControllerResource;
import com.welvibex.utcsclient.resource.ResourceManager;
import com.welvibex.utcsclient.resource.ResourceNames;
import com.welvibex.utcsclient.treeview.tree.SelectionTracker;
import com.welvibex.utcsclient.treeview.tree.TreeBuilder;
import com.welvibex.utcsclient.utility.Messages;
import com.welvibex.utcsif.domain.FileContent;
import com.welvibex.utcsif.domain.resource.ResourceFormatter;
import com.welvibex.utcsif.domain.resource.ResourceId;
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
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public final class TreeViewPanel extends JPanel {

	private static final Logger logger = new Logger(TreeViewPanel.class);

	private SelectionTracker selectionHandler;
	private DefaultTreeModel treeModel;
	private DefaultMutableTreeNode connectedRoot;
	private DefaultMutableTreeNode disconnectedRoot;

	private JSplitPane mainSplit;
	private JSplitPane treeSplit;
	private JSplitPane infoSplit;

	/**
	 * placeholderPanel fills the info area while no project is shown; actionHandler is shown after
	 * a load, is handed to SelectionTracker and receives the keys TreeKeyListener does not handle.
	 */
	private final JPanel placeholderPanel = new JPanel();
	private final ActionPanel actionHandler = new ActionPanel();

	/** Container for right-side info component */
	private final JPanel infoContainer = new JPanel();

	/** Create project tree left side panel */
	private final ProjectTreePanel connectedTree = new ProjectTreePanel(true);
	/**
	 * true gives the installation-titled tree and false the functions-titled tree; both get the
	 * listeners set up in buildLayout.
	 */
	private final ProjectTreePanel disconnectedTree = new ProjectTreePanel(false);

	
	/** Build default tree-view layout */
	public TreeViewPanel() {
		try {
			buildLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Writes a change-log line for each value reported with forced set while connected;
		// unforced updates, and updates while disconnected, are dropped.
		ResourceValueListener rmDatePropertyChangeListener = new ResourceValueListener() {

			public void onResourceValue(ResourceId resourceId, ResourceValue value, boolean forced) {
				if (!forced)
					return;

				if (!ConnectionManager.getInstance().isConnected())
					return;

				// For resources the ResourceManager does not know, the formatter is passed to
				// formatValue as null.
				ResourceFormatter f = null;
				if (ResourceManager.getInstance().hasResource(resourceId)) {
					ControllerResource rmr = ResourceManager.getInstance().getResource(resourceId, null);
					if (rmr != null) f = rmr.getFormatter();
				}

				String idStr = ResourceNames.getDisplayName(resourceId);
				String valStr = ControllerResource.formatValue(value, f);

				dataView.appendChangeLog(idStr + " = " + valStr);
			}

		};

		// Created after buildLayout; loadProject uses this one builder for both trees and sets the
		// project's major revision on it before populating them.
		treeBuilder = new TreeBuilder(Messages.getInstance().getPreferences(), rmDatePropertyChangeListener);
	}

	public void loadProject(ControllerService socket, final ProgressDialog progressDialog) {
		try {
			// Resource state from any earlier project is reset before the new project is fetched.
			ResourceManager.getInstance().reset();

			/** Flag the connection state while the project loads */
			final ConnectionState online = ConnectionManager.getInstance().getConnectionState();
			// Busy is set on the calling thread and cleared in finally through invokeLater, so it
			// is cleared even when fetching or parsing throws.
			online.setBusy(true);

			try {
				/** Load project into the two components */
				progressDialog.setMessage("text.tree.fetching_ihcprojectfile");

				byte[] data = new FileContent(ProjectFiles.fetchProjectFile(socket)).getBytes2();

				// A null or empty file shows a message and leaves both trees and the info area as
				// they were.
				if (data == null || data.length == 0) {
					Dialogs.showMessage(this, "text.project.no_project_on_server");
				} else {
					progressDialog.setMessage("text.tree.parsing_ihcprojectfile");
					Project project = new Project(data, true);

					treeBuilder.setMajorRevision(project.getProjectInfo().projectMajorRevision);

					connectedTree.populate(project, progressDialog, treeBuilder);
					disconnectedTree.populate(project, progressDialog, treeBuilder);

					dataView.start();

					showInfo(actionHandler);

					// Selecting row 0 of the connected tree clears any selection in the other tree
					// through the listeners set in buildLayout.
					connectedTree.getTree().setSelectionRow(0);
				}
			} finally {

				EventQueue.invokeLater(new Runnable() {
					public void run() {
						online.setBusy(false);
					}
				});

			}

			// Divider positions come from preferences, with defaults of two thirds of the height
			// or half the width. For example, a 600-pixel-high panel with no stored value puts the
			// main divider at 400. Math.max turns negative stored values into 0.
			int dividerLocation = Math.max(0, Messages.getInstance().getPreferences().getInt("lastDividerLocation", this.getHeight() * 2 / 3));
			mainSplit.setDividerLocation(dividerLocation);

			int dividerLocation2 = Math.max(0, Messages.getInstance().getPreferences().getInt("lastDividerLocation_Tree", this.getWidth() / 2));
			treeSplit.setDividerLocation(dividerLocation2);

			int dividerLocation3 = Math.max(0, Messages.getInstance().getPreferences()
					.getInt("lastDividerLocation_Info", this.getWidth() / 2));
			infoSplit.setDividerLocation(dividerLocation3);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	TreeBuilder treeBuilder;

	/**
	 * Reverse of loadProject: the log stops, the placeholder returns, and both trees save their
	 * expanded ids before switching to their placeholder roots.
	 */
	public void refresh() {
		dataView.stop();
		showInfo(placeholderPanel);

		connectedTree.saveExpandedAndClear();
		disconnectedTree.saveExpandedAndClear();
	}

	final SystemLogPanel dataView = new SystemLogPanel();


	void buildLayout() throws Exception {
		setLayout(new BorderLayout());
		infoContainer.setLayout(new BorderLayout());
		setBackground(Theme.panelColor);
		placeholderPanel.setBackground(Theme.panelColor);

		/** Get root names */
		String connectedRootname = Messages.getInstance().getString("gtext.connected_rootname");
		String disconnectedRootname = Messages.getInstance().getString("gtext.disconnected_rootname");

		/** Create root node */
		connectedRoot = new DefaultMutableTreeNode(connectedRootname);
		disconnectedRoot = new DefaultMutableTreeNode(disconnectedRootname);

		treeModel = new DefaultTreeModel(new DefaultMutableTreeNode(disconnectedRootname));
		selectionHandler = new SelectionTracker(actionHandler);

		// Selecting in one tree clears the other tree's selection, so at most one node across both
		// trees is selected. ProjectTreePanel attaches these listeners only in populate.
		connectedTree.setSelectionListener(new TreeSelectionListener() {
			public void valueChanged(final TreeSelectionEvent e) {
				/** If this is added a selection, remove selection in other tree */
				if (e.isAddedPath()) {
					disconnectedTree.getTree().setSelectionRows(new int[0]);
				}
				selectionHandler.valueChanged(e);
			}
		});

		disconnectedTree.setSelectionListener(new TreeSelectionListener() {
			@Override
			public void valueChanged(TreeSelectionEvent e) {
				if (e.isAddedPath()) {
					connectedTree.getTree().setSelectionRows(new int[0]);
				}

				selectionHandler.valueChanged(e);
			}
		});

		// Every key listener already on the tree is removed before TreeKeyListener is added, so it
		// is the only key listener on the tree.
		KeyListener[] connListeners = connectedTree.getTree().getKeyListeners();
		for (int i = 0; i < connListeners.length; i++) {
			connectedTree.getTree().removeKeyListener(connListeners[i]);
		}
		connectedTree.getTree().addKeyListener(new TreeKeyListener(actionHandler));

		KeyListener[] disconnListeners = disconnectedTree.getTree().getKeyListeners();
		for (int i = 0; i < disconnListeners.length; i++) {
			disconnectedTree.getTree().removeKeyListener(disconnListeners[i]);
		}
		disconnectedTree.getTree().addKeyListener(new TreeKeyListener(actionHandler));

		/** Select root node automatically */
		connectedTree.getTree().setSelectionRow(0);

		// The two trees sit side by side on top, the log scroll pane and info container sit side
		// by side below, and mainSplit stacks the two.
		treeSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, connectedTree,
				disconnectedTree);
		treeSplit.setBorder(null);
		treeSplit.setOneTouchExpandable(true);
		treeSplit.setDividerSize(6);

		JScrollPane infScrollPane = new JScrollPane();
		infScrollPane.setWheelScrollingEnabled(true);
		infScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		infScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

		infScrollPane.setViewportView(dataView);

		infoSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, infScrollPane, infoContainer);
		infoSplit.setBorder(null);
		infoSplit.setOneTouchExpandable(true);
		infoSplit.setDividerSize(6);
		infoSplit.setContinuousLayout(true);

		mainSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, treeSplit, infoSplit);
		mainSplit.setBorder(null);
		mainSplit.setOneTouchExpandable(true);
		mainSplit.setDividerSize(7);

		// The panel has not been laid out yet, so getHeight and getWidth return 0 and each default
		// is 0 unless a preference is stored; loadProject applies the positions again once the
		// panel has a size.
		int dividerLocation = Math.max(0, Messages.getInstance().getPreferences().getInt("lastDividerLocation", this.getHeight() * 2 / 3));
		mainSplit.setDividerLocation(dividerLocation);

		int dividerLocation2 = Math.max(0, Messages.getInstance().getPreferences().getInt("lastDividerLocation_Tree", this.getWidth() / 2));
		treeSplit.setDividerLocation(dividerLocation2);

		int dividerLocation3 = Math.max(0, Messages.getInstance().getPreferences().getInt("lastDividerLocation_Info", this.getWidth() / 2));
		infoSplit.setDividerLocation(dividerLocation3);

		// These listeners are added after the calls above, so the start-up positions are not
		// written back; later moves, including those made by loadProject, are saved.
		mainSplit.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent pce) {
				if ("dividerLocation".equals(pce.getPropertyName())) {
					Messages.getInstance().getPreferences().putInt("lastDividerLocation", mainSplit.getDividerLocation());
				}
			}
		});

		treeSplit.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent pce) {
				if ("dividerLocation".equals(pce.getPropertyName())) {
					Messages.getInstance().getPreferences().putInt("lastDividerLocation_Tree", treeSplit.getDividerLocation());
				}
			}
		});

		infoSplit.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent pce) {
				if ("dividerLocation".equals(pce.getPropertyName())) {
					Messages.getInstance().getPreferences().putInt("lastDividerLocation_Info", infoSplit.getDividerLocation());
				}
			}
		});

		add(mainSplit, BorderLayout.CENTER);
		// The info area shows the placeholder until a project loads.
		showInfo(placeholderPanel);
	}

	/** Select resource id in one of the trees */
	public boolean selectInTrees(boolean connected, ResourceId res) {
		// The preferred tree is searched first, and the other only when it has no match; for
		// example, connected=false searches the disconnected tree first.
		if (connected) {
			if (connectedTree.selectResource(res))
				return true;
			else {
				return disconnectedTree.selectResource(res);
			}
		} else {
			if (disconnectedTree.selectResource(res)) {
				return true;
			} else {
				return connectedTree.selectResource(res);
			}
		}
	}

	/**
	 * Sets info component to be visible on the screen.
	 */
	public void showInfo(JComponent jc) {
		// Replaces whatever was shown with jc, so the container holds one component at a time.
		infoContainer.removeAll();
		infoContainer.add(jc, BorderLayout.CENTER);
		infoContainer.setVisible(true);
		infoContainer.doLayout();
	}
}
