package com.welvibex.utcsclient.sceneview.mainframe;

import com.welvibex.controller.ControllerState;
import com.welvibex.time.values.EnumDefinition;
import com.welvibex.time.values.EnumRegistry;
import com.welvibex.time.values.ValueConverter;
import com.welvibex.utcs.webservice.InvokeException;
import com.welvibex.utcs.webservice.ResourceInteractionService;
import com.welvibex.utcs.webservice.WSSceneProjectInfo;
import com.welvibex.utcs.webservice.values.WSEnumDefinition;
import com.welvibex.utcsclient.AppTheme;
import com.welvibex.utcsclient.dialog.AboutDialog;
import com.welvibex.utcsclient.dialog.LanguageDialog;
import com.welvibex.utcsclient.dialog.LoginDialog;
import com.welvibex.utcsclient.dialog.MessageDialog;
import com.welvibex.utcsclient.dialog.ProgressDialog;
import com.welvibex.utcsclient.dialog.ProgressPanel;
import com.welvibex.utcsclient.dialog.SerializeStatusListener;
import com.welvibex.utcsclient.dispatch.ConnectionManager;
import com.welvibex.utcsclient.header.HeaderPanel;
import com.welvibex.utcsclient.tree.SceneTreePanel;
import com.welvibex.utcsclient.sceneview.board.SceneViewController;
import com.welvibex.utcsclient.sceneview.notification.NotificationLogDialog;
import com.welvibex.utcsclient.sceneview.controllog.ControlLogDialog;
import com.welvibex.utcsclient.ui.BaseFrame;
import com.welvibex.utcsclient.ui.ComponentFactory;
import com.welvibex.utcsclient.ui.MainApplication;
import com.welvibex.utcsclient.ui.ResourceManager;
import com.welvibex.utcsclient.ui.ThreadSafeListener;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.lang.reflect.UndeclaredThrowableException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

public final class MainFrame extends BaseFrame
{
	private static final Border loweredBorder = BorderFactory.createLoweredBevelBorder();

	Point savedLocation;
	Dimension savedSize;
	private boolean sceneOnly;
	
	private JToolBar toolBar;
	
	private JScrollPane treeScrollPane;
	
	private JPanel mainPanel;

	JSplitPane splitPane;
	
	//
	// Scene view
	//
	volatile SceneViewController sceneView;

	volatile boolean connected = false;
	
	private final String loginText = ResourceManager.getInstance().getText("gtext.login");
	
	final String logoffText = ResourceManager.getInstance().getText("gtext.logoff");
	
	private static MainFrame instance;
	
	HeaderPanel headerPanel;

	//
	// Toolbar buttons' declaration
	//
	final JButton exitButton = ComponentFactory.createIconButton("gtext.exit", 
			"icon_toolbar_exit.gif");

	final JButton loginButton = ComponentFactory.createIconButton("gtext.login",
			"icon_toolbar_login.gif");

	private final JButton reloadButton = ComponentFactory.createIconButton("gtext.reload_project",
			"icon_toolbar_open.gif");

	private final JButton notificationLogButton = ComponentFactory.createIconButton(
			"text.mainframe.notification_log", "icon_toolbar_mail.gif");
	
	private final JButton controlsLogButton = ComponentFactory.createIconButton(
			"text.mainframe.controls_log", "icon_mail_controlled.gif");
	
	private final JButton languagesButton = ComponentFactory.createIconButton("gtext.languages", 
			"icon_toolbar_language.gif");

	private final JButton aboutButton = ComponentFactory.createIconButton("gtext.about", 
			"icon_toolbar_about2.gif");

	private JScrollPane sceneScrollPane;

	SceneTreePanel sceneTree;

	private JPanel contentPanel;

	private LoginDialog connectForm;

	//
	// Help forms
	//
	AboutDialog optionsForm;

	private ProgressPanel statusBar;

	LanguageDialog languagesForm;

	NotificationLogDialog controlsLogForm;

