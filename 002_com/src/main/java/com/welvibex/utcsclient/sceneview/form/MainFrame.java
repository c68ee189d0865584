/*
 * Builds and runs the client's main window: a toolbar and header above a split pane with the scene
 * navigation tree on the left and the scene view on the right, plus a progress status bar below.
 * getInstance creates one shared frame. createForms must then run to create the dialogs that later
 * methods use and to show the login dialog. A connection listener handles login results. After a
 * login it reads the controller state and registers a heartbeat observer. Once the controller is
 * running, it loads enum texts and starts a background thread that loads the scene project.
 * projectLoading is set on login and cleared by disconnect, and it gates both the login handling
 * and the heartbeat reaction.
 */
package com.welvibex.utcsclient.sceneview.form;

import com.welvibex.utcs.webservice.InvokeException;
import com.welvibex.utcs.webservice.ModuleService;
import com.welvibex.utcs.webservice.ResourceInteractionService;
import com.welvibex.utcs.webservice.WSSceneProjectInfo;
import com.welvibex.utcs.webservice.values.WSEnumDefinition;
import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.connector.ConnectionManager;
import com.welvibex.utcsclient.connector.ResourceValueHub;
import com.welvibex.utcsclient.form.AboutDialog;
import com.welvibex.utcsclient.form.ConnectionListenerAdapter;
import com.welvibex.utcsclient.form.LanguageDialog;
import com.welvibex.utcsclient.form.LoginDialog;
import com.welvibex.utcsclient.form.OptionDialog;
import com.welvibex.utcsclient.form.ProgressPanel;
import com.welvibex.utcsclient.form.StatusDialog;
import com.welvibex.utcsclient.form.StatusProgressMonitor;
import com.welvibex.utcsclient.navigation.HeaderPanel;
import com.welvibex.utcsclient.scene.SceneChangeListener;
import com.welvibex.utcsclient.scenenavigation.SceneNavigationBase;
import com.welvibex.utcsclient.sceneproject.Scene;
import com.welvibex.utcsclient.sceneproject.SceneProject;
import com.welvibex.utcsclient.sceneproject.SceneProjectSerializer;
import com.welvibex.utcsclient.sceneview.control.ControlLogDialog;
import com.welvibex.utcsclient.sceneview.notification.NotificationLogDialog;
import com.welvibex.utcsclient.sceneview.scene.SceneViewPanel;
import com.welvibex.utcsclient.utility.ApplicationManager;
import com.welvibex.utcsclient.utility.BaseFrame;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsclient.utility.Messages;
import com.welvibex.utcsif.domain.resourcevalue.EnumTextRegistry;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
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

public final class MainFrame extends BaseFrame {
    /**
     * One shared border for both scroll panes; setSceneViewShown removes it in full view and puts
     * it back when the scene pane returns to the split pane.
     */
    private static final Border loweredBevelBorder = BorderFactory.createLoweredBevelBorder();

    /**
     * True from a handled login until disconnect. Volatile, so a write made on one thread is
     * visible to listener callbacks running on any other thread.
     */
    private volatile boolean projectLoading = false;

    /**
     * Labels swapped on the login button: the logoff text after a handled login, and the login
     * text again after disconnect.
     */
    private final String loginText = Messages.getInstance().getText("gtext.login");
    private final String logoffText = Messages.getInstance().getText("gtext.logoff");
    /**
     * Created on first use by getInstance and then returned to every caller.
     */
    private static MainFrame instance;

    private HeaderPanel breadcrumbBar;

    private final JButton exitButton = ComponentFactory.createToolbarButton("gtext.exit", "icon_toolbar_exit.gif");
    private final JButton loginButton = ComponentFactory.createToolbarButton("gtext.login", "icon_toolbar_login.gif");
    private final JButton reloadButton = ComponentFactory.createToolbarButton("gtext.reload_project",
            "icon_toolbar_open.gif");
    private final JButton notificationLogButton = ComponentFactory.createToolbarButton("text.mainframe.notification_log",
            "icon_toolbar_mail.gif");
    private final JButton controlsLogButton = ComponentFactory.createToolbarButton("text.mainframe.controls_log",
            "icon_mail_controlled.gif");

