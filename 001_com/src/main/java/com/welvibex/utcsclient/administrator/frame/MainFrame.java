package com.welvibex.utcsclient.administrator.frame;

import com.welvibex.utcs.webservice.InvokeException;
import com.welvibex.utcsclient.AppTheme;
import com.welvibex.utcsclient.navigation.NavigationPanel;
import com.welvibex.utcsclient.administrator.actions.SystemInfoPanel;
import com.welvibex.utcsclient.dialog.AboutDialog;
import com.welvibex.utcsclient.dialog.LanguageDialog;
import com.welvibex.utcsclient.dialog.LoginDialog;
import com.welvibex.utcsclient.dialog.MessageDialog;
import com.welvibex.utcsclient.dialog.ProgressPanel;
import com.welvibex.utcsclient.dispatch.ConnectionManager;
import com.welvibex.utcsclient.header.HeaderPanel;
import com.welvibex.utcsclient.ui.AppVersion;
import com.welvibex.utcsclient.ui.BaseFrame;
import com.welvibex.utcsclient.ui.ComponentFactory;
import com.welvibex.utcsclient.ui.MainApplication;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;

/**
 * The main application frame. This class contains the selected module panel,
 * as well as a header and navigation panels.
 */
public class MainFrame extends BaseFrame implements PanelSwitcher {
    private JScrollPane contentScroll;
    private HeaderPanel header;
    private JPanel contentPanel;
    private JDialog dialog = null;
    private LoginDialog startPanel;
    AboutDialog aboutPanel;
    private ProgressPanel statusBar;

    private final ButtonBar moduleBar = new ButtonBar();
    private final SystemInfoPanel loginPanel = new SystemInfoPanel(this);
    private final DisconnectedPanel disconnectedPanel = new DisconnectedPanel(this);

    private final String loginText = ResourceManager.getInstance().getText("gtext.login");
    private final String logoffText = ResourceManager.getInstance().getText("gtext.logoff");

    //Toolbar buttons
    final JButton loginButton = ComponentFactory.createIconButton("gtext.login", "icon_toolbar_login.gif");
    private final JButton languagesButton = ComponentFactory.createIconButton("gtext.languages", "icon_toolbar_language.gif");
    private final JButton aboutButton = ComponentFactory.createIconButton("gtext.about", "icon_toolbar_about2.gif");
    private final JButton exitButton = ComponentFactory.createIconButton("gtext.exit", "icon_toolbar_exit.gif");

    LanguageDialog languagePanel;