	ControlLogDialog notificationLogForm;

	ProgressDialog progressDialog;
	
	SerializeStatusListener progressHandler;

	/**
	 * Obtains the only instance of the main application window
	 * @return The only instance of the main application window
	 */
	public synchronized static MainFrame getInstance()
	{
		// The lazy creation runs under the class lock, so concurrent first callers still end up
		// with a single frame.
		if ( instance == null ) {
			instance = new MainFrame();
		}
		return instance;
	}

	/**
	 * Default constructor
	 */
	private MainFrame()
	{
		// Enable window events at this point
		enableEvents( AWTEvent.WINDOW_EVENT_MASK );

		// Set the default frame window operation
		setDefaultCloseOperation( JFrame.DO_NOTHING_ON_CLOSE );
		// A failure while building is only printed, so the frame can exist with some fields still
		// null.
		try {
			buildUi();
			pack();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the specified dialog modally at the center of the frame
	 * @param dialog The dialog to show
	 */
	public void showDialog( JDialog dialog )
	{
		showDialog( dialog, true );
	}
	
	/**
	 * Shows the specified dialog at the center of the frame and using the specified modal mode
	 * @param dialog The dialog to show
	 * @param modal <code>true</code> to display a modal dialog or <code>false</code> to display a
	 * modaless dialog
	 */
	public void showDialog( JDialog dialog, boolean modal )
	{
		Dimension dimension = dialog.getPreferredSize();
		Dimension dimension2 = getSize();
		Point location = getLocation();
		// Centres the dialog over the frame using its preferred size, e.g. a 600 wide frame at x
		// 100 and a 200 wide dialog gives x = 200 + 100 = 300.
		dialog.setLocation( ( dimension2.width - dimension.width ) / 2 + location.x,
				( dimension2.height - dimension.height ) / 2 + location.y );
		dialog.setModal( modal );
		dialog.show();
	}
	
	/**
	 * Indicates whether the current display mode is the scene only mode (no other
	 * controls visible)
	 * @return <code>true</code> if the current display mode is the scene only mode,
	 * <code>false</code> otherwise
	 */
	public boolean isSceneOnly()
	{
		return sceneOnly;
	}
	
	/**
	 * Modifies the current display mode to either scene only or full UI
	 * @param sceneOnly <code>true</code> to display the scene only, <code>false</code>
	 * to display the full user interface
	 */
	@Override
	public void setActive(boolean sceneOnly)
	{
		this.sceneOnly = sceneOnly;
		// Both branches clear the content pane first, because the scene scroll pane can only have
		// one parent and must be moved between the pane and the split pane.
		if (sceneOnly) {
			getContentPane().removeAll();
			// The lowered border is removed in scene only mode and restored when the pane goes
			// back into the split pane.
			sceneScrollPane.setBorder(null);
			getContentPane().add(sceneScrollPane);
		}
		else {
			getContentPane().removeAll();
			getContentPane().add(mainPanel);
			sceneScrollPane.setBorder(loweredBorder);
			splitPane.setRightComponent(sceneScrollPane);
		}
		// sceneView is created in buildUi, so this must not run before the frame is built.
		sceneView.redisplay();
	}
	
	/**
	 * Creates, initializes and sets up all the user interface forms shown from 
	 * within the main frame
	 */
	public void initForms()
	{
		statusBar.setStatus("text.mainframe.status.initializing_forms", null, true);
		// Instantiate all required forms
		connectForm = new LoginDialog( this );
		optionsForm = new AboutDialog( this );
		progressDialog = new ProgressDialog(this);
		progressHandler = new SerializeStatusListener(progressDialog);
		languagesForm = new LanguageDialog( this );
		controlsLogForm = new NotificationLogDialog( this );
		notificationLogForm = new ControlLogDialog( this );
		
		statusBar.setStatus("gtext.status.disconnected", null, false);
		
		// Show the connect form to start the login process
		showConnectForm();
	}

	/**
	 * Displays the connection form to login with the controller
	 */
	void showConnectForm()
	{
		// The login button stays disabled while the modal form is open, so a second click cannot
		// stack another login form.
		loginButton.setEnabled(false);
		showDialog( connectForm );
		loginButton.setEnabled(true);
	}

	/**
	 * Requests the main application to exit
	 */
	final void exit()
	{
		MainApplication.getInstance().exit();
	}

	/**
	 * Builds the user interface of the main application window
	 */
	private void buildUi()
	{
		// Configure the main application window
		setTitle( ResourceManager.getInstance().getText( "atext.appname" ) );
		setIconImage( ResourceManager.getInstance().getVariantImage(
				"icon_main.png").getImage() );
		contentPanel = new JPanel( new BorderLayout() );
		contentPanel.setBorder( BorderFactory.createEmptyBorder( 0, 10, 0, 10 ) );
		mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createRaisedBevelBorder());
		// The main panel is the default content, and setActive swaps it with the scene scroll
		// pane.
		getContentPane().add(mainPanel);

		//
		// Configure the toolbar area
		//
		toolBar = new JToolBar();
		toolBar.setBorder( BorderFactory.createEmptyBorder() );
		toolBar.setFloatable( false );
		// Project and log buttons start disabled and are enabled only by onConnected once the
		// controller reports ready.
		reloadButton.setEnabled(false);
		notificationLogButton.setEnabled(false);
		controlsLogButton.setEnabled(false);
		
		// Add the toolbar buttons
		toolBar.add( exitButton );
		toolBar.add( loginButton );
		toolBar.add( reloadButton );
		toolBar.add( notificationLogButton );
		toolBar.add( controlsLogButton );
		toolBar.add( Box.createHorizontalGlue() );
		toolBar.add( languagesButton );
		toolBar.add( aboutButton );

		// Configure a nice header for the entire UI
		headerPanel = new HeaderPanel( AppTheme.NAVY_COLOR );
		headerPanel.setTitle( ResourceManager.getInstance().getText(
				"gtext.module_title" ) );
		headerPanel.setSubtitle( ResourceManager.getInstance().getText(
				"atext.appname" ) );
		
		// The variant header image is used when present, otherwise the non brand image of the same
		// name.
		if (ResourceManager.getInstance().getVariantImage("header.png") == null) {
			headerPanel.setImage(ResourceManager.getInstance().getNonbrandImage("header.png"));
		}
		else {
			headerPanel.setImage(ResourceManager.getInstance().getVariantImage("header.png"));
		}

		// We'll use a Box and glue some components together
		Box parent = Box.createVerticalBox();

		Box toolbarBox = Box.createHorizontalBox();
		toolbarBox.add( toolBar );
		parent.add( toolbarBox );
		parent.add( headerPanel );
		parent.add( Box.createVerticalStrut( 10 ) );
		contentPanel.add( parent, BorderLayout.NORTH );

		//
		// Add action listeners right now!!!
		//
		languagesButton.addActionListener(new LanguagesButtonListener(this));
		reloadButton.addActionListener(new LoadProjectListener(this));
		aboutButton.addActionListener(new OpenFormListener(this));
		// Login and exit use mouse listeners instead of action listeners, so a Ctrl click can
		// toggle the button's enabled state instead of acting.
		loginButton.addMouseListener(new LoginMouseListener(this));
		exitButton.addMouseListener(new ExitMouseListener(this));
		// The notification log button opens the field named controlsLogForm and the controls log
		// button opens notificationLogForm; names are crossed but pairing matches the dialog
		// types.
		notificationLogButton.addActionListener(new ShowControlsLogListener(this));
		controlsLogButton.addActionListener(new ShowNotificationLogListener(this));
		
		sceneScrollPane = new JScrollPane();
		sceneScrollPane.setWheelScrollingEnabled(true);
		sceneScrollPane.getVerticalScrollBar().setUnitIncrement(20);
		sceneScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		sceneScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		sceneScrollPane.setBorder(loweredBorder);
		
		// Allow the backend to access the scene display container
		sceneView = new SceneViewController( sceneScrollPane );
			
		// The project treeview component
		sceneTree = new SceneTreePanel( sceneView );

		// Put the scene tree in a scroll pane
		treeScrollPane = new JScrollPane( sceneTree );
		treeScrollPane.setWheelScrollingEnabled(true);
		treeScrollPane.getVerticalScrollBar().setUnitIncrement(20);
		treeScrollPane.setBorder(loweredBorder);
		// Selecting a scene updates the scene name shown in the header.
		sceneView.addListener(new ScenePreviewListener(this));
		
		// Build the split pane left components
		splitPane = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT );
		splitPane.setLeftComponent( treeScrollPane );
		splitPane.setRightComponent( sceneScrollPane );
		splitPane.setDividerSize( 8 );
		splitPane.setOneTouchExpandable( true );
		// The divider listener is added before the saved location is applied, so restoring it may
		// save the value again.
		splitPane.addPropertyChangeListener(new DividerLocationListener(this));
		
		// Make sure to read the last location of the splitter just to keep the
		// same layout of the application window
		int dividerLocation = Math.max( 0, ResourceManager.getInstance().getBrandPrefs()
				.getInt( "lastDividerLocation", 180 ) );
		splitPane.setDividerLocation( dividerLocation );
		
		contentPanel.add(splitPane, BorderLayout.CENTER);
		
		// Add a window event listener
		addWindowListener( new ExitWindowListener(this));

		statusBar = new ProgressPanel();
		// The status bar must exist before it is given to the connection observer, which reports
		// connection events on it.
		ConnectionManager.getInstance().addObserver(new ControllerEventListener(this, this,
				statusBar));
		mainPanel.add(contentPanel, BorderLayout.CENTER);
		mainPanel.add(statusBar, BorderLayout.SOUTH);
		contentPanel.setVisible(true);
	}
	
