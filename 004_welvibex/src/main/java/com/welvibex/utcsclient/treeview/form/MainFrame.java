/*
 * Builds and drives the application's main window: a toolbar, a module header, a swappable center
 * panel and a status bar. The frame listens to the ConnectionManager. On connect it shows the tree
 * view panel, subscribes to controller state changes, and then either loads the project on a
 * background thread or shows the controller state in a non-modal StatusDialog. On disconnect it
 * clears cached resources and resets the login button. initForms must run before anything that
 * touches formsPanel, componentForm, projectForm or projectLoader, since those fields are only
 * assigned there, and getInstance keeps one lazily built shared frame.
 */
package com.welvibex.utcsclient.treeview.form;

import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.connector.ConnectionManager;
import com.welvibex.utcsclient.form.AboutDialog;
import com.welvibex.utcsclient.form.ConnectionStatusReporter;
import com.welvibex.utcsclient.form.FormsPanel;
import com.welvibex.utcsclient.form.ProgressPanel;
import com.welvibex.utcsclient.form.ProjectForm;
import com.welvibex.utcsclient.form.StatusDialog;
import com.welvibex.utcsclient.navigation.ModuleHeader;
import com.welvibex.utcsclient.resource.ResourceManager;
import com.welvibex.utcsclient.utility.AppBase;
import com.welvibex.utcsclient.utility.BaseFrame;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsclient.utility.EdtForwardingListener;
import com.welvibex.utcsclient.utility.Messages;
import com.welvibex.utcsif.domain.ControllerState;
import com.welvibex.utcsif.domain.ControllerStateListener;
import com.welvibex.utcsif.domain.resource.ResourceId;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public final class MainFrame extends BaseFrame {
	
	private static MainFrame instance = null;
	
	     JPanel currentPanel;
	     JPanel contentPanel;
	ModuleHeader headerPanel;
		   FormsPanel formsPanel;
	   AboutDialog componentForm;
		ProjectForm projectForm;
	 TreeViewPanel projectLoader;
	  ProgressPanel statusBar;

	private volatile boolean loggedIn = false;
	
	private final String loginText  = Messages.getInstance().getString("gtext.login");
	private final String logoffText = Messages.getInstance().getString("gtext.logoff");
	
	final JButton exitButton		= ComponentFactory.createToolbarButton("gtext.exit", "icon_toolbar_exit.gif");
	final JButton loginButton		= ComponentFactory.createToolbarButton("gtext.login", "icon_toolbar_login.gif");
	final JButton languagesButton	= ComponentFactory.createToolbarButton("gtext.languages", "icon_toolbar_language.gif");
	final JButton aboutButton		= ComponentFactory.createToolbarButton("gtext.about", "icon_toolbar_about2.gif");
	
	
	StatusDialog statusDialog;
	
	public MainFrame() {
		
		// Window events are enabled and the default close action disabled so that closing the
		// window only goes through the windowClosing listener added in buildFrame, which calls
		// exitApplication.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		
		// A failure while building is printed and swallowed, so the frame still exists but may be
		// only partly built.
		try {
			
			buildFrame();
			
		} catch (Exception ex) {				
			ex.printStackTrace();				
		}
		
	}
	
	/**
	 * Delegates to the tree panel; projectLoader stays null until initForms has run.
	 */
	public boolean canAccess(boolean access, ResourceId resourceId) {
		return projectLoader.selectInTrees(access, resourceId);
	}
	
	private void buildFrame() throws Exception {
		
		statusDialog = new StatusDialog(this);
		setTitle(Messages.getInstance().getString("atext.appname"));
		setIconImage(Messages.getInstance().getIcon("icon_main.png").getImage());
		contentPanel = new JPanel(new BorderLayout());
		contentPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
		
		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createRaisedBevelBorder());
		getContentPane().add(mainPanel);
		
		//create toolbar
		JToolBar toolBar = new JToolBar();
		toolBar.setBorder(BorderFactory.createEmptyBorder());
		toolBar.setFloatable(false);
		toolBar.add(exitButton);
		toolBar.add(loginButton);
		toolBar.add(Box.createHorizontalGlue());
		toolBar.add(languagesButton);
		toolBar.add(aboutButton);
		
		statusBar = new ProgressPanel();
		
		//createModuleHeader
		headerPanel = new ModuleHeader(Theme.primaryColor);
		headerPanel.setModuleTitle(Messages.getInstance().getString("gtext.module_title"));
		headerPanel.setAppName(Messages.getInstance().getString("atext.appname"));
		// Falls back to the image URL when no icon is found under the header image name.
		if (Messages.getInstance().getIcon("header.png") == null) {
			headerPanel.setHeaderImage(Messages.getInstance().getImageUrl("header.png"));
		} else {
			headerPanel.setHeaderImage(Messages.getInstance().getIcon("header.png"));
		}
		
		Box topBox = Box.createHorizontalBox();
		topBox.add(toolBar);
		Box mainBox = Box.createVerticalBox();
		mainBox.add(topBox);
		mainBox.add(headerPanel);
		mainBox.add(Box.createVerticalStrut(10));
		
		contentPanel.add(mainBox, BorderLayout.NORTH);
		
		mainPanel.add(contentPanel,  BorderLayout.CENTER);
		mainPanel.add(statusBar, BorderLayout.SOUTH);
		contentPanel.setVisible(true);
		
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				exitApplication();
			}
		});
		
		loginButton.addActionListener(new ConnectContext(this));
		aboutButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showModalDialog(componentForm);
			}
		});
		languagesButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showModalDialog(projectForm);
			}
		});
		exitButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				exitApplication();
			}
		});

		// The anonymous reporter keeps the base status-bar reporting through super and then runs
		// this frame's own connect and disconnect handling.
		ConnectionManager.getInstance().addConnectionListener(new ConnectionStatusReporter(this,
			statusBar) {
			public void onConnected(boolean connected, String connectionURL, int webServiceVersion,
					String controllerVersion) {
				super.onConnected(connected, connectionURL, webServiceVersion, controllerVersion);
				onConnectionEstablished();
			};

			public void onDisconnected() {
				super.onDisconnected();
				MainFrame.this.onDisconnected();
			};
		});
	}

	/**
	 * The login button is disabled while the panel switches and enabled again afterwards.
	 */
	void showFormsPanel() {
		loginButton.setEnabled(false);		
		showPanel(formsPanel);		
		loginButton.setEnabled(true);
	}

	/**
	 * Creates the forms, dialogs and tree panel that the button actions and connection handlers
	 * use, reporting progress in the status bar, then shows the forms panel the same way
	 * showFormsPanel does.
	 */
	public void initForms() {
		statusBar.showMessage( "text.mainframe.status.initializing_forms", null, true );
				formsPanel = new FormsPanel(this);
			   componentForm = new AboutDialog(this);
				projectForm = new ProjectForm(this);
			 projectLoader = new TreeViewPanel();
		statusBar.showMessage("text.mainframe.status.ready", null, false);
		loginButton.setEnabled(false);		
		showPanel(formsPanel);		
		loginButton.setEnabled(true);
	}

	/**
	 * BorderLayout keeps one component per region, so each new panel takes the CENTER slot; the
	 * previous panel is hidden because it remains a child of contentPanel.
	 */
	private void showPanel(JPanel panel) {
		if(currentPanel != null) {
			currentPanel.setVisible(false);
		}
		
		this.currentPanel = panel;
		contentPanel.add( panel, BorderLayout.CENTER );
		panel.setVisible(true);
	}

	void showModalDialog(JDialog dialog) {
		showDialog(dialog, true);
	}
	
	/**
	 * Centers the dialog over the frame using its preferred size; for an 800x600 frame at (100,
	 * 50) and a 300x200 dialog the location is ((800-300)/2+100, (600-200)/2+50) = (350, 250). The
	 * offsets go below the frame's origin when the dialog is larger than the frame.
	 */
	void showDialog(JDialog dialog, boolean modal) {
		Dimension dialogSize = dialog.getPreferredSize();
		Dimension parentSize = getSize();
		Point p = getLocation();
		dialog.setLocation((parentSize.width - dialogSize.width) / 2 + p.x, (parentSize.height - dialogSize.height)
			/ 2 + p.y);
		dialog.setModal(modal);
		dialog.show();
	}

	/**
	 * Synchronized so that concurrent first calls through this method create only one frame.
	 */
	public synchronized static MainFrame getInstance() {
		if( instance == null ) {
			instance = new MainFrame();
		}
		return instance;		
	}	
	
	/**
	 * Switches to the tree panel, relabels the button for logging off, subscribes to controller
	 * state changes and then acts on the current state.
	 */
	void onConnectionEstablished() {
			
		showPanel(projectLoader);		
		
		loginButton.setText(logoffText);
		// lastState remembers the previous state so that READY reached straight from an RF
		// configuration state does not reload the project. Any other READY loads it, and every
		// non-READY state except RF configuration refreshes the tree and shows the state dialog.
		ControllerStateListener controllerStateListener = new ControllerStateListener() {
				volatile ControllerState lastState = null;
				public void onControllerStateChanged(ControllerState state) {
					if( ControllerState.READY.equals(state)) {
						if(ControllerState.isRfConfiguration(lastState))
						{
							//doNothing
						} else {
							showProjectLoading();
						}
					} else {
						if (ControllerState.isRfConfiguration(state)) {
							// no dialog while in RF configuration
						} else {
							projectLoader.refresh();
							showControllerState(state);
						}
					}
					lastState = state;
				}
			};

		ControllerState currentState = null;
		// Up to three attempts to subscribe and read the state; an exception moves on to the next
		// attempt and only the last failure's stack trace is printed.
		for(int i = 0, retries = 3; i < retries; i++) {
			try {
				ConnectionManager.getInstance().getStateNotifier().addListener(new EdtForwardingListener(controllerStateListener));
				currentState = ControllerState.fromWebServiceState(ConnectionManager
					.getInstance().getControllerService().getState());
				break;
			} catch(Exception ex) {
				if(i + 1 == retries) {
					ex.printStackTrace();
				}
			}
		}
		// When every attempt failed, the state is treated as FAILED so the state dialog is shown.
		if(currentState == null) {
			currentState = ControllerState.FAILED;
		}
		if(ControllerState.READY.equals(currentState)) {
			showProjectLoading();
		} else {
			showControllerState(currentState);			
		}
	}
	
	/**
	 * Undoes the connected view: cached resources are cleared, the tree is refreshed, the status
	 * dialog is hidden and the button returns to the login label.
	 */
	void onDisconnected() {
		
		ResourceManager.getInstance().clear();
		projectLoader.refresh();
		statusDialog.hide();		
		loggedIn = false;
		loginButton.setText(loginText);
	}
	
	/**
	 * Shows the state's getState text in the non-modal status dialog.
	 */
	void showControllerState(ControllerState state) {
		statusDialog.setTitle("text.mainframe.ihc_controller_state");
		statusDialog.setMessage(state.getState());
		showDialog(statusDialog, false);
	}
	
	/**
	 * The dialog is shown before the loader thread starts, and the finally block hides it whether
	 * loading returns or throws; the load itself runs off the calling thread.
	 */
	void showProjectLoading() {
		statusDialog.setTitle("text.mainframe.loading_ihc_project");
		showDialog(statusDialog, false);
		new Thread(
			new Runnable() {
				public void run() {
					try {
						
						projectLoader.loadProject(ConnectionManager.getInstance().getControllerService(), statusDialog);
						
					} finally {
						statusDialog.setVisible(false);
					}					
				}}
			).start();		
	}
	
	void exitApplication()	{		
		AppBase.getInstance().exit();
	}
	
	/**
	 * Prints whether two READY references are the same object.
	 */
	public static void printStateComparison(String[] args) {
		ControllerState first = ControllerState.READY;
		ControllerState second = ControllerState.READY;
		System.out.println(new StringBuffer().append("stat: ").append((first == second) ).toString());
	}
	
	public void setHeaderVisible(boolean visible) {
		headerPanel.setVisible(!visible);
	}
}
