/*
 * Builds and runs the administrator console window. The window has a top toolbar (exit,
 * login/logoff, languages, about), a header bar, and a split pane with the current view's buttons
 * on the left and the view itself on the right. Every view change goes through showView, which
 * refreshes the panel, sets the header title and replaces the side buttons. A connection listener
 * added in buildLayout compares server and client versions after each connect and then shows the
 * system view unless they differ; after each disconnect it shows the disconnected view. initForms
 * must run before the home, languages or about actions are used, because it creates those forms.
 */
package com.welvibex.utcsclient.administrator.form;

import com.welvibex.utcs.webservice.ConfigurationService;
import com.welvibex.utcs.webservice.InvokeException;
import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.administrator.system.SystemInfoPanel;
import com.welvibex.utcsclient.administrator.user.UserManagerPanel;
import com.welvibex.utcsclient.connector.ConnectionManager;
import com.welvibex.utcsclient.dataview.DataViewPanel;
import com.welvibex.utcsclient.form.AboutDialog;
import com.welvibex.utcsclient.form.ConnectionStatusReporter;
import com.welvibex.utcsclient.form.Dialogs;
import com.welvibex.utcsclient.form.FormsPanel;
import com.welvibex.utcsclient.form.ProgressPanel;
import com.welvibex.utcsclient.form.ProjectForm;
import com.welvibex.utcsclient.navigation.ModuleHeader;
import com.welvibex.utcsclient.utility.AppBase;
import com.welvibex.utcsclient.utility.AppVersion;
import com.welvibex.utcsclient.utility.BaseFrame;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsclient.utility.Messages;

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
 * Administrator console main frame.
 * 
 */
public class AdministratorFrame extends BaseFrame implements DataViewListener {
	/**
	 * Content scrollpane.
	 */
	private JScrollPane contentScrollPane;
	/**
	 * Module header panel.
	 */
	private ModuleHeader navigationBar;
	/**
	 * Content panel.
	 */
	private JPanel contentPanel;
	/**
	 * Custom dialog.
	 */
	private JDialog dialog;

	/**
	 * Start windows form.
	 */
	private FormsPanel startView;

	/**
	 * Application info dialog.
	 */
	private AboutDialog homeView;

	/**
	 * Progress panel.
	 */
	private ProgressPanel statusBar;

	/**
	 * Screen form manager.
	 */
	private ProjectForm formManager;

	/**
	 * Administrator buttons panel.
	 */
	private final ToolbarPanel toolbarPanel = new ToolbarPanel();

	/**
	 * User manager panel.
	 */
	private final UserManagerPanel userPanel = new UserManagerPanel(this);

	/**
	 * System information panel.
	 */
	private final SystemInfoPanel systemPanel = new SystemInfoPanel(this);

	/**
	 * Disconnected panel.
	 */
	private final DisconnectedView disconnectedView = new DisconnectedView(this);

	/**
	 * Login button text.
	 */
	private final String loginLabel = Messages.getInstance().getText("gtext.login");

	/**
	 * Logout button text.
	 */
	private final String logoffLabel = Messages.getInstance().getText("gtext.logoff");

	/**
	 * Login button.
	 */
	final JButton loginButton = ComponentFactory.createIconButton("gtext.login",
			"icon_toolbar_login.gif");
	
	/**
	 * Opens the language form and, when connected, sends the chosen language to the server; see
	 * its listener in buildLayout.
	 */
	private final JButton languagesButton = ComponentFactory.createIconButton("gtext.languages",
			"icon_toolbar_language.gif");

	/**
	 * "About" button.
	 */
	private final JButton aboutButton = ComponentFactory.createIconButton("gtext.about",
			"icon_toolbar_about2.gif");

	/**
	 * Close button.
	 */
	private final JButton exitButton = ComponentFactory.createIconButton("gtext.exit",
			"icon_toolbar_exit.gif");

