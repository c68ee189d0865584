package com.welvibex.utcsclient.treeview.dataline;

import com.welvibex.controller.FileData;
import com.welvibex.format.ResourceId;
import com.welvibex.time.values.EnumDefinition;
import com.welvibex.time.values.EnumRegistry;
import com.welvibex.time.values.ValueConverter;
import com.welvibex.utcs.webservice.AirlinkManagementService;
import com.welvibex.utcs.webservice.ControllerService;
import com.welvibex.utcsclient.AppTheme;
import com.welvibex.utcsclient.navigation.SystemLogPanel;
import com.welvibex.utcsclient.dialog.MessageDialog;
import com.welvibex.utcsclient.dialog.ProgressDialog;
import com.welvibex.utcsclient.dispatch.ConnectionManager;
import com.welvibex.utcsclient.dispatch.ResourceValueManager;
import com.welvibex.utcsclient.project.Project;
import com.welvibex.utcsclient.project.ProjectFileCodec;
import com.welvibex.utcsclient.logging.Logger;
import com.welvibex.utcsclient.scene.SceneResourceCache;
import com.welvibex.utcsclient.treeview.nodes.ResourceLogStore;
import com.welvibex.utcsclient.treeview.nodes.SelectionListener;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.event.KeyListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Panel holding the connected and disconnected project trees, the log view and
 * a detail area, separated by adjustable dividers.
 */
@SuppressWarnings("serial")
public final class TreePanel extends JPanel {
	
	/**
	 * Logger for this panel.
	 */
	private static final Logger log = new Logger(TreePanel.class);
	
	private DefaultTreeModel treeModel;
	private DefaultMutableTreeNode connectedRoot, disconnectedRoot;
	
	/**
	 * Split-panel - top half is the trees, lower half is the log and detail area.
	 */
	JSplitPane verticalSplit;
	JSplitPane treeSplit;
	JSplitPane infoSplit;
	
	/**
	 * Empty panel which is added to the 'detailPanel' when there is no valid content to be shown. 
	 */
	private final JPanel placeholderPanel = new JPanel();

	private final DetailPanel sharedListener = new DetailPanel();

	/**
	 * Area showing the current detail component.
	 */
	private final JPanel detailPanel = new JPanel();
	
    /**
     * Both trees are built from the same project. Only the connected tree receives the airlink
     * service.
     */
    final ProjectTreePanel connectedTree = new ProjectTreePanel(true);
    final ProjectTreePanel disconnectedTree = new ProjectTreePanel(false);
    final SystemLogPanel logView = new SystemLogPanel();
    
	/**
	 * Holds the project revision and forwards local value changes to TreeValueChangeLogger.
	 */
	ResourceLogStore projectSettings;
	
    SelectionListener selectionHandler;
	
