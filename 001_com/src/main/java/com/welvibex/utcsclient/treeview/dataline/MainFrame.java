/*
 * Main window of the tree-view client, used as a lazily created singleton. The constructor builds
 * the toolbar, header and status bar and wires the buttons, window close and session observer.
 * initializeForms then creates the dialogs and tree panel and shows the login dialog, so it must
 * run before any session callback reaches connect or logout. connect reads the controller state
 * and either loads the project or reports the state. Both paths reuse one non-modal progress
 * dialog, which ProjectLoader and logout hide again.
 */
package com.welvibex.utcsclient.treeview.dataline;

import com.welvibex.controller.ControllerState;
import com.welvibex.format.ResourceId;
import com.welvibex.utcsclient.AppTheme;
import com.welvibex.utcsclient.dialog.AboutDialog;
import com.welvibex.utcsclient.dialog.LanguageDialog;
import com.welvibex.utcsclient.dialog.LoginDialog;
import com.welvibex.utcsclient.dialog.MessageDialog;
import com.welvibex.utcsclient.dialog.ProgressDialog;
import com.welvibex.utcsclient.dialog.ProgressPanel;
import com.welvibex.utcsclient.dispatch.ConnectionManager;
import com.welvibex.utcsclient.header.HeaderPanel;
import com.welvibex.utcsclient.scene.SceneResourceCache;
import com.welvibex.utcsclient.ui.BaseFrame;
import com.welvibex.utcsclient.ui.ComponentFactory;
import com.welvibex.utcsclient.ui.MainApplication;
import com.welvibex.utcsclient.ui.ResourceManager;
import com.welvibex.utcsclient.ui.ThreadSafeListener;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public final class MainFrame extends BaseFrame {

    /**
     * Created on the first getInstance call and shared by every caller afterwards.
     */
    private static MainFrame instance = null;
    /**
     * The panel currently shown in the centre. Null until connect first installs the tree view.
     */
    JPanel currentPanel;
    JPanel contentPanel;
    HeaderPanel header;
    LoginDialog mainPanel;
    AboutDialog editorPanel;
    LanguageDialog formsPanel;
    TreePanel treeView;
    ProgressPanel statusBar;
    private volatile boolean loggedIn = false;
    /**
     * Both captions are resolved once at construction. A later language change does not update
     * them.
     */
    private final String loginText = ResourceManager.getInstance().getText("gtext.login");
    private final String logoffText = ResourceManager.getInstance().getText("gtext.logoff");
    final JButton exitButton = ComponentFactory.createIconButton("gtext.exit", "icon_toolbar_exit.gif");
    final JButton loginButton = ComponentFactory.createIconButton("gtext.login", "icon_toolbar_login.gif");
    final JButton languageButton = ComponentFactory.createIconButton("gtext.languages", "icon_toolbar_language.gif");
    final JButton aboutButton = ComponentFactory.createIconButton("gtext.about", "icon_toolbar_about2.gif");

    ProgressDialog loadingDialog;

    public MainFrame() {
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        // With the default close disabled, closing the window only goes through
        // WindowCloseListener and the application exit.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

        // A failure while building the UI is printed and swallowed, so getInstance can hand out a
        // partly built frame.
        try {
            initUi();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Delegates to the tree panel, which exists only after initializeForms.
     */
    public boolean loadTree(boolean value, ResourceId id) {
        return treeView.selectInTrees(value, id);
    }

    private void initUi() {
        loadingDialog = new ProgressDialog(this);

        setTitle(ResourceManager.getInstance().getText("atext.appname"));
        setIconImage(ResourceManager.getInstance().getVariantImage("icon_main.png").getImage());

        contentPanel = new JPanel(new BorderLayout());
        contentPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));

        JPanel borderPanel = new JPanel(new BorderLayout());
        borderPanel.setBorder(BorderFactory.createRaisedBevelBorder());
        getContentPane().add(borderPanel);

        JToolBar topToolBar = new JToolBar();
        topToolBar.setBorder(BorderFactory.createEmptyBorder());
        topToolBar.setFloatable(false);
        topToolBar.add(exitButton);
        topToolBar.add(loginButton);
        topToolBar.add(Box.createHorizontalGlue());
        topToolBar.add(languageButton);
        topToolBar.add(aboutButton);

        statusBar = new ProgressPanel();

        header = new HeaderPanel(AppTheme.NAVY_COLOR);
        header.setTitle(ResourceManager.getInstance().getText("gtext.module_title"));
        header.setSubtitle(ResourceManager.getInstance().getText("atext.appname"));
        // Uses the variant header image when one exists, otherwise the non-brand one.
        if (ResourceManager.getInstance().getVariantImage("header.png") == null) {
            header.setImage(ResourceManager.getInstance().getNonbrandImage("header.png"));
        }
        else {
            header.setImage(ResourceManager.getInstance().getVariantImage("header.png"));
        }

        Box horizontalToolbarBox = Box.createHorizontalBox();
        horizontalToolbarBox.add(topToolBar);

        Box verticalMainBox = Box.createVerticalBox();
        verticalMainBox.add(horizontalToolbarBox);
        verticalMainBox.add(header);
        verticalMainBox.add(Box.createVerticalStrut(10));

        contentPanel.add(verticalMainBox, BorderLayout.NORTH);

        borderPanel.add(contentPanel, BorderLayout.CENTER);
        borderPanel.add(statusBar, BorderLayout.SOUTH);

        contentPanel.setVisible(true);


        addWindowListener(new WindowCloseListener(this));
        loginButton.addActionListener(new LoginButtonListener(this));
        aboutButton.addActionListener(new EditorButtonListener(this));
        languageButton.addActionListener(new FormsButtonListener(this));
        exitButton.addActionListener(new ExitButtonListener(this));

        // Session events from the connection manager reach connect and logout through this
        // observer.
        ConnectionManager.getInstance().addObserver(new FrameSessionListener(this, this, statusBar));
    }

    void showMainPanel() {
        // The button stays disabled while the modal login dialog is open, and is re-enabled only
        // after it closes.
        loginButton.setEnabled(false);
        showDialog(mainPanel);
        loginButton.setEnabled(true);
    }

    void showDialog(JDialog dialog) {
        showDialog(dialog, true);
    }

    void showDialog(JDialog dialog, boolean modal) {

        Dimension dialogSize = dialog.getPreferredSize();
        Dimension mainFrameSize = getSize();
        Point locationPoint = getLocation();

        // Centres the dialog on the frame. For example, an 800x600 frame at (100,50) and a 400x300
        // dialog give (300,200). A dialog larger than the frame gets negative offsets and extends
        // past the frame's left and top.
        dialog.setLocation((mainFrameSize.width - dialogSize.width) / 2 + locationPoint.x, (mainFrameSize.height - dialogSize.height)
                / 2 + locationPoint.y);

        dialog.setModal(modal);
        // A modal dialog blocks here until hidden. A non-modal one returns at once.
        dialog.show();
    }

    /**
     * Synchronized so concurrent first calls still create only one frame.
     */
    public static synchronized MainFrame getInstance() {
        if (instance == null) {
            instance = new MainFrame();
        }

        return instance;
    }

    /**
     * Runs after login. It shows the tree view, switches the button to log off, registers a state
     * listener and reads the current controller state.
     */
    void connect() {
        setCenterPanel(treeView);
        loginButton.setText(logoffText);

        ConnectionStateHandler connectionStateHandler = new ConnectionStateHandler(this);

        ControllerState state = null;

        // Up to 3 attempts are made. Each attempt repeats both the listener registration and the
        // state read, and only the last failure's stack trace is printed.
        int RETRY_COUNT = 3;

        // register for state changes and read the current state, retrying on failure
        int i = 0;
        while (true) {
            try {
                // The handler is wrapped in ThreadSafeListener before registration.
                ConnectionManager.getInstance().getStateMonitor().addListener(new ThreadSafeListener(connectionStateHandler));
                state = ControllerState.fromWSControllerState(ConnectionManager.getInstance().getControllerService().getState());
                break;
            }
            catch (Exception ex) {
                if (i + 1 == RETRY_COUNT) {
                    ex.printStackTrace();
                }
            }

            if (++i >= RETRY_COUNT) {
                break;
            }
        }

        // If every attempt failed, the state is treated as FAILED.
        state = state != null ? state : ControllerState.FAILED;

        if (ControllerState.READY.equals(state)) {
            // Starts the background load when the controller is already READY. Later READY
            // transitions are handled by ConnectionStateHandler.
            loadProject();
        }


        // This call sits outside the retry loop. If the card is not ready, an error dialog
        // replaces the state display.
        boolean isSDCardReady = ConnectionManager.getInstance().getControllerService().isSDCardReady();

        if (!isSDCardReady) {
            MessageDialog.showError(this, "text.sdcarderror.title", "text.sdcarderror.bodytext");
        }
        else {
            handleState(state);
        }
    }

    void logout() {
        // Clears cached scene resources before refreshing, so the tree no longer shows values from
        // the closed session.
        SceneResourceCache.getInstance().clear();
        treeView.refresh();
        loadingDialog.hide();
        loggedIn = false;
        loginButton.setText(loginText);
    }

    void handleState(ControllerState state) {
        // Reuses the shared loading dialog as a non-modal state display.
        loadingDialog.setTitle("text.mainframe.ihc_controller_state");
        loadingDialog.setMessage(state.getText());
        showDialog(loadingDialog, false);
    }

    void loadProject() {
        loadingDialog.setTitle("text.mainframe.loading_ihc_project");
        // The dialog is shown before the loader thread starts, and ProjectLoader hides it when
        // loading ends.
        showDialog(loadingDialog, false);

        Thread thread = new Thread(new ProjectLoader(this));
        thread.start();
    }

    void shutdown() {
        MainApplication.getInstance().exit();
    }

    /**
     * Compares two references to the same READY constant, so it always prints "stat: true".
     */
    public static void checkStatusIdentity(String[] args) {
        ControllerState ERROR = ControllerState.READY;
        ControllerState state = ControllerState.READY;

        boolean stat = ERROR == state;
        System.out.println("stat: " + stat);
    }

    /**
     * The previous panel is hidden rather than removed. Adding to CENTER makes the new one the
     * panel BorderLayout places there.
     */
    private void setCenterPanel(JPanel newPanel) {
        if (currentPanel != null) {
            currentPanel.setVisible(false);
        }

        currentPanel = newPanel;

        contentPanel.add(newPanel, BorderLayout.CENTER);
        newPanel.setVisible(true);
    }

    /**
     * Creates the dialogs and tree panel, updating the status bar before and after, then shows the
     * login dialog modally with the login button disabled.
     */
    public void initializeForms() {
        statusBar.setStatus("text.mainframe.status.initializing_forms", null, true);

        mainPanel = new LoginDialog(this);
        editorPanel = new AboutDialog(this);
        formsPanel = new LanguageDialog(this);
        treeView = new TreePanel();

        statusBar.setStatus("text.mainframe.status.ready", null, false);

        loginButton.setEnabled(false);
        showDialog(mainPanel);
        loginButton.setEnabled(true);
    }

    @Override
    public void setActive(boolean active) {
        // The header is hidden while the frame is active and shown otherwise.
        header.setVisible(!active);
    }
}
