/*
 * Builds and runs the editor's main window as a singleton frame. The constructor lays out the
 * menus, the header, the left tree page stack, the scene view and the control library. initForms
 * must then create the dialogs before showStartup or any save or load runs, because those methods
 * read the dialog fields. Menu clicks reach small listener objects, which call back into
 * package-private methods here such as saveProject, openRemoteProject and saveRemoteProject. The
 * open project lives in currentProject: setProject replaces it, loadProject fills the trees and
 * scene view from it, and updateMenuState recomputes which items are enabled from that project and
 * the connection state.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import com.welvibex.controller.FileData;
import com.welvibex.format.ResourceId;
import com.welvibex.files.FileException;
import com.welvibex.utcs.webservice.InvokeException;
import com.welvibex.utcs.webservice.WSSceneProjectInfo;
import com.welvibex.utcsclient.AppTheme;
import com.welvibex.utcsclient.dialog.AboutDialog;
import com.welvibex.utcsclient.dialog.LanguageDialog;
import com.welvibex.utcsclient.dialog.LoadProjectDialog;
import com.welvibex.utcsclient.dialog.LoginDialog;
import com.welvibex.utcsclient.dialog.MessageDialog;
import com.welvibex.utcsclient.dialog.ProgressDialog;
import com.welvibex.utcsclient.dialog.ProgressPanel;
import com.welvibex.utcsclient.dialog.SerializeStatusListener;
import com.welvibex.utcsclient.dialog.StackPane;
import com.welvibex.utcsclient.dispatch.ConnectionManager;
import com.welvibex.utcsclient.header.HeaderPanel;
import com.welvibex.utcsclient.logging.Logger;
import com.welvibex.utcsclient.model.Project;
import com.welvibex.utcsclient.model.SceneProjectSerializer;
import com.welvibex.utcsclient.scene.ElementNames;
import com.welvibex.utcsclient.scenedesign.controllist.ControlListDialog;
import com.welvibex.utcsclient.scenedesign.dragdrop.SceneElementManager;
import com.welvibex.utcsclient.scenedesign.navigation.SceneTreePanel;
import com.welvibex.utcsclient.scenedesign.notificationlist.NotificationListDialog;
import com.welvibex.utcsclient.scenedesign.palette.ControlLibrary;
import com.welvibex.utcsclient.scenedesign.tree.ProjectTreeView;
import com.welvibex.utcsclient.ui.BaseFrame;
import com.welvibex.utcsclient.ui.ComponentFactory;
import com.welvibex.utcsclient.ui.ExtensionFileFilter;
import com.welvibex.utcsclient.ui.MainApplication;
import com.welvibex.utcsclient.ui.PersistentFileChooser;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

/**
 * The main application window.
 */
public final class MainFrame extends BaseFrame {
    private JMenuBar menuBar;
    private JMenu fileMenu;
    private JMenu projectMenu;
    private JMenu controllerMenu;
    private SceneElementManager sceneView;
    private final static Logger LOG = new Logger(MainFrame.class);
    private JPanel centerPanel;
    private LoginDialog loginDialog;
    LanguageDialog languageDialog;
    AboutDialog aboutDialog;
    /**
     * Status bar at the bottom of the frame. It is created in initLayout and written to by
     * initForms, so initForms can only run after construction.
     */
    private ProgressPanel progressPanel;    
    private JPanel mainPanel;

    // Menu items
    private final JMenuItem exitItem = ComponentFactory.createMenuItem("gtext.exit", "icon_toolbar_exit.gif");
    /**
     * Login and logoff are enabled in opposite connection states, by updateMenuState and by
     * onLogin.
     */
    final JMenuItem loginItem = ComponentFactory.createMenuItem("gtext.login", "icon_toolbar_login.gif");
    final JMenuItem logoffItem = ComponentFactory.createMenuItem("gtext.logoff", "icon_toolbar_login.gif");

