/*
 * Builds and drives the application's single main window: a toolbar, a module header, a split pane
 * with a scene navigator beside a scrollable scene view, and a status panel. The frame is created
 * once through getInstance, and initForms must then be called to build the dialogs and open the
 * login form. A connection listener reacts to a connect by checking the controller state, and a
 * ready controller leads to loading enum definitions and then the scene project on a worker
 * thread, taken from the local cache when its name and CRC match the server's and downloaded
 * otherwise. Logging off, from the login button or on a disconnect, resets buttons, views and
 * dialogs and disconnects. The loadingProject flag ties these paths together: it is set on
 * connect, cleared on log-off, and checked before controller-state events act.
 */
package com.welvibex.utcsclient.sceneview.form;

import com.welvibex.utcs.webservice.InvokeException;
import com.welvibex.utcs.webservice.ModuleService;
import com.welvibex.utcs.webservice.ResourceInteractionService;
import com.welvibex.utcs.webservice.WSSceneProjectInfo;
import com.welvibex.utcs.webservice.values.WSEnumDefinition;
import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.connector.ConnectionManager;
import com.welvibex.utcsclient.connector.ConnectionState;
import com.welvibex.utcsclient.form.AboutDialog;
import com.welvibex.utcsclient.form.ConnectionStatusReporter;
import com.welvibex.utcsclient.form.Dialogs;
import com.welvibex.utcsclient.form.FormsPanel;
import com.welvibex.utcsclient.form.ProgressPanel;
import com.welvibex.utcsclient.form.ProjectForm;
import com.welvibex.utcsclient.form.ProjectSerializeListenerImpl;
import com.welvibex.utcsclient.form.StatusDialog;
import com.welvibex.utcsclient.navigation.ModuleHeader;
import com.welvibex.utcsclient.scene.SceneProjectListener;
import com.welvibex.utcsclient.scenenavigation.NavigationPanel;
import com.welvibex.utcsclient.sceneproject.Project;
import com.welvibex.utcsclient.sceneproject.ProjectCache;
import com.welvibex.utcsclient.sceneproject.Scene;
import com.welvibex.utcsclient.sceneview.emailcontrol.EmailControlLogDialog;
import com.welvibex.utcsclient.sceneview.notification.NotificationLogDialog;
import com.welvibex.utcsclient.sceneview.scene.SceneView;
import com.welvibex.utcsclient.utility.AppBase;
import com.welvibex.utcsclient.utility.BaseFrame;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsclient.utility.EdtForwardingListener;
import com.welvibex.utcsclient.utility.Messages;
import com.welvibex.utcsif.domain.ControllerState;
import com.welvibex.utcsif.domain.ControllerStateListener;
import com.welvibex.utcsif.domain.resourcevalue.EnumDefinition;
import com.welvibex.utcsif.domain.resourcevalue.EnumDefinitionRegistry;
import com.welvibex.utcsif.domain.resourcevalue.ResourceValueConverter;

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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.Border;

@SuppressWarnings("serial")
public final class MainFrame extends BaseFrame {

    /**
     * One border instance is shared by both scroll panes and put back on the scene pane when
     * leaving maximized mode.
     */
    private static final Border loweredBevelBorder = BorderFactory.createLoweredBevelBorder();

    /**
     * Previous location and size of the frame
     */
    Point location;
    Dimension size;
    /**
     * Records only the layout mode chosen by setMaximized; the window's real size is not changed
     * by it.
     */
    private boolean maximized;
    private JToolBar toolBar;
    private JScrollPane navigationScrollPane;
    private JPanel contentPanel;
    private JSplitPane splitPane;
    /**
     * Also read by the project-loading worker thread, not only the event thread.
     */
    volatile SceneView sceneView;
    /**
     * True from a handled onConnected until logoff. It stops a repeated onConnected from redoing
     * the setup and makes the controller-state listener drop events once logged off.
     */
    private volatile boolean loadingProject = false;
    /**
     * Labels for the two session states; LoginButtonListener compares the button text with
     * logoffText to choose between logging off and opening the login form.
     */
    private final String loginText = Messages.getInstance().getString("gtext.login");
    private final String logoffText = Messages.getInstance().getString("gtext.logoff");
    private static MainFrame instance;
    private ModuleHeader header;
    private final JButton exitButton = ComponentFactory.createToolbarButton(
            "gtext.exit",
            "icon_toolbar_exit.gif");