	/**
	 * Main constructor
	 */
	public AdministratorFrame() {
		// Window events are enabled and the default close action is turned off, so closing the
		// window only runs the windowClosing listener added in buildLayout, which calls
		// resetState.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		// A failure in buildLayout is printed and swallowed, so the frame is still created,
		// possibly only partly built.
		try {
			buildLayout();
			pack();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows new data view.
	 * 
	 * @param view
	 *            data panel
	 */
	public void showView(DataViewPanel view) {
		// The view is refreshed before it is displayed. A view returning null buttons leaves the
		// side toolbar empty, and setting the viewport replaces the previous view, so only one is
		// shown at a time.
		view.refresh();
		navigationBar.setViewTitle(view.getTitle());
		view.setBackground(Theme.panelColor);
		toolbarPanel.setButtons(view.getButtons());
		contentScrollPane.setViewportView(view);
	}

	/**
	 * Shows custom dialog.
	 * 
	 * @param dialog
	 *            custom dialog
	 */
	public void showDialog(JDialog dialog) {
		// Only one custom dialog is tracked; opening another first hides the previous one.
		if (this.dialog != null) {
			this.dialog.setVisible(false);
		}

		this.dialog = dialog;

		Dimension dialogSize = dialog.getPreferredSize();
		Dimension frameSize = this.getSize();
		Point loc = this.getLocation();
		// Centers the dialog over the frame: a 400x300 dialog over an 800x600 frame at (100, 50)
		// goes to (300, 200).
		dialog.setLocation((frameSize.width - dialogSize.width) / 2 + loc.x,
				(frameSize.height - dialogSize.height) / 2 + loc.y);

		dialog.setModal(true);
		// Because the dialog is modal, this call blocks until the dialog is hidden.
		dialog.setVisible(true);
	}

	/**
	 * Initialize forms.
	 */
	public void initForms() {
		// Until this runs, formManager, startView and homeView are null, so the languages and
		// about actions and showHomeView depend on it having been called.
		statusBar.showMessage("text.mainframe.status.initializing_forms", null,
				true);
		formManager = new ProjectForm(AdministratorFrame.this);
		startView = new FormsPanel(AdministratorFrame.this);
		homeView = new AboutDialog(AdministratorFrame.this);
		statusBar.showMessage("gtext.status.disconnected", null, false);
		setEnabled(true);

		showHomeView();
	}

	/**
	 * Resets state.
	 */
	private void resetState() {
		// Both the exit button and closing the window end here.
		AppBase.getInstance().shutdown();
	}

	/**
	 * Sets form busy state.
	 * 
	 * @param busy
	 */
	private void setBusy(boolean busy) {
	}

	/**
	 * Connection / version handler.
	 */
	private void checkVersion() {
		try {
			/*
			 * Get server version.
			 */
			String serverVersion = ConnectionManager.getInstance()
					.getConfigurationService().getSystemInfo().version;
			String appVersion = AppVersion.getInstance().getVersion();

			final String[] versions = new String[] { serverVersion, appVersion };

			final int[][] vNums = new int[versions.length][];

			// Splits each version on dots into ints. A part that is not a number stays -1, so
			// "1.2.beta" becomes [1, 2, -1].
			for (int i = 0; i < versions.length; i++) {
				String[] f = versions[i].split("\\.");
				vNums[i] = new int[f.length];
				Arrays.fill(vNums[i], -1);
				for (int k = 0; k < vNums[i].length; k++) {
					try {
						vNums[i][k] = Integer.parseInt(f[k]);
					} catch (NumberFormatException e) {
					}
				}
			}

			// The loop runs over the server's parts; a part the client lacks counts as different.
			// Any part that differs shows the mismatch message and forces a disconnect.
			for (int i = 0; i < vNums[0].length; i++) {
				// Extra client parts are ignored: server "1.2" and client "1.2.5" match, while
				// server "1.2.5" and client "1.2" do not. Two non-numeric parts both read as -1
				// and so compare equal.
				if (i >= vNums[1].length || vNums[0][i] != vNums[1][i]) {
					Dialogs.showMessage(
							this,
							"text.versionmismatchdialog.title",
							"text.versionmismatchdialog.bodytext",
							new String[] { serverVersion, appVersion });
					ConnectionManager.getInstance().disconnect();
					return;
				}
			}
		} catch (InvokeException e) {
			// ok
		}

		// This code runs when the versions match, and also when the version query fails.
		setBusy(true);
		// Only the label changes here; LoginButtonListener chooses between disconnecting and the
		// home view by asking ConnectionManager whether it is connected.
		loginButton.setText(logoffLabel);
		showView(systemPanel);

	}

	/**
	 * Shows not connected view.
	 */
	private void showLoggedOut() {
		setBusy(false);
		loginButton.setText(loginLabel);

		// An open custom dialog is hidden on disconnect, which also ends a showDialog call still
		// blocked on it.
		if (this.dialog != null) {
			this.dialog.setVisible(false);
		}

		showView(disconnectedView);
	}

	/**
	 * Builds administrator console layout.
	 * 
	 * @throws Exception
	 */
	private void buildLayout() throws Exception {
		//
		// Init
		//

		setTitle(Messages.getInstance().getText("atext.appname"));
		setIconImage(Messages.getInstance().loadImageIcon("icon_main.png").getImage());

		contentPanel = new JPanel(new BorderLayout());
		contentPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));

		JPanel container = new JPanel(new BorderLayout());
		container.setBorder(BorderFactory.createRaisedBevelBorder());
		getContentPane().add(container);
		setBusy(false);

		//
		// Construct components
		//

		JToolBar toolbar = new JToolBar();
		toolbar.setBorder(BorderFactory.createEmptyBorder());
		toolbar.setFloatable(false);
		toolbar.add(exitButton);
		toolbar.add(loginButton);
		toolbar.add(Box.createHorizontalGlue());
		toolbar.add(languagesButton);
		toolbar.add(aboutButton);

		navigationBar = new ModuleHeader(Theme.primaryColor);
		navigationBar.setModuleTitle(Messages.getInstance().getText("gtext.module_title"));
		navigationBar.setApplicationName(Messages.getInstance().getText("atext.appname"));
		// Uses the image from loadImageIcon and falls back to getIcon for the same name only when
		// that returns null.
		if(Messages.getInstance().loadImageIcon("header.png") == null) { navigationBar.setHeaderImage(Messages.getInstance().getIcon("header.png")); } else {	navigationBar.setHeaderImage(Messages.getInstance().loadImageIcon("header.png")); }

		Box topPanel = Box.createVerticalBox();
		Box h = Box.createHorizontalBox();
		h.add(toolbar);

		topPanel.add(h);
		topPanel.add(navigationBar);
		topPanel.add(Box.createVerticalStrut(10));
		contentPanel.add(topPanel, BorderLayout.NORTH);

		//
		// Buttons
		//

		toolbarPanel.setBackground(Theme.panelColor);

		// The side toolbar sits in its own scroll pane so a long list of buttons can scroll.
		JScrollPane scrollBar = new JScrollPane(toolbarPanel);
		scrollBar.setWheelScrollingEnabled(true);
		scrollBar.setBorder(BorderFactory.createLoweredBevelBorder());

		contentScrollPane = new JScrollPane();
		contentScrollPane.setWheelScrollingEnabled(true);
		contentScrollPane.setBorder(BorderFactory.createLoweredBevelBorder());

		
		//
		// Main panel
		//
		
		final JSplitPane mainPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		mainPanel.setLeftComponent(scrollBar);
		mainPanel.setRightComponent(contentScrollPane);
		mainPanel.setDividerSize(8);
		mainPanel.setContinuousLayout(true);
		mainPanel.setOneTouchExpandable(false);
		// Stores the divider position under "lastDividerLocation" whenever the split pane reports
		// a new last divider location.
		mainPanel.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				if(JSplitPane.LAST_DIVIDER_LOCATION_PROPERTY.equals(evt.getPropertyName()))
					Messages.getInstance().getPreferences().putInt("lastDividerLocation", mainPanel.getDividerLocation());
			}
		});
		// Restores the stored divider position, defaulting to 121 and never going below it: a
		// stored 80 becomes 121, a stored 200 stays 200.
		int loc = Messages.getInstance().getPreferences().getInt("lastDividerLocation", 121);
		if (loc < 121) loc = 121;
		mainPanel.setDividerLocation(loc);
		
		
		contentPanel.add(mainPanel, BorderLayout.CENTER);
		//
		// Listeners
		//

		super.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				resetState();
			}
		});

		loginButton.addActionListener(new LoginButtonListener(this));

		languagesButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// The language form is shown first and its locale read at once; the language code,
				// such as "de" for a German locale, is sent only when a connection exists and a
				// service is returned. Either exception below leaves the server language unchanged
				// without any message.
				showView(formManager);
				Locale loc = formManager.getSelectedLocale();
				if(loc != null) 
				{
					ConnectionManager con = ConnectionManager.getInstance();
					if(con != null && con.isConnected()) 
					{
						try 
						{
							ConfigurationService service = con.getConfigurationService();
							if(service != null) 
							{
								service.setServerLanguage(loc.getLanguage());
							}
						} 
						catch (InvokeException notConnectedYet) {} 
						catch (UndeclaredThrowableException anotherNotConnectedYet) {}
					}
				}
			}
		});

		aboutButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				showDialog(homeView);
			}
		});

		exitButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				resetState();
			}
		});

		statusBar = new ProgressPanel();

		// ConnectionStatusReporter's own handling runs first, then this frame's: checkVersion
		// after every onConnected call whatever succes says, and showLoggedOut after each
		// disconnect.
		ConnectionManager.getInstance().addConnectionListener(
				new ConnectionStatusReporter(this, statusBar) {
					public void onConnected(boolean succes, String txt,
							int minClientVersion, String log) {
						super.onConnected(succes, txt, minClientVersion, log);
						checkVersion();
					}

					public void onDisconnected() {
						super.onDisconnected();
						showLoggedOut();
					}
				});

		container.add(contentPanel, BorderLayout.CENTER);
		container.add(statusBar, BorderLayout.SOUTH);
		// The frame opens on the disconnected view until a connection is made.
		showView(disconnectedView);
	}

	/**
	 * Shows home view.
	 */
	void showHomeView() {
		// The login button is off while the start view refreshes and is displayed, and on again
		// afterwards.
		loginButton.setEnabled(false);
		showView(startView);
		loginButton.setEnabled(true);
	}

	/**
	 * Sets navigation bar visibility.
	 * 
	 * @param value
	 *            true hides the navigation bar
	 */
	public void setNavigationVisible(boolean value) {
		navigationBar.setVisible(!value);
	}

	/**
	 * Shows system panel.
	 */
	public void showSystemView() {
		showView(systemPanel);
	}
}
