package com.welvibex.utcsclient.administrator.form;

import com.welvibex.utcs.webservice.ConfigurationService;
import com.welvibex.utcs.webservice.InvokeException;
import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.administrator.system.SystemInfoPanel;
import com.welvibex.utcsclient.connector.ConnectionManager;
import com.welvibex.utcsclient.dataview.DataViewBase;
import com.welvibex.utcsclient.form.AboutDialog;
import com.welvibex.utcsclient.form.ConnectionStatusListener;
import com.welvibex.utcsclient.form.LanguageDialog;
import com.welvibex.utcsclient.form.LoginDialog;
import com.welvibex.utcsclient.form.OptionDialog;
import com.welvibex.utcsclient.form.ProgressPanel;
import com.welvibex.utcsclient.navigation.HeaderBanner;
import com.welvibex.utcsclient.utility.Application;
import com.welvibex.utcsclient.utility.BaseFrame;
import com.welvibex.utcsclient.utility.CacheManager;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsclient.utility.Messages;
import com.welvibex.utcsclient.utility.VersionInfo;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.UndeclaredThrowableException;
import java.util.Arrays;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.WindowConstants;

/**
 * The main frame for the UTCS administrator module.
 * This is the main frame that holds all the other frames and dialogs.
 */

public class MainFrame extends BaseFrame implements AdministratorFrame {

	private HeaderBanner headerBanner;
	private JPanel contentPanel;
	private final NavigationView navigationView = new NavigationView();
	private JScrollPane contentScrollPane;
	private final SystemInfoPanel systemInfoPanel = new SystemInfoPanel(this);
	private final LoggedOffView loggedOffView = new LoggedOffView(this);
	private final String loginText = Messages.getInstance().getString("gtext.login");
	private final String logoffText = Messages.getInstance().getString("gtext.logoff");
	private final JButton loginButton =
		ComponentFactory.createToolBarButton("gtext.login", "icon_toolbar_login.gif");
	private final JButton languagesButton =
		ComponentFactory.createToolBarButton("gtext.languages", "icon_toolbar_language.gif");
	private final JButton aboutButton =
		ComponentFactory.createToolBarButton("gtext.about", "icon_toolbar_about2.gif");
	private final JButton exitButton =
		ComponentFactory.createToolBarButton("gtext.exit", "icon_toolbar_exit.gif");
	/** The dialog currently shown in front of the frame */
	private JDialog dialog;
	
	private LoginDialog loginDialog;
	private AboutDialog aboutDialog;
	private ProgressPanel statusBar;
	private LanguageDialog languageDialog;