	/**
	 * Shows the login dialog later on the event dispatch thread. This is useful
	 * to prevent the show-hide overlapping with the popup of the toolbar
	 * button or menu item being clicked
	 */
	void refreshLater()
	{
		// Deferring to the event queue lets the current click or event finish before the login
		// form appears.
		SwingUtilities.invokeLater(new LoginFormRunner(this));
	}
	
	/**
	 * Loads the project of the controller, either by downloading it or from the
	 * copy cached in the client PC
	 * 
	 * @param useCache
	 *            <code>true</code> to download the project from the controller
	 *            again and keep the currently selected scene selected,
	 *            <code>false</code> to use the cached copy of the project when it
	 *            matches the controller's project
	 */
	final void loadServerProject(boolean useCache)
	{
		// Any service failure leaves pinfo null and ends in the no project error, as if the server
		// had none.
		WSSceneProjectInfo pinfo = null;
		try {
			if (ConnectionManager.getInstance().isConnected()) {
				pinfo = ConnectionManager.getInstance().getModuleService()
						.getSceneProjectInfo();
			}
		}
		catch (InvokeException ex) {}
		if (pinfo != null) {
			// Start a new thread to load project and put a cloak on the UI
			loadProjectAsync( pinfo, useCache );
		}
		else {
			// Display an error message to the user since this is unexpected
			MessageDialog.showError(this, "text.project.no_project_on_server");
		}
	}
	