    private final JButton loginButton = ComponentFactory.createToolbarButton(
            "gtext.login",
            "icon_toolbar_login.gif");

    private final JButton reloadButton = ComponentFactory.createToolbarButton(
            "gtext.reload_project",
            "icon_toolbar_open.gif");

    private final JButton notificationLogButton = ComponentFactory.createToolbarButton(
            "text.mainframe.notification_log",
            "icon_toolbar_mail.gif");

    private final JButton emailControlsButton = ComponentFactory.createToolbarButton(
            "text.mainframe.email_controls_log",
            "icon_mail_controlled.gif");

    private final JButton languagesButton = ComponentFactory.createToolbarButton(
            "gtext.languages",
            "icon_toolbar_language.gif");

    private final JButton aboutButton = ComponentFactory.createToolbarButton(
            "gtext.about",
            "icon_toolbar_about2.gif");

    private JScrollPane sceneScrollPane;
    private NavigationPanel sceneNavigator;
    private JPanel rootPanel;
    private FormsPanel loginForm;
    private AboutDialog optionsDialog;
    private ProgressPanel statusPanel;
    private ProjectForm languagesDialog;
    private NotificationLogDialog notificationLogDialog;

    private EmailControlLogDialog emailControlsDialog;
    private StatusDialog controllerStateDialog;
    private ProjectSerializeListenerImpl controllerStateAdapter;

    /**
     * Lazily creates the one frame; synchronized so concurrent first calls cannot build two.
     */
    public static synchronized MainFrame getInstance() {
        if (instance == null) {
            instance = new MainFrame();
        }
        return instance;
    }