	public TreePanel() {
		super();
		// Layout errors are printed and swallowed, so the panel can be left partly built.
		try {
			buildLayout();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		
		TreeValueChangeLogger valueChangeLogger = new TreeValueChangeLogger(this);
		// Created after buildLayout because the logger writes to logView.
		projectSettings = new ResourceLogStore(ResourceManager.getInstance().getBrandPrefs(), valueChangeLogger);
	}
	
	/**
     * Loads an IHC project from the controller.
     * 
	 * @param project Controller ServiceStub
	 * @param progress The progressbar dialog for displaying progress.
	 */
	public void loadProject(ControllerService project, ProgressDialog progress) {
        try {
			// Make sure the old resource caches are cleared.
			SceneResourceCache.getInstance().clear();
			
			// Refresh is held for the whole load. The finally block schedules the release even if
			// parsing fails.
			ResourceValueManager projectHandler = ConnectionManager.getInstance().getResourceValueManager();
			
			// Stop automatic refresh
			projectHandler.adjustRuntimeHold(true);

			try {

				// Enum values are shown and edited by the names of the controller's enum definitions;
				// as in the sceneview, the registry is cleared only once they were fetched.
				EnumDefinition[] definitions = ValueConverter.toModelEnumDefinitions(ConnectionManager.getInstance().getResourceInteractionService().getEnumeratorDefinitions());
				EnumRegistry.getInstance().reset();
				for (int i = 0; i < definitions.length; i++) {
					EnumRegistry.getInstance().register(definitions[i]);
				}

				// Service to the airlink views
				AirlinkManagementService airlinkService = ConnectionManager.getInstance().getAirlinkService();
	            
				progress.setMessage("text.tree.fetching_ihcprojectfile");

				byte[] rawData = ProjectFileCodec.fetchProjectData(project);
		        FileData fd = new FileData(rawData);
				byte[] projectData = fd.getData();

				// An empty or missing project file shows an error, and the trees keep their
				// previous content.
				if (projectData == null || projectData.length == 0) {
					MessageDialog.showError(this, "text.project.no_project_on_server");
				}
				else {
					
					progress.setMessage("text.tree.parsing_ihcprojectfile");
					
					Project rawProject = new Project(projectData, true);
					
					
					// Remember the major project revision.
					projectSettings.setProjectVersion(rawProject.getProjectInfo().projectMajorRevision);
					
					// Load into UI
					connectedTree.load(rawProject, progress, projectSettings, airlinkService);
					disconnectedTree.load(rawProject, progress, projectSettings, null);
					
					logView.start();
					
					// Display detail panel
					showDetail(sharedListener);

					// Pick first item
					connectedTree.getTree().setSelectionRow(0);
					
				}
			}
			finally {

	        	// Release the hold on the refresh on the EDT.
				EventQueue.invokeLater(new ProjectReleaseTask(this, projectHandler));
			}
			

			// Determine the location of the divider
			int loc = Math.max(0, ResourceManager.getInstance().getBrandPrefs().getInt("lastDividerLocation", getHeight()*2/3));
			verticalSplit.setDividerLocation(loc);

			// Determine the location of tree-table divider
			int loc2 = Math.max(0, ResourceManager.getInstance().getBrandPrefs().getInt("lastDividerLocation_Tree", getWidth() / 2));
			treeSplit.setDividerLocation(loc2);
			
			// Determine the location of info-divider
			int loc3 = Math.max(0, ResourceManager.getInstance().getBrandPrefs().getInt("lastDividerLocation_Info", getWidth() / 2));
			infoSplit.setDividerLocation(loc3);
        }
        catch (Exception x) {
            x.printStackTrace();
        }
	}
	/**
	 * Stops the log and clears the detail area and both trees before the next load.
	 */
	public void refresh() {
		logView.stop();
		showDetail(placeholderPanel);
		connectedTree.disconnect();
		disconnectedTree.disconnect();
	}

	void buildLayout() {
        
    	// Uses super.setLayout so an overriding setLayout in this class is bypassed.
    	super.setLayout(new BorderLayout());
    	detailPanel.setLayout(new BorderLayout());
    	placeholderPanel.setLayout(new BorderLayout());
        
    	setBackground(AppTheme.PANEL_GREY);
    	placeholderPanel.setBackground(AppTheme.PANEL_GREY);
    	detailPanel.setBackground(AppTheme.PANEL_GREY);

		
        String connectedRootName = ResourceManager.getInstance().getText("gtext.connected_rootname");
		String disconnectedRootName = ResourceManager.getInstance().getText("gtext.disconnected_rootname");

		connectedRoot = new DefaultMutableTreeNode(connectedRootName);
		disconnectedRoot = new DefaultMutableTreeNode(disconnectedRootName);
    	// This model is built but is not given to either tree.
    	treeModel = new DefaultTreeModel(new DefaultMutableTreeNode(disconnectedRootName));
    	
    	selectionHandler = new SelectionListener(sharedListener);
		connectedTree.setSelectionListener(new ConnectedTreeSyncListener(this));
		disconnectedTree.setSelectionListener(new DisconnectedTreeSyncListener(this));
        
		// Remove all default key listeners
		KeyListener[] listeners = connectedTree.getTree().getKeyListeners();
		for (int i=0; i < listeners.length; i++) {
			connectedTree.getTree().removeKeyListener(listeners[i]);
		}
		connectedTree.getTree().addKeyListener(new TreeKeyListener(sharedListener));
		
		// Remove all default key listeners
		listeners = disconnectedTree.getTree().getKeyListeners();
		for (int i=0; i < listeners.length; i++) {
			disconnectedTree.getTree().removeKeyListener(listeners[i]);
		}
		disconnectedTree.getTree().addKeyListener(new TreeKeyListener(sharedListener));
		
		
		connectedTree.getTree().setSelectionRow(0);

		treeSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, connectedTree, disconnectedTree);
		treeSplit.setBorder(null);
		treeSplit.setOneTouchExpandable(true);
		treeSplit.setDividerSize(6);


		JScrollPane logScroll = new JScrollPane();
		logScroll.setWheelScrollingEnabled(true);
		logScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		logScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		logScroll.setViewportView(logView);

		infoSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, logScroll, detailPanel);
		infoSplit.setBorder(null);
		infoSplit.setOneTouchExpandable(true);
		infoSplit.setDividerSize(6);
		infoSplit.setContinuousLayout(true);
		