    private final JButton languageButton = ComponentFactory.createToolbarButton("gtext.languages", "icon_toolbar_language.gif");
    private final JButton aboutButton = ComponentFactory.createToolbarButton("gtext.about", "icon_toolbar_about2.gif");

    /**
     * Package visible and volatile because the project loading thread in loadProject reads and
     * resets it outside the event thread.
     */
    volatile SceneViewPanel sceneView;

    private JScrollPane sceneScrollPane;
    private SceneNavigationBase sceneTree;

    private JToolBar toolBar;
    private JScrollPane navigationScrollPane;
    private JPanel rootPanel;
    private JPanel mainPanel;
    private JSplitPane splitPane;

    private LoginDialog loginForm;
    private AboutDialog aboutDialog;
    private LanguageDialog languageDialog;
    private NotificationLogDialog notificationLog;
    private ControlLogDialog controlsLog;
    private StatusDialog statusDialog;
    private StatusProgressMonitor ihcMonitor;
    private ProgressPanel statusBar;

    /**
     * True while the scene scroll pane fills the whole content pane rather than the split pane's
     * right side; only setSceneViewShown changes it.
     */
    private boolean sceneViewShown;
    Point savedLocation;
    Dimension savedSize;

    // hide this class' constructor
    private MainFrame() {
        // Window events are enabled and the default close action does nothing, so closing the
        // window acts only through the windowClosing listener, which shuts down the services.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

        // initialize components
        try {
            // Exceptions from building or packing are printed, not thrown, so getInstance still
            // returns a frame even if building stopped partway.
            buildUi();
            pack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /** Get a singleton instance of this class.
     *
     * @return the shared main frame
     */
    public synchronized static MainFrame getInstance() {
        // The method is synchronized, so two threads calling it at once cannot create two frames.
        if (instance == null) {
            instance = new MainFrame();
        }

        return instance;
    }

    /**
     * Always modal; for a modal dialog, show blocks the caller until the dialog is closed.
     */
    public void showCentered(JDialog dialog) {
        showCenteredModal(dialog, true);
    }

    /**
     * Centers the dialog over the frame's current bounds, using the dialog's preferred size, and
     * then shows it with the given modality.
     */
    public void showCenteredModal(JDialog dialog, boolean isModal) {

        Dimension dialogSize = dialog.getPreferredSize();
        Dimension mainFrameSize = getSize();
        Point position = getLocation();

        // Example: a frame of 800x600 at (100,50) and a dialog of 200x100 give (300+100, 250+50) =
        // (400,300). A dialog larger than the frame gets a negative offset and starts above or
        // left of the frame's corner.
        dialog.setLocation((mainFrameSize.width - dialogSize.width) / 2 + position.x,
                (mainFrameSize.height - dialogSize.height) / 2 + position.y);

        dialog.setModal(isModal);
        dialog.show();
    }

    public boolean isSceneViewShown() {
        return sceneViewShown;
    }

    /**
     * Switches between full scene view and the normal split layout. Both branches clear the
     * content pane before adding the wanted root, so only one of them is ever shown.
     */
    public void setSceneViewShown(boolean sceneViewShown) {
        this.sceneViewShown = sceneViewShown;

        if (sceneViewShown) {
            getContentPane().removeAll();
            sceneScrollPane.setBorder(null);
            getContentPane().add(sceneScrollPane);
        } else {
            getContentPane().removeAll();
            getContentPane().add(rootPanel);
            sceneScrollPane.setBorder(loweredBevelBorder);
            // Adding the scroll pane to the content pane took it out of the split pane, since a
            // Swing component has only one parent, so it must be set as the right component again
            // here.
            splitPane.setRightComponent(sceneScrollPane);
        }

        sceneView.refresh();
    }

    /**
     * Call once after getInstance and before any connection event. disconnect, showControllerState
     * and loadProject use the dialogs created here. The method ends by showing the login dialog
     * modally, so it returns only after that dialog closes.
     */
    public void createForms() {
        statusBar.setMessage("text.mainframe.status.initializing_forms", null, true);

        loginForm = new LoginDialog(this);
        aboutDialog = new AboutDialog(this);
        statusDialog = new StatusDialog(this);

        // The monitor reports through the status dialog, so download, import and cached reads in
        // loadProject show their progress there.
        ihcMonitor = new StatusProgressMonitor(statusDialog);

        languageDialog = new LanguageDialog(this);
        notificationLog = new NotificationLogDialog(this);
        controlsLog = new ControlLogDialog(this);
        statusBar.setMessage("gtext.status.disconnected", null, false);
        refreshLoginForm();
	}

	/**
	 * The login button stays disabled while the modal login dialog is open; showCentered blocks
	 * until the dialog closes, and then the button is enabled again.
	 */
	void refreshLoginForm() {
        loginButton.setEnabled(false);
        showCentered(loginForm);
        loginButton.setEnabled(true);
    }

    /**
     * Both a plain click on an enabled exit button and closing the window end here.
     */
    private void shutdownServices() {
        ApplicationManager.getInstance().shutdown();
    }

    /**
     * Creates the components and wires their listeners. rootPanel goes into the content pane
     * first; mainPanel and the status bar are added to it at the end. Listener bodies refer to
     * fields such as sceneView that are assigned later, which works because they run only after
     * building.
     */
    private void buildUi() throws Exception {
        setTitle(Messages.getInstance().getText("atext.appname"));
        setIconImage(Messages.getInstance().getIcon("icon_main.png").getImage());

        mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));

        rootPanel = new JPanel(new BorderLayout());
        rootPanel.setBorder(BorderFactory.createRaisedBevelBorder());

        getContentPane().add(rootPanel);

        //=== Start of Tree part ==//
        //=== Toolbar for main frame ==//

        toolBar = new JToolBar();
        toolBar.setBorder(BorderFactory.createEmptyBorder());
        toolBar.setFloatable(false);

        // These three stay disabled until showRunningState enables them, and disconnect disables
        // them again.
        reloadButton.setEnabled(false);
        notificationLogButton.setEnabled(false);
        controlsLogButton.setEnabled(false);

        toolBar.add(exitButton);
        toolBar.add(loginButton);
        toolBar.add(reloadButton);
        toolBar.add(notificationLogButton);
        toolBar.add(controlsLogButton);
        // The glue pushes the language and about buttons to the right end of the toolbar.
        toolBar.add(Box.createHorizontalGlue());
        toolBar.add(languageButton);
        toolBar.add(aboutButton);

        breadcrumbBar = new HeaderPanel(Theme.HEADER_COLOR);
        breadcrumbBar.setModuleTitle(Messages.getInstance().getText("gtext.module_title"));
        breadcrumbBar.setApplicationName(Messages.getInstance().getText("atext.appname"));

        // If no icon named header.png is available, the image is loaded through loadImage instead.
        if (Messages.getInstance().getIcon("header.png") == null) {
            breadcrumbBar.setHeaderImage(Messages.getInstance().loadImage("header.png"));
        } else {
            breadcrumbBar.setHeaderImage(Messages.getInstance().getIcon("header.png"));
        }

        Box menuBox = Box.createVerticalBox();
        Box holdertb = Box.createHorizontalBox();
        holdertb.add(toolBar);
        menuBox.add(holdertb);
        menuBox.add(breadcrumbBar);
        menuBox.add(Box.createVerticalStrut(10));
        mainPanel.add(menuBox, BorderLayout.NORTH);

        languageButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                MainFrame.this.showCentered(languageDialog);
            }
        });

        // Reload passes true, so loadProject keeps the current scene, skips the cached file check
        // and always downloads the project.
        reloadButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                MainFrame.this.loadServerProject(true);
            }
        });

        aboutButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                MainFrame.this.showCentered(aboutDialog);
            }
        });

        // A mouse listener, not an action listener. A click disconnects while connected; otherwise
        // it shows the login dialog again.
        loginButton.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (ConnectionManager.getInstance().isConnected()) {
                    MainFrame.this.disconnect();
                } else {
                	MainFrame.this.refreshLoginForm();
                }
            }
        });

        exitButton.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // if ctrl key is pressed while clicking the exit button,
                // the exit button is enabled/disabled
                boolean controlKeyPressed = (e.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) > 0;

                if (controlKeyPressed) {
                    // ctrl-Key + click => enable/disable the exit button
                    exitButton.setEnabled(!exitButton.isEnabled());
                } else if (exitButton.isEnabled()) {
                    // A plain click shuts down only while the button is enabled, so after a
                    // ctrl-click disables it, plain clicks do nothing until another ctrl-click
                    // enables it.
                    shutdownServices();
                }
            }
        });

        notificationLogButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                MainFrame.this.showCentered(notificationLog);
            }
        });

        controlsLogButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                MainFrame.this.showCentered(controlsLog);
            }
        });

        sceneScrollPane = new JScrollPane();
        sceneScrollPane.setWheelScrollingEnabled(true);
        // Each wheel or arrow step scrolls 20 pixels instead of the default small step.
        sceneScrollPane.getVerticalScrollBar().setUnitIncrement(20);
        sceneScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        sceneScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        sceneScrollPane.setBorder(loweredBevelBorder);

        // The scene view knows its scroll pane, and the navigation tree is built on the scene view
        // so that selecting a tree entry can drive it.
        sceneView = new SceneViewPanel(sceneScrollPane);

        sceneTree = new SceneNavigationBase(sceneView);
        navigationScrollPane = new JScrollPane(sceneTree);
        navigationScrollPane.setWheelScrollingEnabled(true);
        navigationScrollPane.getVerticalScrollBar().setUnitIncrement(20);
        navigationScrollPane.setBorder(loweredBevelBorder);

        // Keeps the header's scene name equal to the scene the view shows after every scene
        // change.
        sceneView.addListener(new SceneChangeListener() {
            public void sceneChanged(Scene newScene) {
                breadcrumbBar.setSceneName(newScene.getName());
            }
        });

        //=== End of Tree part ==//
        // Split pane holds the tree and the scene view
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        splitPane.setLeftComponent(navigationScrollPane);
        splitPane.setRightComponent(sceneScrollPane);
        splitPane.setDividerSize(8);
        splitPane.setOneTouchExpandable(true);
        // Whenever the split pane reports a new lastDividerLocation, the current divider position
        // is stored under the same key in the user preferences, so the next start restores it.
        splitPane.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                if ("lastDividerLocation".equals(evt.getPropertyName())) {
                    Messages.getInstance().getPreferences().putInt("lastDividerLocation",
                        splitPane.getDividerLocation());
                }
            }
        });

        // gets the divider location stored in the user preferences store
        final int dividerPos = Math.max(0,
            Messages.getInstance().getPreferences().getInt("lastDividerLocation", 180));

        // The stored position defaults to 180 when absent and is clamped at zero, so a stored -20
        // becomes 0; any other stored value is used as is.
        splitPane.setDividerLocation(dividerPos);
        mainPanel.add(splitPane, BorderLayout.CENTER);

        // Because the default close action does nothing, this listener is the only effect of
        // closing the window.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                shutdownServices();
            }
        });

        statusBar = new ProgressPanel();

        // The base adapter gets this frame and the status bar. Each override first calls the base
        // implementation and then updates this frame's state.
        ConnectionManager.getInstance().addListener(new ConnectionListenerAdapter(this, statusBar) {
            volatile boolean loggingIn = false;

            public void onConnectionRefused(boolean secure, String hostname, int port,
                String userName) {
                super.onConnectionRefused(secure, hostname, port, userName);
                // After a refused connection or a rejected login, the login dialog is opened again
                // so the user can retry.
                refreshLater();
            }

            public void onLoginRejected(boolean secure, String hostname, int port,
                String userName) {
                super.onLoginRejected(secure, hostname, port, userName);
                refreshLater();
            }

            public void onLoginFailed(boolean secure, String hostname, int port,
                String userName) {
                loggingIn = false;
                super.onLoginFailed(secure, hostname, port, userName);
                refreshLater();
            }

            public void onLoggedIn(boolean secure, String hostname, int port,
                String userName) {
                // While projectLoading is true, further login notifications are ignored. A
                // repeated call therefore neither registers another heartbeat observer nor starts
                // another load.
                if (!projectLoading) {
                    // call the parent implementation
                    super.onLoggedIn(secure, hostname, port, userName);

                    // This runs before projectLoading becomes true, so heartbeat callbacks
                    // arriving meanwhile return early, and the direct state query inside decides
                    // the first action.
                    syncControllerState();
                    // set the project loading flag
                    projectLoading = true;
                    // displays the "logoff" button
                    loginButton.setText(logoffText);
                    // Restores the normal cursor after login.
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }

            // disconnect resets the controls and clears projectLoading, so the next login is
            // handled again, and the login dialog is then reopened on the event thread.
            public void onConnectionLost() {
                super.onConnectionLost();
                disconnect();
                refreshLater();
            }
        });

        rootPanel.add(mainPanel, BorderLayout.CENTER);

        rootPanel.add(statusBar, BorderLayout.SOUTH);
        mainPanel.setVisible(true);
    }

    /**
     * invokeLater defers the modal login dialog to the event thread after the current callback
     * returns, so the connection callback is not held up by the blocking dialog.
     */
    void refreshLater() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                refreshLoginForm();
            }
        });
    }

    /**
     * Asks the module service for the server project's info only while connected. With no
     * connection, or on an InvokeException, the info stays null and an error message is shown
     * instead. The flag is passed on as loadProject's keepScene.
     */
    private void loadServerProject(boolean askForSavingCurrentProject) {
        WSSceneProjectInfo serverProjectInfo = null;

        try {
            if (ConnectionManager.getInstance().isConnected()) {
                ModuleService mainService = ConnectionManager.getInstance()
                                                             .getModuleService();
                serverProjectInfo = mainService.getSceneProjectInfo();
            }
        } catch (InvokeException ex) {
            // ignore
        }

        // test whether a server project was found
        if (serverProjectInfo != null) {
            loadProject(serverProjectInfo, askForSavingCurrentProject);
        } else {
            OptionDialog.showErrorMessage(this, "text.project.no_project_on_server");
        }
    }

    /**
     * Registers a heartbeat observer for later state changes, then asks the controller service for
     * the current state once and acts on it at once. RUNNING leads to showRunningState; any other
     * state, including UNKNOWN after a failed query, is shown in the status dialog.
     */
    private void syncControllerState() {
        com.welvibex.utcsif.domain.ControllerState controllerState = null;

        try {
            com.welvibex.utcsif.domain.ControllerStateObserver controllerStateObserver = new com.welvibex.utcsif.domain.ControllerStateObserver() {
                    // Starts as null; only stateChanged updates it, and it holds the state that
                    // observer saw last.
                    volatile com.welvibex.utcsif.domain.ControllerState lastEffectiveState = null;

                    public void stateChanged(final com.welvibex.utcsif.domain.ControllerState effectiveState) {
                        // An early return also skips the update of lastEffectiveState, so states
                        // seen before login handling or after disconnect are not remembered.
                        if (!projectLoading) {
                            // update only while logged in
                            return;
                        }

                        // Unknown states are ignored. RUNNING starts loading the project only when
                        // the previous state was known and not RUNNING, so neither the first RUNNING
                        // heartbeat after login nor repeated RUNNING heartbeats load the project again.
                        if (!com.welvibex.utcsif.domain.ControllerState.isUnknown(effectiveState)) {
                            if (com.welvibex.utcsif.domain.ControllerState.RUNNING.equals(effectiveState)) {
                                if (!com.welvibex.utcsif.domain.ControllerState.isUnknown(lastEffectiveState) &&
                                        !com.welvibex.utcsif.domain.ControllerState.RUNNING.equals(lastEffectiveState)) {
                                    showRunningState();
                                }
                            } else {
                                // A known state other than RUNNING is shown in the non-modal
                                // status dialog, and each later change replaces its message.
                                showControllerState(effectiveState);
                            }
                        }

                        // Stored for every state, unknown ones included. So RUNNING, then unknown,
                        // then RUNNING does not reload, because the state seen before the second
                        // RUNNING is unknown.
                        lastEffectiveState = effectiveState;
                    }
                };

            // The observer is wrapped in an adapter before it is registered with the connection's
            // heartbeat.
            ConnectionManager.getInstance().getHeartbeat().addObserver(new com.welvibex.utcsclient.utility.StateObserverAdapter(
                    controllerStateObserver));

            final String controllerStateString = ConnectionManager.getInstance()
                                                                      .getControllerService()
                                                                      .getState();
            // Any exception from the registration, the query or the parse is printed, and
            // controllerState stays null.
            controllerState = com.welvibex.utcsif.domain.ControllerState.parse(controllerStateString);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // A null state, from a failed query or parse, is treated as UNKNOWN and so goes to the
        // status dialog.
        final com.welvibex.utcsif.domain.ControllerState httpState =
            (controllerState != null) ? controllerState : com.welvibex.utcsif.domain.ControllerState.UNKNOWN;

        if (com.welvibex.utcsif.domain.ControllerState.RUNNING.equals(httpState)) {
            showRunningState();
        } else {
            showControllerState(httpState);
        }
    }

    /**
     * Returns the window to its logged-out state. It disables the project buttons, clears the tree
     * and scene view, hides the status dialog, and disposes only those of the other dialogs that
     * are currently showing.
     */
    private void disconnect() {
        reloadButton.setEnabled(false);
        notificationLogButton.setEnabled(false);
        controlsLogButton.setEnabled(false);
        sceneTree.clear();
        sceneView.reset();
        statusDialog.setVisible(false);

        if (controlsLog.isShowing()) {
            controlsLog.dispose();
        }

        if (notificationLog.isShowing()) {
            notificationLog.dispose();
        }

        if (aboutDialog.isShowing()) {
            aboutDialog.dispose();
        }

        if (languageDialog.isShowing()) {
            languageDialog.dispose();
        }

        // The connection is closed only after the controls are reset. Clearing projectLoading then
        // lets the next onLoggedIn through.
        ConnectionManager.getInstance().disconnect();
        // release the project loading flag
        projectLoading = false;
        loginButton.setText(loginText);
    }

    /**
     * Non-modal, so this returns at once. Later heartbeat changes can replace the message, or
     * showRunningState can hide the dialog.
     */
    private void showControllerState(com.welvibex.utcsif.domain.ControllerState state) {
        statusDialog.setTitle("text.mainframe.ihc_controller_state");
        statusDialog.setMessage(state.getTextKey());
        showCenteredModal(statusDialog, false);
    }

    /**
     * Enum texts are loaded synchronously before loadServerProject starts the loading thread, so
     * the registry is filled before any scene is rendered. Passing false lets loadProject reuse a
     * cached project file.
     */
    private void showRunningState() {
        statusDialog.setVisible(false);
        reloadButton.setEnabled(true);
        notificationLogButton.setEnabled(true);
        controlsLogButton.setEnabled(true);

        loadResourceTypes();
        loadServerProject(false);
    }

    /**
     * Refills EnumTextRegistry from the server's enumerator definitions. The registry is cleared
     * only after the fetch has returned, so a fetch that throws leaves the old entries, and a null
     * service changes nothing. Only UndeclaredThrowableException is caught; other runtime
     * exceptions reach the caller.
     */
    private void loadResourceTypes() {
        try {
            // nothing to load without a connection
            if (!ConnectionManager.getInstance().isConnected()) {
                return;
            }

            ResourceInteractionService resourceService = ConnectionManager.getInstance()
                                                                              .getResourceInteractionService();

            if (resourceService != null) {
                WSEnumDefinition[] wsEnumDefs = resourceService.getEnumeratorDefinitions();
                EnumTextRegistry.getInstance().clear();

                com.welvibex.utcsif.domain.resourcevalue.EnumDefinition[] enumDefinitions = com.welvibex.utcsif.domain.resourcevalue.EnumDefinitionConverter.convert(wsEnumDefs);

                for (int i = 0; i < enumDefinitions.length; i++) {
                    EnumTextRegistry.getInstance().register(enumDefinitions[i]);
                }
            }
        } catch (UndeclaredThrowableException netex) {
            // ignore
        }
    }

    /**
     * Loads the project on a new thread while the status dialog shows progress. With keepScene
     * true, it remembers the current scene's name, skips the cache, downloads the project and
     * reselects that scene by name. With false, it reuses a cached file whose name and CRC match
     * the server's. The frame is disabled during the load and re-enabled in the outer finally.
     */
    private void loadProject(final WSSceneProjectInfo serverProjectInfo, final boolean keepScene) {
        statusDialog.setTitle("text.mainframe.loading_project_title");

        new Thread(new Runnable() {
            public void run() {
                try {
                    MainFrame.this.showCenteredModal(statusDialog, false);
                    // Disabling the frame blocks user input on the main window until the outer
                    // finally enables it again.
                    MainFrame.this.setEnabled(false);

                    String currentSceneName = null;

                    if (keepScene) {
                        Scene currentScene = sceneView.getCurrentScene();

                        if (currentScene != null) {
                            currentSceneName = currentScene.getName();
                        }
                    }

                    // suspend resource monitoring while loading the scene project
                    ResourceValueHub resourceHub = ConnectionManager.getInstance()
                                                                        .getResourceHub();
                    // Monitoring stays suspended through reset, loading and rendering. The inner
                    // finally resumes it even when loading throws, before the outer catch shows
                    // the failure.
                    resourceHub.setSuspended(true);

                    try {
                        // reset the form at this point
                        sceneView.reset();

                        WSSceneProjectInfo cachedProjectInfo = null;
                        boolean publishedChanged = false;

                        if (!keepScene) {
                            try {
                                final String projectFileName = SceneProjectSerializer.buildFileName(serverProjectInfo.getName());

                                // try to read a previously serialized scene
                                // project file from the temp directory
                                cachedProjectInfo = SceneProjectSerializer.getProjectInfo(new File(
                                            SceneProjectSerializer.getTempDirectory(),
                                            projectFileName));

                                // The cache is used only when an info was found and both its name
                                // and CRC equal the server's; for example, the same name with a
                                // different CRC means a download. An exception while reading the
                                // cache leaves the flag false, so the project is downloaded.
                                if ((cachedProjectInfo != null) &&
                                        cachedProjectInfo.getName().equals(serverProjectInfo.getName()) &&
                                        (cachedProjectInfo.getCrc() == serverProjectInfo.getCrc())) {
                                    publishedChanged = true;
                                }
                            } catch (Exception ex) {
                                // ignore
                            }
                        }

                        final SceneProject myProject;

                        if (publishedChanged) {
                            // The file to read comes from the path stored in the cached info, not
                            // from the file name built above.
                            final File cachedProjectFile = new File(cachedProjectInfo.getFilepath());

                            myProject = SceneProjectSerializer.readProject(cachedProjectFile,
                                    ihcMonitor);
                        } else {
                            ModuleService moduleService = ConnectionManager.getInstance()
                                                                               .getModuleService();

                            // The project bytes are downloaded and then imported under the
                            // server's project name, both reporting progress to the monitor.
                            byte[] projectData = SceneProjectSerializer.downloadProject(serverProjectInfo,
                                    moduleService, ihcMonitor);
                            myProject = SceneProjectSerializer.importProject(serverProjectInfo.getName(),
                                    projectData, ihcMonitor);
                        }

                        statusDialog.setMessage("text.mainframe.rendering_scenes");
                        sceneView.loadProject(myProject);
                        sceneTree.setProject(myProject);

                        // Only in keep mode and only if a scene was showing before the reset is it
                        // selected again by name.
                        if (keepScene && (currentSceneName != null)) {
                            sceneView.selectByName(currentSceneName);
                        }
                    } finally {
                        resourceHub.setSuspended(false);
                    }

                    statusDialog.setMessage("text.mainframe.project_loaded_successfully");
                    // Success shows its message for 250 ms; a failure shows its message for 4000
                    // ms so it stays readable before the dialog is hidden.
                    statusDialog.pause(250);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    statusDialog.setMessage("text.mainframe.loading_project_failed");
                    statusDialog.pause(4000);
                } finally {
                    MainFrame.this.setEnabled(true);
                    statusDialog.setVisible(false);
                }
            }
        }).start();
    }
}