    private MainFrame() {
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        // Closing the window does not dispose it by itself; the windowClosing listener added in
        // buildUi runs clearCaches instead.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        // A failure while building is only printed, so the frame is still returned, possibly half
        // built.
        try {
            buildUi();
            pack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void showDialog(JDialog dialog) {
        showDialog(dialog, true);
    }

    /**
     * Centers the dialog over the frame by its preferred size. For example, a 400x300 dialog over
     * an 800x600 frame at (100, 50) lands at (300, 200). A dialog larger than the frame gets
     * negative offsets and extends past its edges. With modal true, showing blocks until the
     * dialog closes.
     */
    public void showDialog(JDialog dialog, boolean modal) {
        Dimension dialogSize = dialog.getPreferredSize();
        Dimension frameSize = getSize();
        Point loc = getLocation();

        dialog.setLocation((frameSize.width - dialogSize.width) / 2 + loc.x,
                (frameSize.height - dialogSize.height) / 2 + loc.y);

        dialog.setModal(modal);
        dialog.show();
    }

    public boolean isMaximized() {
        return this.maximized;
    }

    /**
     * Maximized puts the scene scroll pane alone, borderless, in the content pane; otherwise the
     * full content panel returns. Needs a successful buildUi, since sceneView and the panes are
     * used directly.
     */
    public void setMaximized(boolean maximized) {
        this.maximized = maximized;

        if (maximized) {
            getContentPane().removeAll();
            this.sceneScrollPane.setBorder(null);
            getContentPane().add(this.sceneScrollPane);
        } else {
            getContentPane().removeAll();
            getContentPane().add(this.contentPanel);
            this.sceneScrollPane.setBorder(loweredBevelBorder);
            // Adding the scroll pane to the content pane took it out of the split pane, because a
            // component has only one parent, so it must be reattached here.
            this.splitPane.setRightComponent(this.sceneScrollPane);
        }

        this.sceneView.refreshLayout();
    }

    /**
     * Must run after construction and before any login or log-off, since refreshLoginForm, logoff
     * and loadProject use the dialogs created here; it ends by opening the modal login form.
     */
    public void initForms() {
        this.statusPanel.showMessage("text.mainframe.status.initializing_forms", null, true);


        this.loginForm = new FormsPanel(this);
        this.optionsDialog = new AboutDialog(this);


        this.controllerStateDialog = new StatusDialog(this);
        // The adapter wraps the controller state dialog and is handed to the ProjectCache calls in
        // loadProject.
        this.controllerStateAdapter = new ProjectSerializeListenerImpl(this.controllerStateDialog);

        this.languagesDialog = new ProjectForm(this);
        this.notificationLogDialog = new NotificationLogDialog(this);

        this.emailControlsDialog = new EmailControlLogDialog(this);

        this.statusPanel.showMessage("gtext.status.disconnected", null, false);
        refreshLoginForm();

    }

    /**
     * Because showDialog opens the login form modally, the button comes back enabled only after
     * the form is closed.
     */
    void refreshLoginForm() {


        this.loginButton.setEnabled(false);
        showDialog(this.loginForm);

        this.loginButton.setEnabled(true);

    }

    /**
     * Reached from both the exit button and window closing; shutting down AppBase is the only
     * action taken.
     */
    private void clearCaches() {
        AppBase.getInstance().shutdown();
    }

    /**
     * Creates all components and wires their listeners. The three session buttons start disabled
     * and are switched by enableLoggedInUi and logoff.
     */
    private void buildUi() throws Exception {
        setTitle(Messages.getInstance().getString("atext.appname"));
        setIconImage(Messages.getInstance().getIcon("icon_main.png").getImage());

        this.rootPanel = new JPanel(new BorderLayout());
        this.rootPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));

        this.contentPanel = new JPanel(new BorderLayout());
        this.contentPanel.setBorder(BorderFactory.createRaisedBevelBorder());
        getContentPane().add(this.contentPanel);

        this.toolBar = new JToolBar();
        this.toolBar.setBorder(BorderFactory.createEmptyBorder());
        this.toolBar.setFloatable(false);

        this.reloadButton.setEnabled(false);
        this.notificationLogButton.setEnabled(false);
        this.emailControlsButton.setEnabled(false);

        this.toolBar.add(this.exitButton);
        this.toolBar.add(this.loginButton);

        this.toolBar.add(this.reloadButton);
        this.toolBar.add(this.notificationLogButton);
        this.toolBar.add(this.emailControlsButton);

        this.toolBar.add(Box.createHorizontalGlue());

        this.toolBar.add(this.languagesButton);
        this.toolBar.add(this.aboutButton);

        this.header = new ModuleHeader(Theme.primaryColor);
        header.setTitle(Messages.getInstance().getString("gtext.module_title"));

        header.setSubtitle(Messages.getInstance().getString("atext.appname"));

        // When the header image cannot be found, the fallback icon of the same name is used.
        if ( Messages.getInstance().getIcon("header.png") == null) { 
        		header.setLogo(Messages.getInstance().getFallbackIcon("header.png"));
        } else { 
        	header.setLogo(Messages.getInstance().getIcon("header.png"));
        }


        Box boxy = Box.createVerticalBox();

        Box boxx = Box.createHorizontalBox();
        boxx.add(this.toolBar);
        boxy.add(boxx);
        boxy.add(this.header);
        boxy.add(Box.createVerticalStrut(10));

        this.rootPanel.add(boxy, BorderLayout.NORTH);


        this.languagesButton.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent e) {
                showDialog(languagesDialog);
            }
        });

        this.reloadButton.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent e) {
                loadServerProject(true);
            }
        });

        this.aboutButton.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent e) {
                showDialog(optionsDialog);
            }
        });

        this.loginButton.addMouseListener(new LoginButtonListener(this));
        // Same Ctrl-click toggle as LoginButtonListener; a plain click on the enabled exit button
        // runs clearCaches, the same path as closing the window.
        this.exitButton.addMouseListener(new MouseAdapter() {

            @Override
			public void mouseClicked(MouseEvent e) {
                // CTRL + click toggles the exit button
                boolean ctrlDown = (e.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) > 0;
                if (ctrlDown) {
                    MainFrame.getExitButton(MainFrame.this).setEnabled(!MainFrame.getExitButton(MainFrame.this).isEnabled());
                    return;
                }

                if (!MainFrame.getExitButton(MainFrame.this).isEnabled()) {
                    return;
                }
                MainFrame.clearCaches(MainFrame.this);

            }
        });

        this.notificationLogButton.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent e) {
                showDialog(notificationLogDialog);
            }
        });

        this.emailControlsButton.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent e) {
                showDialog(emailControlsDialog);
            }
        });

        this.sceneScrollPane = new JScrollPane();
        this.sceneScrollPane.setWheelScrollingEnabled(true);

        // Scroll by 20 pixels per unit step.
        this.sceneScrollPane.getVerticalScrollBar().setUnitIncrement(20);

        this.sceneScrollPane.setHorizontalScrollBarPolicy(
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        this.sceneScrollPane.setVerticalScrollBarPolicy(
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        this.sceneScrollPane.setBorder(loweredBevelBorder);

        this.sceneView = new SceneView(this.sceneScrollPane);
        this.sceneNavigator = new NavigationPanel(this.sceneView);

        this.navigationScrollPane = new JScrollPane(sceneNavigator);
        this.navigationScrollPane.setWheelScrollingEnabled(true);
        this.navigationScrollPane.getVerticalScrollBar().setUnitIncrement(20);
        navigationScrollPane.setBorder(loweredBevelBorder);
        // Keeps the header's scene name in step with the scene the view switches to.
        this.sceneView.addSceneListener(new SceneProjectListener() {
            @Override
			public void onProjectChanged(Scene project) {
                header.setSceneName(project.getName());
            }
        });

        this.splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        this.splitPane.setLeftComponent(navigationScrollPane);
        this.splitPane.setRightComponent(this.sceneScrollPane);
        this.splitPane.setDividerSize(8);
        this.splitPane.setOneTouchExpandable(true);
        // Saves the divider position to preferences whenever the split pane reports a new
        // lastDividerLocation, so the next start can restore it.
        this.splitPane.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
			public void propertyChange(PropertyChangeEvent evt) {
                if ("lastDividerLocation".equals(evt.getPropertyName())) {

                    Messages.getInstance().getPreferences().putInt(
                            "lastDividerLocation",
                            MainFrame.getSplitPane(MainFrame.this).getDividerLocation());
                }
            }
        });

        // Restores the saved divider position, 180 when none is stored; a negative stored value is
        // clamped to 0.
        int defaultDividerLocation = Math.max(0, Messages.getInstance().getPreferences().getInt("lastDividerLocation", 180));
        this.splitPane.setDividerLocation(defaultDividerLocation);
        this.rootPanel.add(this.splitPane, BorderLayout.CENTER);


        addWindowListener(new WindowAdapter() {
            @Override
			public void windowClosing(WindowEvent e) {
                clearCaches();
            }
        });

        this.statusPanel = new ProgressPanel();


        // Every failure, denial or disconnect reopens the login form later on the event thread; a
        // connect sets up the logged-in session once.
        ConnectionManager.getInstance().addConnectionListener(new ConnectionStatusReporter(this, this.statusPanel) {
            volatile boolean connecting = false;

            @Override
			public void onLoginFailed(boolean error, String message, int initCode, String details) {
                super.onLoginFailed(error, message, initCode, details);

                refreshLater();
            }

            @Override
			public void onAccessDenied(boolean error, String message, int initCode, String details) {
                super.onAccessDenied(error, message, initCode, details);
                refreshLater();
            }

            @Override
			public void onConnectionFailed(boolean error, String message, int initCode, String details) {
                this.connecting = false;

                super.onConnectionFailed(error, message, initCode, details);
                refreshLater();
            }

            @Override
			public void onConnected(boolean error, String message, int initCode, String details) {

                // A further onConnected during an active session is ignored, so the controller
                // check and its listener are not set up twice.
                if (MainFrame.isLoadingProject(MainFrame.this)) {
                    return;
                }

                super.onConnected(error, message, initCode, details);

                // The immediate state check inside does not depend on loadingProject, but listener
                // events that arrive before the flag is set below are dropped.
                checkControllerState();

                MainFrame.setLoadingProject(MainFrame.this, true);
                MainFrame.getLoginButton(MainFrame.this).setText(MainFrame.getLogoffText(MainFrame.this));
                MainFrame.this.setCursor(Cursor.getDefaultCursor());
            }

            @Override
			public void onDisconnected() {

                super.onDisconnected();
                // Tears down the session UI before the login form is queued to reopen.
                MainFrame.logoff(MainFrame.this);
                refreshLater();
            }
        });

        this.contentPanel.add(this.rootPanel, BorderLayout.CENTER);
        this.contentPanel.add(this.statusPanel, BorderLayout.SOUTH);

        this.rootPanel.setVisible(true);
    }

    /**
     * Connection callbacks use this to queue the modal login form on the event thread instead of
     * opening it directly.
     */
    void refreshLater() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
			public void run() {
                refreshLoginForm();
            }
        });
    }

    /**
     * A failed info call (InvokeException) and a missing connection both end in the
     * no-project-on-server message. reload is passed on so that loadProject skips the cache and
     * keeps the current scene.
     */
    private void loadServerProject(boolean reload) {

        WSSceneProjectInfo info = null;

        try {
            if (ConnectionManager.getInstance().isConnected()) {
                info = ConnectionManager.getInstance().getModuleService().getSceneProjectInfo();
            }
        } catch (InvokeException ignore) {
        }

        if (info != null) {
            loadProject(info, reload);
        } else {
            Dialogs.showMessage(this, "text.project.no_project_on_server");
        }
    }


    /**
     * Registers a listener for later state changes, then acts on the current state at once: READY
     * enables the logged-in UI, anything else is shown in the state dialog. If registering or
     * querying throws, or the state converts to null, FAILED is used.
     */
    private void checkControllerState() {
        ControllerState state = null;

        try {
            ControllerStateListener listener = new ControllerStateListener() {


                volatile ControllerState previousState = null;

                @Override
				public void onControllerStateChanged(ControllerState aState) {


                    // After logoff clears loadingProject, events are dropped.
                    if (!MainFrame.isLoadingProject(MainFrame.this)) {
                        return;
                    }

                    // RF configuration states are neither shown nor acted on. READY enables the
                    // logged-in UI only when the previous state was not RF configuration. For
                    // example, FAILED followed by READY enables it, while an RF configuration
                    // state followed by READY does not.
                    if (!ControllerState.isRfConfiguration(aState)) {
                        if (ControllerState.READY.equals(aState)) {
                            if (!ControllerState.isRfConfiguration(this.previousState)) {
                                MainFrame.enableLoggedInUi(MainFrame.this);
                            }
                        } else {
                            MainFrame.showControllerState(MainFrame.this, aState);
                        }
                    }

                    // Recorded for every event during a session, RF configuration states included,
                    // so the READY check sees the real predecessor.
                    this.previousState = aState;
                }
            };


            ConnectionManager.getInstance().getControllerStateNotifier().addListener(new EdtForwardingListener(listener));
            state = ControllerState.fromWebServiceState(ConnectionManager.getInstance().getControllerService().getState());
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }

        if (state == null) {
            state = ControllerState.FAILED;
        }


        if (ControllerState.READY.equals(state)) {
            enableLoggedInUi();
        } else {
            showControllerState(state);
        }
    }

    /**
     * Returns to the logged-out state: disables the session buttons, empties the navigator and
     * scene view, closes open dialogs and disconnects. It clears loadingProject so a later
     * onConnected is handled again, and restores the login label. Called from LogoffThread's
     * thread and from onDisconnected.
     */
    private void logoff() {
        this.reloadButton.setEnabled(false);
        this.notificationLogButton.setEnabled(false);
        this.emailControlsButton.setEnabled(false);

        this.sceneNavigator.clearTree();

        this.sceneView.clear();
        this.controllerStateDialog.setVisible(false);

        if (this.emailControlsDialog.isShowing()) {
            this.emailControlsDialog.dispose();
        }

        if (this.notificationLogDialog.isShowing()) {
            this.notificationLogDialog.dispose();
        }

        if (this.optionsDialog.isShowing()) {
            this.optionsDialog.dispose();
        }

        if (this.languagesDialog.isShowing()) {
            this.languagesDialog.dispose();
        }

        ConnectionManager.getInstance().disconnect();
        this.loadingProject = false;
        this.loginButton.setText(this.loginText);
    }

    /**
     * Non-modal, so the controller state stays on screen without blocking other windows.
     */
    private void showControllerState(ControllerState controllerState) {
        this.controllerStateDialog.setTitle("text.mainframe.ihc_controller_state");
        this.controllerStateDialog.setMessage(controllerState.getState());

        showDialog(this.controllerStateDialog, false);
    }

    /**
     * Enum definitions are loaded synchronously first, so the registry is filled before project
     * loading starts; the project load passes reload false, so the local cache may be used.
     */
    private void enableLoggedInUi() {
        this.controllerStateDialog.setVisible(false);

        this.reloadButton.setEnabled(true);
        this.notificationLogButton.setEnabled(true);
        this.emailControlsButton.setEnabled(true);

        loadEnumDefinitions();
        loadServerProject(false);
    }

    /**
     * Replaces the registry contents with the server's enum definitions. Nothing happens when
     * disconnected or when the service is null. The registry is cleared only after the server call
     * returns, so a failing call keeps the old definitions. An UndeclaredThrowableException from
     * the block is swallowed.
     */
    private void loadEnumDefinitions() {


        try {
            if (!ConnectionManager.getInstance().isConnected()) {
                return;
            }

            ResourceInteractionService module = ConnectionManager.getInstance().getResourceInteractionService();

            if (module != null) {
                WSEnumDefinition[] wsDefinitions = module.getEnumeratorDefinitions();
                EnumDefinitionRegistry.getInstance().clear();


                EnumDefinition[] definitions = ResourceValueConverter.
                        toDomainEnumDefinitions(wsDefinitions);

                for (int i = 0; i < definitions.length; i++) {
                    EnumDefinitionRegistry.getInstance().register(definitions[i]);
                }
            }


        }
        catch (UndeclaredThrowableException ute) {
            // ignored

        }
    }

    /**
     * Loads on a new thread while the frame is disabled and the non-modal status dialog shows
     * progress; the title is set on the calling thread before the worker starts.
     */
    private void loadProject(final WSSceneProjectInfo projectInfo, final boolean reload) {
        this.controllerStateDialog.setTitle("text.mainframe.loading_project_title");


        new Thread(new Runnable() {
            @Override
			public void run() {


                boolean smthError = false;
                try {

                    showDialog(MainFrame.getControllerStateDialog(MainFrame.this), false);
                    setEnabled(false);


                    String currentSceneName = null;
                    if (reload) {
                        // remember the current scene to show it again after reloading
                        Scene currentScene = sceneView.getCurrentScene();
                        if (currentScene != null) {
                            currentSceneName = currentScene.getName();
                        }
                    }

                    ConnectionState state = ConnectionManager.getInstance().getConnectionState();
                    // Cleared in the inner finally even when download or parsing fails.
                    state.setBusy(true);
                    try {
                        sceneView.clear();

                        boolean localProjectOk = false;
                        WSSceneProjectInfo localProjectInfo = null;

                        if (!reload) {
                            // Only when not reloading, check whether the local cache matches the server project
                            try {
                                String localFileName = ProjectCache.getLocalFileName(projectInfo.getName());
                                File localFile = new File(
                                        ProjectCache.getCacheDirectory(),
                                        localFileName);

                                localProjectInfo = ProjectCache.readProjectInfo(localFile);


                                // The cache is used only when its stored info names the same
                                // project with the same CRC as the server; any error while reading
                                // it falls through to a download.
                                if (localProjectInfo != null && localProjectInfo.getName().equals(projectInfo.getName()) &&
                                        localProjectInfo.getCrc() == projectInfo.getCrc()) {
                                    localProjectOk = true;

                                }
                            }
                            catch (Exception iggy) {
                            }
                        }


                        Project project;
                        if (localProjectOk) {


                            project = ProjectCache.loadProject(new File(localProjectInfo.getFilepath()), controllerStateAdapter);

                        } else {
                            // A reload, a missing or mismatched cache, or a cache read error leads
                            // here: the project is downloaded and parsed.
                            ModuleService module = ConnectionManager.getInstance().getModuleService();

                            byte[] projectXml =
                                    ProjectCache.downloadProject(projectInfo, module, controllerStateAdapter);

                            project = ProjectCache.parseProject(projectInfo.getName(), projectXml, controllerStateAdapter);

                        }


                        getControllerStateDialog(MainFrame.this).setMessage("text.mainframe.rendering_scenes");


                        sceneView.setProject(project);
                        sceneNavigator.loadProject(project);


                        // The remembered scene is reselected by name only after a reload; a first
                        // load never calls showScene.
                        if (reload && currentSceneName != null) {
                            sceneView.showScene(currentSceneName);
                        }
                    } finally {
                        state.setBusy(false);
                    }


                    getControllerStateDialog(MainFrame.this).setMessage("text.mainframe.project_loaded_successfully");
                    // pause(250) after success, like pause(4000) after failure, keeps the outcome
                    // message up before the finally block hides the dialog.
                    getControllerStateDialog(MainFrame.this).pause(250);


                } catch (Exception e) {
                    smthError = true;
                    e.printStackTrace();
                    getControllerStateDialog(MainFrame.this).setMessage("text.mainframe.loading_project_failed");
                    getControllerStateDialog(MainFrame.this).pause(4000);

                } finally {
                    // Runs on success and on failure alike, so the frame is always re-enabled and
                    // the status dialog hidden.
                    setEnabled(true);
                    getControllerStateDialog(MainFrame.this).setVisible(false);
                }
            }
        }).start();

    }

    /**
     * Package-level static accessors let LoginButtonListener, LogoffThread and the anonymous
     * listeners reach a frame's private members.
     */
    static JButton getLoginButton(MainFrame frame) {
        return frame.loginButton;
    }

    static String getLogoffText(MainFrame frame) {
        return frame.logoffText;
    }

    static void logoff(MainFrame frame) {
        frame.logoff();
    }

    static JButton getExitButton(MainFrame frame) {
        return frame.exitButton;
    }

    static void clearCaches(MainFrame frame) {
        frame.clearCaches();
    }

    static JSplitPane getSplitPane(MainFrame frame) {
        return frame.splitPane;
    }

    static boolean isLoadingProject(MainFrame frame) {
        return frame.loadingProject;
    }

    /**
     * Returns the value it was given, not the previous one.
     */
    static boolean setLoadingProject(MainFrame frame, boolean loadingProject) {
        frame.loadingProject = loadingProject;
        return loadingProject;
    }

    static void enableLoggedInUi(MainFrame frame) {
        frame.enableLoggedInUi();
    }

    static void showControllerState(MainFrame frame, ControllerState controllerState) {
        frame.showControllerState(controllerState);
    }

    static StatusDialog getControllerStateDialog(MainFrame frame) {
        return frame.controllerStateDialog;
    }


}