    private final JMenuItem newProjectItem = ComponentFactory.createMenuItem("text.mainframe.new_project", "icon_new_project.gif");
    private final JMenuItem openRemoteItem = ComponentFactory.createMenuItem("gtext.open_remote_project", "icon_toolbar_open.gif");
    private final JMenuItem openLocalItem = ComponentFactory.createMenuItem("gtext.open_local_project", "icon_toolbar_open.gif");
    private final JMenuItem saveLocalItem = ComponentFactory.createMenuItem("gtext.save_local_project", "icon_save.gif");
    private final JMenuItem saveAsLocalItem = ComponentFactory.createMenuItem("gtext.save_as_local_project", "icon_save.gif");
    private final JMenuItem saveRemoteItem = ComponentFactory.createMenuItem("gtext.save_remote_project", "icon_save.gif");

    private final JMenuItem propertiesItem = ComponentFactory.createMenuItem("text.mainframe.properties", "icon_settings.gif");
    private final JMenuItem notificationItem = ComponentFactory.createMenuItem("text.mainframe.notification", "icon_toolbar_mail.gif");
    private final JMenuItem controlsItem = ComponentFactory.createMenuItem("text.mainframe.controls", "icon_mail_controlled.gif");
    private final JMenuItem languagesItem = ComponentFactory.createMenuItem("gtext.languages", "icon_toolbar_language.gif");
    private final JMenuItem aboutItem = ComponentFactory.createMenuItem("gtext.about", "icon_toolbar_about2.gif");
    HeaderPanel headerPanel;
    private JPanel contentPanel;
    private JScrollPane treeScroll;
    /**
     * Panel last shown by showPanel; it is hidden when another panel takes its place.
     */
    private JPanel currentPanel;
    
    /**
     * Configured once in initForms to pick a single .ihc file.
     */
    private PersistentFileChooser downloadChooser;
    
    // dialogs
    ProjectPropertiesDialog projectPropertiesDialog;
    /**
     * Dialog fields without private access are read by the action classes in this package, for
     * example ShowSceneAction and ShowIhcAction.
     */
    NotificationListDialog notificationListDialog;
    ControlListDialog controlListDialog;
    LoadProjectDialog loadDialog;
    private SaveProjectDialog saveProjectDialog;
    /**
     * Rebuilt on every saveProject call, with the .icz filter set and the project's file
     * preselected.
     */
    PersistentFileChooser projectChooser;
    /**
     * Hidden in the finally blocks of the save and open methods, so initForms must have created it
     * before any of them run.
     */
    ProgressDialog busyDialog;
    SerializeStatusListener statusListener;
    
    /**
     * The open project, or null. Action classes read it directly; replace it through setProject,
     * which also refreshes the menus and the title.
     */
    Project currentProject = null;
    private ProjectTreeView ihcInstallTree;
    private ProjectTreeView ihcFunctionTree;
    private SceneTreePanel sceneTree;
    private StackPane pageStack;
    
    /**
     * Set by every constructor call, so getInstance returns the most recently built frame.
     */
    private static MainFrame instance;
    
    /**
     * Gets the singleton instance of this class.
     * @return the singleton instance of this class
     */
    public static synchronized MainFrame getInstance() {
    	// Nothing is assigned here, because the constructor stores itself in instance as its first
    	// step.
    	if (instance == null) new MainFrame();
    	return instance;
    }
    
    /**
     * Default constructor.
     */
    public MainFrame() {
    	// Stored first, so getInstance returns this frame even if initLayout fails below.
    	instance = this;
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        // A close request does nothing by itself; closing is handled by the window listener added
        // in initLayout.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		// The frame stays disabled until initForms has created the dialogs and enables it again.
		setEnabled(false);		
        try {
            initLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }        
    }