    public MainFrame() {
        // Enable window events
        super();
        this.enableEvents(AWTEvent.WINDOW_EVENT_MASK);

        // Closing is routed through WindowCloseListener so the application exit path always runs
        // instead of Swing disposing the frame.
        this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

        try {
            buildUi();
            pack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes big panel depends on the type of the supplied parameter.
     *
     * @param panel
     */
    @Override
    public void showPanel(NavigationPanel panel) {
        // Refresh runs before the title and buttons are read, so they reflect the panel's current
        // state.
        panel.refresh();
        header.setSceneName(panel.getTitle());
        panel.setBackground(AppTheme.PANEL_GREY);
        // Each panel supplies its own module buttons; null clears the bar, as for
        // DisconnectedPanel.
        moduleBar.setButtons(panel.getDatalineResources());
        contentScroll.setViewportView(panel);
    }

    /**
     * Show dialog in the center of application frame
     *
     * @param dlg dialog shown
     */
    public void showDialog(JDialog dlg) {
        // Close previous dialog if necessary
        if (dialog != null) {
            // Only one dialog is tracked, so a previous one is hidden before the new one replaces
            // it.
            dialog.setVisible(false);
        }

        dialog = dlg;
        Dimension dim = dialog.getPreferredSize();
        Dimension frmSize = this.getSize();
        Point loc = this.getLocation();

        // Centers on the frame, e.g. a 300 wide dialog in an 800 wide frame at x 100 lands at x
        // 350.
        dialog.setLocation((frmSize.width - dim.width) / 2 + loc.x, (frmSize.height - dim.height) / 2 + loc.y);
        // Being modal, setVisible blocks until the dialog closes, which callers such as
        // showStartPanel and LanguageListener rely on.
        dialog.setModal(true);
        dialog.setVisible(true);
    }

    /**
     * Initialize all dialogs in application
     */
    public void initForms() {
        // Show progress
        statusBar.setStatus("text.mainframe.status.initializing_forms", null, true);

        // The dialogs need the finished frame as parent, so they are made here rather than in
        // buildUi.
        languagePanel = new LanguageDialog(this);
        startPanel = new LoginDialog(this);
        aboutPanel = new AboutDialog(this);

        statusBar.setStatus("gtext.status.disconnected", null, false);
        this.setEnabled(true);

        // Show dialog
        showStartPanel();
    }

    /**
     * Close application on user request (window close)
     */
    final void closeApplication() {
        MainApplication.getInstance().exit();
    }


    /**
     * Checks for version mismatches between the client application and the server.  If there is a mismatch,
     * then the user is notified and the disconnect occurs.  Checks SD Card for errors.  If there is a problem,
     * then the user is notified.  Finally the login panel is shown.
     */
    final void checkVersion() {
        boolean isVerNotHomogenous = false;
        try {
            // check that the client-side version is the same as the server-side
            final String serverVersion = ConnectionManager.getInstance().getConfigurationService().getSystemInfo().version;
            final String clientVersion = AppVersion.getInstance().getVersion();

            String[] verStrings = {serverVersion, clientVersion};
            int[][] verInts = new int[verStrings.length][];
            for (int i = 0; i < verStrings.length; i++) {
                // Each dotted segment is parsed separately; a segment that is not a number stays
                // -1.
                String[] verSegments = verStrings[i].split("\\.");
                verInts[i] = new int[verSegments.length];
                Arrays.fill(verInts[i], -1);
                for (int j = 0; j < verInts[i].length; j++) {
                    try {
                        verInts[i][j] = Integer.parseInt(verSegments[j]);
                    } catch (final NumberFormatException nfe) {
                        //would be nice if there was a way to log this
                    }
                }
            }
            // Only as many segments as the server version has are compared, so a client version
            // with fewer segments counts as a mismatch; extra client segments are ignored.
            for (int i = 0; i < verInts[0].length; i++) {
                isVerNotHomogenous = i >= verInts[1].length || verInts[0][i] != verInts[1][i];
                if (isVerNotHomogenous) {
                    String[] messageArguments = {serverVersion, clientVersion};
                    MessageDialog.showError(this, "text.versionmismatchdialog.title", "text.versionmismatchdialog.bodytext",
                            messageArguments);
                    // On a mismatch the connection is closed, which shows the disconnected panel,
                    // and the check ends here.
                    ConnectionManager.getInstance().close();
                    return;
                }
            }
            // Check SD Card
            if (!ConnectionManager.getInstance().getControllerService().isSDCardReady()) {
                MessageDialog.showError(this, "text.sdcarderror.title", "text.sdcarderror.bodytext");
            }
        } catch (InvokeException e) {
            // if there is an InvokeException protocol for now is to log the user in.
            // perhaps there can be a note about it in the log?
        }
        // Reached even after an InvokeException, so a failed check still leaves the user logged
        // in.
        loginButton.setText(logoffText);
        showPanel(loginPanel);

    }

    final void showDisconnected() {
        loginButton.setText(loginText);
        // Any open dialog is hidden since it belongs to the lost connection.
        if (dialog != null) {
            dialog.setVisible(false);
        }
        showPanel(disconnectedPanel);
    }

    private void buildUi() {
        this.setTitle(ResourceManager.getInstance().getText("atext.appname"));
        this.setIconImage(ResourceManager.getInstance().getVariantImage("icon_main.png").getImage());

        contentPanel = new JPanel(new BorderLayout());
        contentPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));

        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createRaisedBevelBorder());
        this.getContentPane().add(mainPanel);