	/**
	 * Updates the UI with the real state of the physical IHC controller
	 */
	final void updateControllerState()
	{
		ControllerState state = null;
		try {
			// A new state listener is added on every call, and each one reacts to later state
			// changes.
			ControllerStateHandler stateListener = new ControllerStateHandler(this);
			ConnectionManager.getInstance().getStateMonitor().addListener(
					new ThreadSafeListener(stateListener));
			state = ControllerState.fromWSControllerState(ConnectionManager.getInstance()
					.getControllerService().getState());
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		// A failed or missing state read is shown as FAILED instead of READY.
		ControllerState current = (state != null ? state : ControllerState.FAILED);
		if (ControllerState.READY.equals(current)) {
			onConnected();
			boolean sdReady = ConnectionManager.getInstance().getControllerService().isSDCardReady();
			// A card that is not ready is reported after connecting but does not stop the project
			// from loading.
			if (!sdReady) {
				MessageDialog.showError(this, "text.sdcarderror.title", 
						"text.sdcarderror.bodytext");
			}
		}
		else {
			showControllerState(current);
		}
	}
	
	/**
	 * Disconnects the current user session
	 */
	final void disconnect()
	{
		reloadButton.setEnabled(false);
		notificationLogButton.setEnabled(false);
		controlsLogButton.setEnabled(false);
		sceneTree.clearTree();
		sceneView.reset();
		// Every open dialog is closed before the connection, so no form keeps working on a closed
		// session.
		progressDialog.setVisible(false);
		
		//
		// Close the other opened forms as well
		//
		if (notificationLogForm.isShowing())
			notificationLogForm.dispose();
		if (controlsLogForm.isShowing())
			controlsLogForm.dispose();
		if (optionsForm.isShowing())
			optionsForm.dispose();
		if ( languagesForm.isShowing() )
			languagesForm.dispose();

		// Finally close the connection to the controller
		ConnectionManager.getInstance().close();
		// Clearing connected lets the next onLoggedIn run the full login again, and state changes
		// are ignored until then.
		connected = false;
		loginButton.setText(loginText);
	}
	
	/**
	 * Displays the controller's status with a non-modal dialog
	 * @param state The hardware controller state
	 */
	void showControllerState(ControllerState state)
	{
		progressDialog.setTitle("text.mainframe.ihc_controller_state");
		progressDialog.setMessage(state.getText());
		// Non modal, so the frame stays usable while the controller state is shown.
		showDialog(progressDialog, false);
	}
	
	/**
	 * Enables the project related toolbar buttons and loads the enumerators and
	 * the controller's project once the controller is ready
	 */
	final void onConnected()
	{
		progressDialog.setVisible(false);
		reloadButton.setEnabled(true);
		notificationLogButton.setEnabled(true);
		controlsLogButton.setEnabled(true);
		// Enumerators load before the project so enum values can be converted when scenes are
		// rendered.
		loadEnumerators();
		loadServerProject( false );
	}
	
	/**
	 * Loads all enum definitions to prepare for converting numeric enum values
	 * into the user friendly description
	 */
	private void loadEnumerators()
	{
		try {
			// Without a connection the registry is left as it was.
			if (!ConnectionManager.getInstance().isConnected()) {
				return;
			}
			ResourceInteractionService ris = ConnectionManager.getInstance()
					.getResourceInteractionService();
			if (ris != null) {
				WSEnumDefinition[] wsEdfs = ris.getEnumeratorDefinitions();
				// The registry is cleared only after the definitions were fetched, so an exception
				// during the fetch keeps the old entries.
				EnumRegistry.getInstance().reset();
				EnumDefinition[] edfs = ValueConverter.toModelEnumDefinitions(wsEdfs);
				for (int i=0; i<edfs.length; i++) {
					EnumRegistry.getInstance().register(edfs[i]);
				}
			}
		}
		catch (UndeclaredThrowableException ex)
		{
		}
	}

	/**
	 * Loads the project described by the supplied project info in a separate
	 * thread while the progress dialog is shown
	 * @param projectInfo The information about the project to load
	 * @param useCache See {@link #loadServerProject(boolean)}
	 */
	private void loadProjectAsync( WSSceneProjectInfo projectInfo, boolean useCache )
	{
		progressDialog.setTitle("text.mainframe.loading_project_title");
		// Loading runs off the event thread, and ProjectLoader shows the progress dialog and
		// disables the frame itself.
		new Thread(new ProjectLoader(this, useCache, projectInfo)).start();
	}
}