    /**
     * Initializes all forms and the download file chooser.
     */
    public void initForms() {
    	// Needs progressPanel, which initLayout created during construction.
    	progressPanel.setStatus("text.mainframe.status.initializing_forms", null, true);
        mainPanel = new JPanel();
        loginDialog = new LoginDialog(this);
        languageDialog = new LanguageDialog(this);
        aboutDialog = new AboutDialog(this);
        saveProjectDialog = new SaveProjectDialog(this);        
        projectPropertiesDialog = new ProjectPropertiesDialog(this);
        notificationListDialog = new NotificationListDialog(this);
        controlListDialog = new ControlListDialog(this);
        // loadDialog is typed as LoadProjectDialog but holds a SceneProjectDialog, whose show
        // override fetches the module's project each time it opens.
        loadDialog = new SceneProjectDialog(this);
        busyDialog = new ProgressDialog(this);
        // The listener wraps busyDialog, so busyDialog must be created on the line before.
        statusListener = new SerializeStatusListener(busyDialog);
        downloadChooser = new PersistentFileChooser("downloadproject");
		downloadChooser.setDialogTitle("Download IHC project to ICW Module (temporary)");
		downloadChooser.setApproveButtonText("Download IHC project");
		// With no accept-all filter, FILES_ONLY and single selection, the chooser offers single
		// files that match the .ihc filter set below.
		downloadChooser.setAcceptAllFileFilterUsed(false);
		downloadChooser.setDialogType(JFileChooser.OPEN_DIALOG);
		downloadChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		downloadChooser.setAcceptAllFileFilterUsed(false);
		downloadChooser.setMultiSelectionEnabled(false);
		downloadChooser.setDragEnabled(false);

		ExtensionFileFilter ihcProjectsFilter = new ExtensionFileFilter(ResourceManager.getInstance().getText("text.ihcproject_files"));
		ihcProjectsFilter.addExtension("ihc");
		downloadChooser.setFileFilter(ihcProjectsFilter);
        progressPanel.setStatus("text.mainframe.status.ready", null, false);
		// Enables the frame that the constructor disabled; from here on the dialogs exist.
		setEnabled(true);
    }

    /**
     * Show initial dialog to start the application.
     */
	public void showStartup() {
		// loginDialog is created in initForms, which must run first.
		showDialog(loginDialog);
	}
	
	/**
	 * Shows the dialog modally, centered over this frame.
	 */
	public void showDialog(JDialog dialog) {
		showDialog(dialog, true);
	}

	public void showDialog(JDialog dialog, boolean modal) {
		Dimension maxSize = dialog.getPreferredSize();
		Dimension size = getSize();
		Point loc = getLocation();
		// The dialog is centered from its preferred size. A 400x300 dialog over a 1000x800 frame
		// at (100, 50) lands at (400, 300). A dialog larger than the frame gets a negative offset
		// and starts above or left of the frame's corner.
		dialog.setLocation((size.width - maxSize.width) / 2 + loc.x, (size.height - maxSize.height) / 2 + loc.y );
		dialog.setModal(modal);
		// For a modal dialog, Dialog.show blocks until the dialog is closed. A subclass override
		// of show, such as the one in SceneProjectDialog, runs here.
		dialog.show();
	}
    
	/**
	 * Gets the project currently opened in this view.
	 * @return the project currently opened in this view.
	 */
	public Project getCurrentProject() {
		return currentProject;
	}

    /**
     * Disables all menus.
     */
	void disableMenus() {
		// Item states are left as they are; only the three top-level menus are disabled, and the
		// next updateMenuState enables the file and controller menus again.
		controllerMenu.setEnabled(false);
		fileMenu.setEnabled(false);
		projectMenu.setEnabled(false);
	}
    