        // Menu
        JToolBar wrapBar = new JToolBar();
        wrapBar.setBorder(BorderFactory.createEmptyBorder());
        wrapBar.setFloatable(false);
        wrapBar.add(exitButton);
        wrapBar.add(loginButton);
        wrapBar.add(Box.createHorizontalGlue());
        wrapBar.add(languagesButton);
        wrapBar.add(aboutButton);

        // Top part - module title header with image, company/application name
        header = new HeaderPanel(AppTheme.NAVY_COLOR);
        header.setTitle(ResourceManager.getInstance().getText("gtext.module_title"));
        header.setSubtitle(ResourceManager.getInstance().getText("atext.appname"));
        // A variant header image takes precedence; the nonbrand one is the fallback.
        if (ResourceManager.getInstance().getVariantImage("header.png") == null) {
            header.setImage(ResourceManager.getInstance().getNonbrandImage("header.png"));
        } else {
            header.setImage(ResourceManager.getInstance().getVariantImage("header.png"));
        }

        // Assemble panels
        Box topBox = Box.createVerticalBox();
        Box b = Box.createHorizontalBox();
        b.add(wrapBar);

        topBox.add(b);
        topBox.add(header);
        topBox.add(Box.createVerticalStrut(10));
        contentPanel.add(topBox, BorderLayout.NORTH);

        moduleBar.setBackground(AppTheme.PANEL_GREY);
        // Wrap the module bar in a scroll pane to allow scrolling
        JScrollPane moduleScroll = new JScrollPane(moduleBar);
        moduleScroll.setWheelScrollingEnabled(true);
        moduleScroll.setBorder(BorderFactory.createLoweredBevelBorder());

        // Center part - panel selected by user
        contentScroll = new JScrollPane();
        contentScroll.setWheelScrollingEnabled(true);
        contentScroll.setBorder(BorderFactory.createLoweredBevelBorder());

        // Assemble module bar and content panel into split pane
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        split.setLeftComponent(moduleScroll);
        split.setRightComponent(contentScroll);
        split.setDividerSize(8);
        split.setContinuousLayout(true);
        split.setOneTouchExpandable(false);
        split.addPropertyChangeListener(new DividerListener(this, split));

        // The stored divider position is restored, but never narrower than 121 pixels so the
        // module bar stays visible.
        int location = ResourceManager.getInstance().getBrandPrefs().getInt("lastDividerLocation", 121);
        if (location < 121) {
            location = 121;
        }
        split.setDividerLocation(location);

        contentPanel.add(split, BorderLayout.CENTER);

        this.addWindowListener(new WindowCloseListener(this));

        loginButton.addActionListener(new LoginToggleListener(this));

        languagesButton.addActionListener(new LanguageListener(this));

        aboutButton.addActionListener(new AboutListener(this));

        exitButton.addActionListener(new ExitListener(this));

        statusBar = new ProgressPanel();

        // Register listener to changes of the connection status
        ConnectionManager.getInstance().addObserver(new ConnectionStatusListener(this, this, statusBar));

        mainPanel.add(contentPanel, BorderLayout.CENTER);
        mainPanel.add(statusBar, BorderLayout.SOUTH);

        // The frame starts on the disconnected panel until a login succeeds.
        showPanel(disconnectedPanel);
    }

    final void showStartPanel() {
        // Disabled during the modal login dialog so the toggle cannot be pressed again meanwhile.
        loginButton.setEnabled(false);
        showDialog(startPanel);
        loginButton.setEnabled(true);
    }

    @Override
    public void setActive(boolean isActive) {
        // The header is hidden while active and shown otherwise.
        header.setVisible(!isActive);
    }

    /**
     * Show login screen.
     */
    public void showLogin() {
        showPanel(loginPanel);
    }
}