	/**
	 * The Constructor does all needed initializations and sets up
	 * the viewe for later use. 
	 */
	public MainFrame() {
		super();

		// Window events are enabled and closing is ignored by default, so a close goes through the
		// window listener, which releases the caches and exits.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        
		// A failure while building the UI is only printed; the frame is still created, possibly
		// incomplete.
		try {
			buildUi();
			pack();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Shows a dataview in the contentPanel.
	 * @param view The dataview to be shown in the contentPanel.
	 */
	public void showView(DataViewBase view) {
		// The view is refreshed before its title and navigation items are read, so both reflect
		// current data.
		view.refresh();
		headerBanner.setViewTitle(view.getTitle());

		view.setBackground(Theme.BACKGROUND_COLOR);

		navigationView.setItems(view.getNavigationItems());
		contentScrollPane.setViewportView(view);
	}
	
    /**
     * This method shows the given dialog in modus centered in front
     * of the main frame of the application. 
     * @param newDialog the dialog to be shown
     */
    public void showDialog(final JDialog newDialog) {
        // Schliesse den alten Dialog
        if (dialog != null) {
            // Only one dialog is tracked; showing a new one hides the previous one first.
            dialog.setVisible(false);
        }

        dialog = newDialog; // merke neue dialog um diese ggf. spaeter zu schliessen
        
        Dimension dimDialog = dialog.getPreferredSize();
        Dimension dimMain = getSize();
        Point posMain = getLocation();
        
        // Centres the dialog over the frame; a 400x300 dialog on an 800x600 frame at (100, 50)
        // lands at (300, 200).
        dialog.setLocation(
        		(dimMain.width - dimDialog.width) / 2 + posMain.x,
        		(dimMain.height - dimDialog.height) / 2 + posMain.y);
        
        dialog.setModal(true);
        // The dialog is modal, so this call blocks until it closes; callers such as the language
        // button read the result only after that.
        dialog.setVisible(true);
    }
	
    public void initForms() {
        // The forms are built here, not in the constructor, and the status bar shows progress
        // meanwhile; statusBar must already exist from buildUi.
        statusBar.setMessage("text.mainframe.status.initializing_forms", null, true);
        
            languageDialog = new LanguageDialog(this);
            loginDialog = new LoginDialog(this);
            aboutDialog = new AboutDialog(this);

			statusBar.setMessage("gtext.status.disconnected", null, false);

    		// Enables the frame once the dialogs exist, then shows the login view.
    		setEnabled(true);
    		
    		updateLoginButton();
 	}

	/**
	 * Called when the frame is closed or the exit button is pressed: releases the caches and exits.
	 */
	private void resetCaches() {
		CacheManager.getInstance().release();
		Application.getInstance().exit();
	}
	
    private void checkVersion() {
		// check version of client and server
		try {
			ConfigurationService service = ConnectionManager.getInstance().getConfigurationService();
			String serverVersion = service.getSystemInfo().version;
			String clientVersion = VersionInfo.getInstance().getVersion();
			
			String[] versions = new String[] { serverVersion, clientVersion };
			
			// split version numbers into digits
			int[][] vnum = new int[versions.length][];
			for (int i = 0; i < versions.length; i++) {
				String[] digits = versions[i].split("\\.");
				vnum[i] = new int[digits.length];
				Arrays.fill(vnum[i], -1);
				for (int j = 0; j < vnum[i].length; j++) {
					try {
						vnum[i][j] = Integer.parseInt(digits[j]);
					} catch (NumberFormatException ex) {
						// version number will remain -1
					}
				}
			}
			boolean match = true;
			int slen = vnum[0].length;
			// Only the server's part count is compared. The client may have extra trailing parts:
			// server "1.2" matches client "1.2.5", but server "1.2.5" does not match client "1.2".
			for (int i = 0; i < slen; i++) {
				if (i >= vnum[1].length || vnum[0][i] != vnum[1][i]) {
					match = false;
					break;
				}
			}
			if (!match) {
				OptionDialog.showErrorWithArgs(this,
						"text.versionmismatchdialog.title",
						"text.versionmismatchdialog.bodytext",
						new String[] { serverVersion, clientVersion });
				// On a mismatch the user is told and the connection is dropped.
				ConnectionManager.getInstance().disconnect();
				return;
			}
		} catch (InvokeException ex) {
			// the version check is skipped without a connection
		}
		
		// Runs even when the version check was skipped for lack of a connection.
		loginButton.setText(logoffText);
		showView(systemInfoPanel);		
    }
	
	/**
	 * Shows the logoff-views (view and button).
	 */
	private void showLoggedOff() {
		loginButton.setText(loginText);
		// Hides any open dialog so it does not stay over the logged-off view.
		if (dialog != null) {
			dialog.setVisible(false);
		}
		showView(loggedOffView);
	}
    
    /**
	 * Builds the ui of the main frame.
	 * @throws Exception if building the ui fails.
	 */
	private void buildUi() throws Exception {
		setTitle(Messages.getInstance().getString("atext.appname"));
        setIconImage(Messages.getInstance().getIcon("icon_main.png").getImage());

        contentPanel = new JPanel(new BorderLayout());
        contentPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));

		JPanel rootPanel = new JPanel(new BorderLayout());
		rootPanel.setBorder(BorderFactory.createRaisedBevelBorder());
        getContentPane().add(rootPanel);

		// ToolBar
		JToolBar toolBar = new JToolBar();
        toolBar.setBorder(BorderFactory.createEmptyBorder());
		toolBar.setFloatable(false);

		toolBar.add(exitButton);
		toolBar.add(loginButton);
		toolBar.add(Box.createHorizontalGlue());
		toolBar.add(languagesButton);
		toolBar.add(aboutButton);

		// Header
		headerBanner = new HeaderBanner(Theme.BANNER_COLOR);
		headerBanner.setModuleTitle(Messages.getInstance().getString("gtext.module_title"));
		headerBanner.setAppTitle(Messages.getInstance().getString("atext.appname"));
		if (Messages.getInstance().getIcon("header.png") == null) 
			headerBanner.setImage(Messages.getInstance().getDefaultIcon("header.png"));
		else
			headerBanner.setImage(Messages.getInstance().getIcon("header.png"));

		Box mainBox = Box.createVerticalBox();

		Box toolbarBox = Box.createHorizontalBox();
		toolbarBox.add(toolBar);

		mainBox.add(toolbarBox);
		mainBox.add(headerBanner);
		mainBox.add(Box.createVerticalStrut(10));
		contentPanel.add(mainBox, BorderLayout.NORTH);

		// Navigation View fuer linke Seite

		navigationView.setBackground(Theme.BACKGROUND_COLOR);

		JScrollPane navigationScrollPane = new JScrollPane(navigationView);
		navigationScrollPane.setWheelScrollingEnabled(true);
		navigationScrollPane.setBorder(BorderFactory.createLoweredBevelBorder());

		// Scroll Pane fur die rechte Seite

		contentScrollPane = new JScrollPane();
		contentScrollPane.setWheelScrollingEnabled(true);
		contentScrollPane
			.setBorder(BorderFactory.createLoweredBevelBorder());

		// Splitpane um beides in ein zu verwandeln

		final JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		splitPane.setLeftComponent(navigationScrollPane);
		splitPane.setRightComponent(contentScrollPane);
		splitPane.setDividerSize(8);
		splitPane.setContinuousLayout(true);
		splitPane.setOneTouchExpandable(false);
		// Each divider move is saved to preferences, so the split is kept the next time the frame
		// starts.
		splitPane.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				if (JSplitPane.LAST_DIVIDER_LOCATION_PROPERTY.equals(e.getPropertyName())) {
					Messages.getInstance().getPreferences().putInt("lastDividerLocation", splitPane.getDividerLocation());
				}
			}
		});
		int lastDividerLocation = Messages.getInstance().getPreferences().getInt("lastDividerLocation", 121);
		// The restored divider position is never less than 121 pixels, which is also the default,
		// so the navigation pane cannot come back collapsed.
		if (lastDividerLocation < 121) lastDividerLocation = 121;
		splitPane.setDividerLocation(lastDividerLocation);
			
		// den SplitPane dem Panel hinzufuegen

		contentPanel.add(splitPane, BorderLayout.CENTER);

		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				resetCaches();
			}
		});

		loginButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Disabled here; re-enabled after logging off, or inside updateLoginButton after
				// showing the login view.
				loginButton.setEnabled(false);
				ConnectionManager conMan = ConnectionManager.getInstance();
				if (conMan.isConnected()) {
					conMan.disconnect();
					loginButton.setEnabled(true);
				} else {
					updateLoginButton();
				}
			}
		});

		languagesButton.addActionListener(new ActionListener() {
			@Override
            public void actionPerformed(ActionEvent e) {
				showDialog(languageDialog);
				// Reached only after the modal language dialog closes; a null locale means nothing
				// was chosen.
				Locale l = languageDialog.getSelectedLocale();
				if (l != null) {
					ConnectionManager conMan = ConnectionManager.getInstance();
					if (conMan != null && conMan.isConnected()) {
	    				ConfigurationService service;
						try {
							service = conMan.getConfigurationService();
							if (service != null) {
								service.setServerLanguage(l.getLanguage());
							}
						} catch (InvokeException ex) {
						} catch (UndeclaredThrowableException ex) {
						}
					}
				}
            }
		});

		aboutButton.addActionListener(new ActionListener() {
			@Override
            public void actionPerformed(ActionEvent e) {
				showDialog(aboutDialog);
            }
		});

		exitButton.addActionListener(new ActionListener() {
			@Override
            public void actionPerformed(ActionEvent e) {
				resetCaches();
            }
		});
		
		statusBar = new ProgressPanel();
		
		final ConnectionManager connectionMan = ConnectionManager.getInstance();
		// Version check and logged-off view hang on connection events, after the base listener
		// updates the status bar.
		connectionMan.addListener(new ConnectionStatusListener(this, statusBar) {
			@Override
            public void connectionEstablished(boolean connected, String session, int version, String message) {
                super.connectionEstablished(connected, session, version, message);
                checkVersion();
            }
			
			@Override
            public void connectionClosed() {
            	super.connectionClosed();
            	showLoggedOff();
            }
		});
		rootPanel.add(contentPanel, BorderLayout.CENTER);
		rootPanel.add(statusBar, BorderLayout.SOUTH);
		
		// Starts in the logged-off view until a connection is made.
		showView(loggedOffView);
	}
	
	/**
	 * Shows the login view while the login button is disabled.
	 */
	private void updateLoginButton() {
		loginButton.setEnabled(false);
		// The login dialog is placed into the content area as a view, not shown as a separate
		// window.
		showView(loginDialog);
		loginButton.setEnabled(true);
	}
	
	/**
	 * Hides the header banner if the passed flag is set, otherwise shows it.
	 * @param hidden Whether the header banner is hidden.
	 */
	public void setHeaderHidden(boolean hidden) {
		headerBanner.setVisible(!hidden);
	}

	/**
	 * Switches view to show that the login-
	 * process has been finished and the user is logged in.
	 */
	public void showLoggedIn() {
		showView(systemInfoPanel);
	}
}