    /**
     * Initializes the main GUI layout.
     */
    private void initLayout() {
        // Initial title; updateTitle rewrites it whenever a project is set or saved.
        setTitle(ResourceManager.getInstance().getText("atext.appname"));
		setIconImage(ResourceManager.getInstance().getVariantImage("icon_main.png").getImage());

        contentPanel = new JPanel(new BorderLayout());
        // Sets 10-pixel side margins; topPanel and the split panes are added into this panel
        // further down.
        contentPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
                
        JPanel outerPanel = new JPanel(new BorderLayout());
        outerPanel.setBorder(BorderFactory.createRaisedBevelBorder());
		getContentPane().add(outerPanel);

        // create SceneEditor menu items
        fileMenu = ComponentFactory.createMenu("gtext.menu.file");
        fileMenu.add(newProjectItem);
		// Ctrl+N, Ctrl+O and Ctrl+S trigger new, open and save; Save As has no shortcut.
		newProjectItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_DOWN_MASK));
        fileMenu.add(openLocalItem);
        openLocalItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_DOWN_MASK));
        fileMenu.add(saveLocalItem);
        saveLocalItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK));
        fileMenu.add(saveAsLocalItem);
        
        fileMenu.getPopupMenu().addSeparator();
        fileMenu.add(languagesItem);
        fileMenu.getPopupMenu().addSeparator();
        fileMenu.add(exitItem);
        
        // create controller menu
        controllerMenu = ComponentFactory.createMenu("gtext.menu.controller"); 
        controllerMenu.add(loginItem);
        controllerMenu.add(logoffItem);
        controllerMenu.getPopupMenu().addSeparator();
        controllerMenu.add(openRemoteItem);
        // Ctrl+Shift+O opens a remote project, differing from local open only by Shift. Adding the
        // two masks equals OR-ing them because each is a distinct single bit. F5 saves remotely.
        openRemoteItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.SHIFT_DOWN_MASK+InputEvent.CTRL_DOWN_MASK));
        controllerMenu.add(saveRemoteItem);
        saveRemoteItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));        

        // create project menu
        projectMenu = ComponentFactory.createMenu("gtext.menu.project");
        projectMenu.add(propertiesItem);
        // Alt+Enter opens the project properties.
        propertiesItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.ALT_DOWN_MASK));
        projectMenu.add(notificationItem);
        projectMenu.add(controlsItem);

        JMenu helpMenu = ComponentFactory.createMenu("gtext.menu.help");        
        helpMenu.add(aboutItem);

        menuBar = new JMenuBar();
        menuBar.add(fileMenu);
        menuBar.add(controllerMenu);
        menuBar.add(projectMenu);
        // The glue pushes the help menu to the right end of the bar.
        menuBar.add(Box.createHorizontalGlue());
        menuBar.add(helpMenu);
        // Called only after all three menus and their items exist, because it enables and disables
        // them. No project is open yet, so the project-dependent items start disabled.
        updateMenuState();

		headerPanel = new HeaderPanel(AppTheme.NAVY_COLOR);
		headerPanel.setTitle(ResourceManager.getInstance().getText("gtext.module_title"));
		headerPanel.setSubtitle(ResourceManager.getInstance().getText("atext.appname"));
        // Prefers the brand variant header image and falls back to the non-brand image when no
        // variant exists.
        if (ResourceManager.getInstance().getVariantImage("header.png") == null){
        	headerPanel.setImage(ResourceManager.getInstance().getNonbrandImage("header.png"));
        }else{
        	headerPanel.setImage(ResourceManager.getInstance().getVariantImage("header.png"));
        }
		
		// create grid
        Box topPanel = Box.createVerticalBox();
        Box menuPanel = Box.createHorizontalBox();
        menuPanel.add(menuBar);
        topPanel.add(menuPanel);
        
        topPanel.add(headerPanel);
        
        topPanel.add(Box.createVerticalStrut(10));

         
         // This scroll pane hosts the scene view: SceneElementManager receives it, and the right
         // split pane shows it as its left component.
         treeScroll = new JScrollPane();
         treeScroll.setWheelScrollingEnabled(true);
         treeScroll.getVerticalScrollBar().setUnitIncrement(20);
         treeScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
         treeScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
         treeScroll.setBorder(BorderFactory.createLoweredBevelBorder());

         // create SceneView
        sceneView = new SceneElementManager(treeScroll);

        // create the left-side tree panels
        sceneTree = new SceneTreePanel(sceneView);
        // The scene tree and both IHC trees share the same sceneView.
        ihcInstallTree = new ProjectTreeView(sceneView);
        ihcFunctionTree = new ProjectTreeView(sceneView);
        // The two IHC trees get different selection listeners. The installation tree passes each
        // selection to the selected node's onSelect; the function tree uses TreeSelectionHandler.
        ihcInstallTree.getTree().addTreeSelectionListener(new MainFrameTreeListener(this));
        ihcFunctionTree.getTree().addTreeSelectionListener(new TreeSelectionHandler(this));
        
        // The page keys scene, ihc_inst and ihc_func must match the showPage calls in
        // selectIhcNode and loadProject.
        pageStack = new StackPane();
        pageStack.addPage("scene", ResourceManager.getInstance().getText("text.scene_navigation"), sceneTree);
        pageStack.addPage("ihc_inst", ResourceManager.getInstance().getText("text.ihc_project_installation"), ihcInstallTree);
        pageStack.addPage("ihc_func", ResourceManager.getInstance().getText("text.ihc_project_functions"), ihcFunctionTree);
        
        // create the right-side panel
        ControlLibrary controlLibrary = new ControlLibrary();
        JSplitPane rightSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        rightSplitPane.setLeftComponent(treeScroll);
        rightSplitPane.setRightComponent(controlLibrary);
        rightSplitPane.setDividerSize(8);
        rightSplitPane.setOneTouchExpandable(true);
        // Registered before setDividerLocation, so it also receives the property change from the
        // first placement.
        rightSplitPane.addPropertyChangeListener(new RightDividerListener(this, rightSplitPane));
        // By default the right divider sits 400 pixels left of the screen's right edge, for
        // example 1520 on a 1920-pixel screen. Math.max clamps a negative stored or default value
        // to 0.
        int screenWidth = MainApplication.getInstance().getScreenSize().width;
        rightSplitPane.setDividerLocation(Math.max(0, ResourceManager.getInstance().getBrandPrefs()
				.getInt("lastRightDividerLocation", screenWidth - 400)));
        
        // create the left-to-right split pane
        JSplitPane leftSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        leftSplitPane.setLeftComponent(pageStack);
        leftSplitPane.setRightComponent(rightSplitPane);
        leftSplitPane.setDividerSize(8);        
        leftSplitPane.setOneTouchExpandable(true);
        leftSplitPane.addPropertyChangeListener(new LeftDividerListener(this, leftSplitPane));
        // The left divider defaults to 200 pixels and is also clamped at 0.
        leftSplitPane.setDividerLocation(Math.max(0, ResourceManager.getInstance().getBrandPrefs()
				.getInt("lastLeftDividerLocation", 200)));

        // create the main view panel
        contentPanel.add(leftSplitPane, BorderLayout.CENTER); 

        // Close requests are routed to CloseListener, since the default close operation does
        // nothing.
        addWindowListener(new CloseListener(this));
        
        // Created here so it exists before TaskProgressDialog is registered with ConnectionManager
        // below and before initForms writes status to it.
        progressPanel = new ProgressPanel();
        contentPanel.add(topPanel, BorderLayout.NORTH);
        outerPanel.add(contentPanel, BorderLayout.CENTER);
        outerPanel.add(progressPanel, BorderLayout.SOUTH);
        contentPanel.setVisible(true);
        ConnectionManager.getInstance().addObserver(new TaskProgressDialog(this, this,  progressPanel));

        // add listeners -->
        exitItem.addActionListener(new CancelListener(this));
        loginItem.addActionListener(new ProceedListener(this));
        logoffItem.addActionListener(new ExecuteListener(this));
        {
	        openLocalItem.addActionListener(new OpenLocalAction(this));

	        openRemoteItem.addActionListener(new OpenRemoteAction(this));

			notificationItem.addActionListener(new ShowSceneAction(this));
			controlsItem.addActionListener(new ShowIhcAction(this));

			saveRemoteItem.addActionListener(new SaveRemoteAction(this));

			saveLocalItem.addActionListener(new SaveLocalAction(this));

			saveAsLocalItem.addActionListener(new ToggleLoadingListener(this));
						
			propertiesItem.addActionListener(new SaveProjectListener(this));

			newProjectItem.addActionListener(new NewProjectListener(this));
        }
        aboutItem.addActionListener(new ToolbarActionListener(this));
        languagesItem.addActionListener(new RefreshActionListener(this));

		sceneView.addListener(new SceneSelectionListener(this));
    }

    /**
     * Displays the specified panel.
     * @param panel the panel to display
     */
    private void showPanel(JPanel panel) {
    	// The previous panel is hidden, not removed from centerPanel.
    	if (currentPanel != null) {
    		currentPanel.setVisible(false);
    	}
        currentPanel = panel;
        centerPanel.add(panel, BorderLayout.CENTER);
        panel.setVisible(true);
    }

    /**
     * Before the application is quit, check if the user wants to save changes
     * to the current SceneProject (if any).
     * @return true to close the application, false to return to the application
     */
	public boolean canClose() {
		// Closing is allowed at once when no project is open or it has no unsaved changes;
		// otherwise the user chooses yes, no or cancel.
		if (getCurrentProject() != null) {
			if (getCurrentProject().isModified()) {
                int result = new MessageDialog("text.scenedesign.save_project_changes.title", "text.scenedesign.save_project_changes.description",
                    null, 2, new String[] {"gtext.yes", "gtext.no", "gtext.cancel_button"}).showDialog(this);
				// Yes saves to the current file and allows closing only if that save succeeds, so
				// a cancelled or failed save keeps the application open. Any result other than yes
				// or no returns false.
				if (result == JOptionPane.YES_OPTION) {
					return saveProject(false);
				} else if (result == JOptionPane.NO_OPTION) {
					return true;
				} else {
					return false;
				}
			} else {
				return true;
			}
		} else {
			return true;
		}
	}

	/**
	 * Open a project from local file storage.
	 */
	final void openLocalProject() {
		if (!canClose()) return;
		// Opening runs on a separate thread, started only after the unsaved-changes check has
		// passed.
		OpenProjectThread thread = new OpenProjectThread(this);
		thread.start();
	}

	/**
	 * Save a project to local file storage.
	 * @param saveAs true to prompt the user for a save path,
	 * false to save to the current one (the user is still prompted if no file path has been set)
	 * @return true if project was saved
	 */
	boolean saveProject(boolean saveAs) {
		try {
			// Wait cursor; the finally block restores it on every exit path.
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			Project project = getCurrentProject();
			// With no project nothing is saved, and the finally block still resets the cursor and
			// hides busyDialog.
			if (project == null) return false;
			File file = project.getFile();
			// A project that was never saved gets a default name in the working directory, and the
			// chooser is forced. For example, project Garden suggests Garden.icz.
			if (file == null) {
				saveAs = true;
				file = new File(project.getName() + ".icz").getAbsoluteFile();
			}
	        ExtensionFileFilter filter = new ExtensionFileFilter(ResourceManager.getInstance().getText("text.sceneproject_files"));
	        filter.addExtension("icz");
	        // A fresh chooser is built on each call with file preselected, so a plain save of a
	        // project with a known file never shows it.
	        projectChooser = new PersistentFileChooser("baseprojectpath");
	        projectChooser.setFileFilter(filter);
	        projectChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
	        projectChooser.setSelectedFile(file);
	        // With saveAs false the body runs once without a dialog and saves to the preselected
	        // file. With saveAs true each pass shows the chooser, and cancelling it ends the loop
	        // with false. Declining an overwrite, or a failed save, leads to another pass with the
	        // chooser.
	        while (!saveAs || projectChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
				// Image sets are refreshed on every pass, before the target file is checked.
				currentProject.refreshImageSets();
	        	File ffile = projectChooser.getSelectedFile().getAbsoluteFile();
	        	// Only a chosen path is checked for overwriting; a plain save to the project's own
	        	// file overwrites it without asking.
	        	if (saveAs && ffile.exists()) {
	        		int answer = MessageDialog.askYesNo(this, "text.sceneproject.overwrite_existing_file.title",
							"text.sceneproject.overwrite_existing_file.description", new Object[] {ffile.getAbsolutePath()});
	        		if (answer != JOptionPane.YES_OPTION) {
	        			continue;
	        		}
	        	}
	        	try {
	        		String pname = ffile.getName();
	        		// The project name is the file name up to its first dot: living.room.icz gives
	        		// living, and a name without a dot is kept whole.
	        		int npos = pname.indexOf('.');
	        		if (npos >= 0) pname = pname.substring(0, npos);	        		
					// Name and date are set before serialization so the file stores them; the rest is
					// updated only after serialization succeeds, so a failed save leaves it marked modified.
					currentProject.setName(pname);
					currentProject.updateDate();
					SceneProjectSerializer.saveProject(currentProject, ffile, true, null);
					currentProject.setFile(ffile);
					currentProject.clearModified();
					// The title now shows the new file name.
					updateTitle();
					return true;
				} catch (FileException e) {
					MessageDialog.showError(this, ResourceManager.getInstance().formatText("text.mainframe.progressdialog.saving_project_failed", new String[] {ffile.getName()}), e);
					// let the user choose another file instead of retrying the same one
					saveAs = true;
				}
	        		        	
	        }
	        // Reached only when the user cancels the chooser.
	        return false;
		} finally {
			// Runs on every return path, including the early return when no project is open.
			setCursor(Cursor.getDefaultCursor());
			busyDialog.setVisible(false);
		}
	}	

	/**
     * Open the project chosen in the load dialog from module storage.
     */
	final void openRemoteProject() {
		// Checks for unsaved changes before the module's project list is shown.
		if (!canClose()) return;
		try {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	        // Showing loadDialog, a SceneProjectDialog, fetches the module's scene project and
	        // blocks until the user closes the modal dialog.
	        showDialog(loadDialog);			
	        // If the dialog closed without a chosen project, the cursor is reset and nothing is
	        // loaded.
	        if (!loadDialog.isProjectLoaded()) {
	            setCursor(Cursor.getDefaultCursor());
	            return;
	        }
	    	// Loading continues on the thread that loadSceneProject starts.
	    	loadSceneProject(loadDialog.getSelectedProject(), loadDialog.isRemoteImportSelected());			
		} finally {
			busyDialog.setVisible(false);
		}
	}	
	
	/**
	 * Loads a scene project from module storage.
	 * @param sceneInfo identifies the project
	 * @param importRemote a flag indicating whether or not to import the SceneProject
	 * as offline editable project.
	 */
	void loadSceneProject(WSSceneProjectInfo sceneInfo, boolean importRemote) {
		// The busy dialog title is set before the thread starts. LoadProjectTask receives this
		// frame, the project info and the import flag.
		busyDialog.setTitle("text.mainframe.loading_project_title");
		new Thread(new LoadProjectTask(this, sceneInfo, importRemote)).start();
	}
	
	/**
	 * Exits the application unless the user cancels when asked to save changes.
	 */
	final void closeProject() {
		// Exits the whole application, not just the project, once canClose agrees.
		if (!canClose()) return;
		MainApplication.getInstance().exit();
	}
	
	/**
	 * Shows or hides the header panel.
	 * @param active when true the header panel is hidden.
	 */	
	@Override
	public void setActive(boolean active) {
		headerPanel.setVisible(!active);
	}

	/**
	 * Updates the title of this frame based on the current state
	 * of the currently open project.
	 */
	private void updateTitle() {
		// A project saved as garden.icz gives the title garden.icz followed by a dash and the
		// application name. A project without a file uses the unnamed-project text instead.
		Project project = getCurrentProject();
		if (project == null) {
			setTitle(ResourceManager.getInstance().getText("atext.appname"));
		} else {
			String fname;
			if (project.getFile() == null) {
				fname = ResourceManager.getInstance().getText("text.scenedesign.unamed_project_name");
			} else {
				fname = project.getFile().getName();
			}
			setTitle(fname + " - " + ResourceManager.getInstance().getText("atext.appname"));
		}
	}
	
	/**
	 * Sets a new project as the current project.
	 * @param project the project to open
	 */
	void setProject(Project project) {
		// Stored before the menu and title refresh, because both read currentProject. Filling the
		// views is left to loadProject.
		currentProject = project;
		projectPropertiesDialog.setResource(project);

		updateMenuState();
		updateTitle();
	}

	/**
	 * Ask the IHC trees to find the node with the specified id.
	 * @param id the id of the node to select
	 * @return true if a node was found with the given id, false if no such node was found.
	 */
	public boolean selectIhcNode(ResourceId id) {
		// The installation tree is tried first, so an id present in both trees is selected on the
		// installation page. The matching page is brought to the front.
		if (ihcInstallTree.selectResource(id)) {
			pageStack.showPage("ihc_inst");
			return true;
		} else if (ihcFunctionTree.selectResource(id)) {
			pageStack.showPage("ihc_func");
			return true;
		} 
		return false;
	}
	
	/**
	 * Loads the specified project.
	 * @param project the project to load
	 */
	void loadProject(Project project) {
		try {
			// Element names, the scene view and the scene tree are cleared first, so nothing from
			// the previous project remains in them.
			ElementNames.clearEntries();
			sceneView.clearAll();
			sceneTree.clearTree();
			FileData template = project.getTemplate();
			com.welvibex.utcsclient.project.Project ihcProject = null;
			// Without a template, both IHC trees are given null.
			if (template != null) {
				// A FileException anywhere in this block shows an error, and the scene view and
				// scene tree are still loaded below.
				ihcProject = new com.welvibex.utcsclient.project.Project(template.getData(), true);
			}
			ihcInstallTree.setProject(ihcProject, true);
			ihcFunctionTree.setProject(ihcProject, false);
		} catch (FileException e) {
			MessageDialog.showError(getInstance(), "text.mainframe.loading_ihc_project_failed", e);
		}
		sceneView.loadProject(project);
		// Switches the left stack to the scene page after loading.
		pageStack.showPage("scene");
		sceneTree.setScenes(project);
				
		updateMenuState();
	}
	
	/**
	 * Update menu states based on the connection state and the current project.
	 */
	void updateMenuState() {
		// Enabled states follow two flags. Remote save needs a project and a connection, remote
		// open needs only a connection, and local save and the project items need only a project.
		// For example, when connected with no project open, open remote and logoff are enabled and
		// the project menu stays disabled.
		boolean hasProject = getCurrentProject() != null;
		boolean isConnected = ConnectionManager.getInstance().isConnected();
		
		saveRemoteItem.setEnabled(hasProject && isConnected);
		openRemoteItem.setEnabled(isConnected);
		saveLocalItem.setEnabled(hasProject);
		saveAsLocalItem.setEnabled(hasProject);

		propertiesItem.setEnabled(hasProject);
		notificationItem.setEnabled(hasProject);
		controlsItem.setEnabled(hasProject);

		loginItem.setEnabled(!isConnected);
		logoffItem.setEnabled(isConnected);
		projectMenu.setEnabled(hasProject);
		// The file and controller menus are always enabled here, which undoes disableMenus.
		controllerMenu.setEnabled(true);
		fileMenu.setEnabled(true);		
	}

	/**
	 * Display the remote save dialog and start saving the project if requested by the user.
	 */
	final void saveRemoteProject() {
		try {
			// The dialog is modal, so the confirm check runs after the user closes it.
			saveProjectDialog.setProject(currentProject);
			showDialog(saveProjectDialog);			
			if (!saveProjectDialog.isConfirmed()) return;
			busyDialog.setTitle("text.mainframe.progressdialog.saving_project_title");
			// The upload runs on its own thread, so this method returns right after starting it.
			new Thread(new SaveRemoteProjectTask(this)).start();
		} finally {
			busyDialog.setVisible(false);
		}
	}

	/**
	 * Updates the menus to reflect the current state of {@link #currentProject}.
	 */
	final void refresh() {
		updateMenuState();
	}

	/**
	 * Invoked when the user has logged in successfully.
	 */
	final void onLogin() {
		// The login items are set here and set again by updateMenuState from the connection state.
		loginItem.setEnabled(false);
		logoffItem.setEnabled(true);
		updateMenuState();
		
		// A missing SD card only brings up an error message; login handling continues.
		if (!ConnectionManager.getInstance().getControllerService().isSDCardReady()) {
	        MessageDialog.showError(this, "text.sdcarderror.title", "text.sdcarderror.bodytext");
		}
		// load the module's scene project automatically
		if (getCurrentProject() == null) {
			WSSceneProjectInfo info = null;
			try {
				if (ConnectionManager.getInstance().isConnected()) {
					info = ConnectionManager.getInstance().getModuleService().getSceneProjectInfo();
				}
			} catch (InvokeException e) {
				//ignore
			}
			if (info != null) {
				// The true flag imports the module's project as an offline-editable project.
				loadSceneProject(info, true);
			} else if (info != null) {
				openRemoteProject();
			}
		}
	}
	
}