		// Split with trees and info panel
		verticalSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, treeSplit, infoSplit);
		verticalSplit.setBorder(null);
		verticalSplit.setOneTouchExpandable(true);
		verticalSplit.setDividerSize(7);
		
		// Determine the location of main divider
		int loc = Math.max(0, ResourceManager.getInstance().getBrandPrefs().getInt("lastDividerLocation", getHeight()*2/3));
		verticalSplit.setDividerLocation(loc);

		// Determine the location of tree-table divider
		int loc2 = Math.max(0, ResourceManager.getInstance().getBrandPrefs().getInt("lastDividerLocation_Tree", getWidth() / 2));
		treeSplit.setDividerLocation(loc2);
		
		// Determine the location of info-divider
		int loc3 = Math.max(0, ResourceManager.getInstance().getBrandPrefs().getInt("lastDividerLocation_Info", getWidth() / 2));
		infoSplit.setDividerLocation(loc3);
		
		// These listeners are added after the initial placement, so the initial locations are not
		// written back to the prefs.
		verticalSplit.addPropertyChangeListener(new MainDividerSaver(this));
		treeSplit.addPropertyChangeListener(new TreeDividerSaver(this));
		infoSplit.addPropertyChangeListener(new DividerListener(this));
		
		add(verticalSplit, BorderLayout.CENTER);

		// Show the empty placeholder
		showDetail(placeholderPanel);
	}
	
	
	/**
	 * Tries the preferred tree first and falls back to the other. It returns false only if neither
	 * tree contains the resource.
	 */
	public boolean selectInTrees(boolean preferConnectedTree, ResourceId resourceId) {
		if (preferConnectedTree) {
			if (connectedTree.selectItem(resourceId)) {
				return true;
			}
			else {
				return disconnectedTree.selectItem(resourceId);
			}
		}
		else {
			if (disconnectedTree.selectItem(resourceId)) {
				return true;
			}
			else {
				return connectedTree.selectItem(resourceId);
			}
		}
	}
	
	/**
	 * Display the given component in the detail area.
	 * 
	 * @param comp The component to be added as 'detail-panel'. 
	 */
	public void showDetail(JComponent comp) {

		// Only one detail component is shown at a time. The previous one is removed.
		detailPanel.removeAll();
		
		detailPanel.add(comp, BorderLayout.CENTER);
		
		detailPanel.setVisible(true);
		detailPanel.repaint();
		detailPanel.doLayout();
	}
}
