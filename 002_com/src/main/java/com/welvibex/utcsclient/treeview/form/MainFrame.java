/*
 * Main application window, reached through the lazily created singleton. The constructor builds
 * the toolbar, navigation header and status bar. initForms then creates the login, about, language
 * and project-browser forms, and the button handlers and connection callbacks use them, so it has
 * to run before any of those fire. When the ConnectionManager reports a login, connectToServer
 * shows the project browser, subscribes to controller-state heartbeats and either loads the
 * project or shows the controller state. A disconnect clears the resource registry and restores
 * the login label. The shared loggedIn flag and the single reused stateDialog tie these paths
 * together.
 */
package com.welvibex.utcsclient.treeview.form;

import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.connector.ConnectionManager;
import com.welvibex.utcsclient.form.AboutDialog;
import com.welvibex.utcsclient.form.LanguageDialog;
import com.welvibex.utcsclient.form.LoginDialog;
import com.welvibex.utcsclient.form.ProgressDialog;
import com.welvibex.utcsclient.form.ProgressPanel;
import com.welvibex.utcsclient.form.StatusListener;
import com.welvibex.utcsclient.navigation.NavigationPanel;
import com.welvibex.utcsclient.resource.ResourceRegistry;
import com.welvibex.utcsclient.utility.ApplicationManager;
import com.welvibex.utcsclient.utility.BaseFrame;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsclient.utility.Messages;
import com.welvibex.utcsclient.utility.StateListenerAdapter;
import com.welvibex.utcsif.domain.ControllerState;
import com.welvibex.utcsif.domain.StateListener;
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
    /**
     * Created on the first getInstance call and returned by every later one.
     */
    private static MainFrame instance = null;

    JPanel currentPanel;
    JPanel contentPanel;
    NavigationPanel navigator;
    LoginDialog homeForm;
    AboutDialog aboutForm;
    LanguageDialog languageForm;
    ProjectBrowserPanel projectLoader;
	ProgressPanel statusBar;
    /**
     * Set by connectToServer and cleared by disconnect; the login button reads it to choose
     * between disconnecting and showing the login form.
     */
    private volatile boolean loggedIn = false;
    /**
     * The two labels are swapped onto loginButton as the login state changes.
     */
    private final String loginLabel = Messages.getInstance().getString( "gtext.login"); //$NON-NLS-1$
    private final String logoffLabel = Messages.getInstance().getString( "gtext.logoff"); //$NON-NLS-1$
    final JButton exitButton = ComponentFactory.createButton("gtext.exit", "icon_toolbar_exit.gif");
    final JButton loginButton = ComponentFactory.createButton("gtext.login", "icon_toolbar_login.gif");
    final JButton languagesButton = ComponentFactory.createButton("gtext.languages", "icon_toolbar_language.gif");
    final JButton aboutButton = ComponentFactory.createButton("gtext.about", "icon_toolbar_about2.gif");
    /**
     * One non-modal dialog, reused both for controller-state messages and for project-loading
     * progress.
     */
    ProgressDialog stateDialog;

    /**
     * Construct the frame
     */
    public MainFrame() {
        // Closing the window does not dispose it; the windowClosing listener routes the close
        // through shutdown instead.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        setDefaultCloseOperation( DO_NOTHING_ON_CLOSE );
        // An exception from buildUi is only printed, so the frame is still constructed, possibly
        // with part of its layout missing.
        try {
            buildUi();
        } catch ( Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards to the project browser, which exists only after initForms has run.
     */
    public boolean checkAccess( boolean initial, ResourceId rid ) {
        return projectLoader.selectResource(initial, rid);
    }

    private void buildUi() throws Exception {
        stateDialog = new ProgressDialog(this);
        setTitle( Messages.getInstance().getString( "atext.appname")); //$NON-NLS-1$
        setIconImage( Messages.getInstance().getIcon( "icon_main.png").getImage());
        contentPanel = new JPanel(new BorderLayout());
        contentPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
        JPanel dp = new JPanel( new BorderLayout() );
        dp.setBorder( BorderFactory.createRaisedBevelBorder());
        getContentPane().add( dp);
        JToolBar toolBar = new JToolBar();
        toolBar.setBorder(BorderFactory.createEmptyBorder());
        toolBar.setFloatable(false);
        toolBar.add(exitButton);
        toolBar.add(loginButton);
        toolBar.add( Box.createHorizontalGlue());
        toolBar.add(languagesButton);
        toolBar.add(aboutButton);

        statusBar = new ProgressPanel();

        navigator = new NavigationPanel(Theme.NAVIGATION_COLOR);
        navigator.setTitle( Messages.getInstance().getString( "gtext.module_title")); //$NON-NLS-1$
        navigator.setSubtitle( Messages.getInstance().getString( "atext.appname"));
        // Uses the default header icon when the localized header.png cannot be found.
        if (Messages.getInstance().getIcon("header.png") == null) {
            navigator.setHeaderIcon(Messages.getInstance()
                    .getDefaultIcon("header.png"));
        } else {
            navigator.setHeaderIcon(Messages.getInstance().getIcon(
                    "header.png"));
        }
        Box nb = Box.createHorizontalBox();
        nb.add( toolBar );
        Box b = Box.createVerticalBox();
        b.add( nb );
        b.add( navigator);
        b.add( Box.createVerticalStrut( 10 ) );
        // The top of contentPanel holds the toolbar, the navigator and a 10-pixel gap; the center
        // is left for whatever panel showPanel installs.
        contentPanel.add( b, BorderLayout.NORTH );

        dp.add( contentPanel, BorderLayout.CENTER );
        dp.add( statusBar, BorderLayout.SOUTH );
        contentPanel.setVisible(true);

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                shutdown();
            }
        });

        // Acts as a toggle: it disconnects when logged in and otherwise shows the login form.
        loginButton.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                if ( loggedIn ) {
                    ConnectionManager.getInstance().disconnect();
                } else {
                        showHomeForm();
                }
            }
        });
        aboutButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showDialog(aboutForm);
            }
        });
        languagesButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showDialog(languageForm);
            }
        });

        exitButton.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e) {
                shutdown();
            }
        });

        // Each callback calls super first so the status bar is updated before the frame switches
        // panels or resets its state.
        ConnectionManager.getInstance().addListener( new StatusListener( this, statusBar) {
        	public void onLogin( boolean preauthed, String userName, int level, String authToken) {
        		super.onLogin( preauthed, userName, level, authToken);
        		connectToServer();
        	}
        	public void onDisconnect() {
        		super.onDisconnect();
        		disconnect();
        	}
        } );
    }

    /**
     * The button is disabled while the panel is swapped and then re-enabled.
     */
    void showHomeForm() {
        loginButton.setEnabled(false);
        showPanel(homeForm);
        loginButton.setEnabled(true);
    }

    /**
     * Builds all forms
     */
    public void initForms() {
    	// The status text is given as a message key; the true flag is passed only while the forms
    	// are being built.
    	statusBar.setMessage( "text.mainframe.status.initializing_forms", null, true );
    	homeForm = new LoginDialog( this );
        aboutForm = new AboutDialog(this);
        languageForm = new LanguageDialog(this);
        projectLoader = new ProjectBrowserPanel();
        statusBar.setMessage( "text.mainframe.status.ready", null, false );
        loginButton.setEnabled( false );
        showPanel(homeForm);
        loginButton.setEnabled( true);
    }

    /**
     * Shows a panel
     * 
     * @param panel
     *            the panel to show
     */
    private void showPanel(JPanel panel) {
        // The previous panel stays a child of contentPanel; hiding it keeps it from showing
        // underneath the new center component.
        if (currentPanel != null) {
            currentPanel.setVisible(false);
        }
        currentPanel = panel;
        contentPanel.add(panel, BorderLayout.CENTER);
        panel.setVisible(true);
    }

    /**
     * Shows a dialog window
     * 
     * @param dialog
     */
    void showDialog(JDialog dialog) {
        showDialogModal(dialog, true);
    }

    /**
     * Shows a dialog window centered on the frame
     * 
     * @param dialog
     * @param modal
     */
    void showDialogModal(JDialog dialog, boolean modal) {
        // Centers the dialog on the frame. Example: a 800x600 frame at (100,50) and a 300x200
        // dialog give (250+100, 200+50) = (350,250). A dialog larger than the frame gets a
        // negative offset and sits above and left of the frame's corner.
        Dimension dls = dialog.getPreferredSize();
        Dimension fs = getSize();
        Point loc = getLocation();
        dialog.setLocation(((fs.width - dls.width) / 2 + loc.x),
                ((fs.height - dls.height) / 2 + loc.y));
        dialog.setModal(modal);
        dialog.show();
    }

    /**
     * Gets the singleton MainFrame
     * 
     * @return the MainFrame instance
     */
    public static synchronized MainFrame getInstance() {
        if ( instance == null ) {
            instance = new MainFrame();
        }
        return instance;
    }
    
    void connectToServer() {
    	showPanel( projectLoader );
    	loginButton.setText( logoffLabel );
    	loggedIn = true;
    	
    	// A READY notification loads the project only when the previous state was defined, because
    	// the first READY is handled by the check after the retry loop. Any other defined state
    	// refreshes the browser and shows the state dialog. Undefined states only update
    	// lastState.
    	StateListener listener = new StateListener() {
    		volatile ControllerState lastState = null;
    		
    		public void onStateChanged( ControllerState newState) {
    			if ( ControllerState.READY.equals( newState ) ) {
    				// When coming from another state, the project is loaded automatically.
    				if ( !ControllerState.isUndefined( lastState ) ) {
    					loadProject();
    				}
    			} else if ( !ControllerState.isUndefined( newState ) ) {
    				projectLoader.refresh();
                    showState( newState);
                }
    			lastState = newState;
    		}
    	};
        ControllerState state = null;
        int numCur = 0;
        int numTot = 3;
        // Tries up to three times (numTot). The loop ends on the first attempt whose getState call
        // succeeds, and the stack trace is printed only when the third attempt fails.
        while (numCur < numTot) {
            try {
            ConnectionManager.getInstance().getHeartbeat().addListener( new StateListenerAdapter( listener) );
            state = ControllerState.fromState(ConnectionManager.getInstance().getControllerService().getState());
            break;
            } catch (Exception ex) {
                if ( (numCur +1) == numTot) {
                    ex.printStackTrace();
                }
                numCur++;
            }
        }
        // After three failures the state falls back to UNKNOWN, so the state dialog is shown
        // instead of a project load.
        if ( state == null ) {
        	state = ControllerState.UNKNOWN;
        }
        if ( ControllerState.READY.equals( state ) ) {
        	loadProject();
        } else {
        	showState( state);
        }
    }
    
    /**
     * Clears the cached resources before refreshing the browser, so the refresh shows no entries
     * from the old session.
     */
    void disconnect(){
    	   ResourceRegistry.getInstance().clear();
    	   projectLoader.refresh();
    	   stateDialog.hide();
           loggedIn = false;
           loginButton.setText( loginLabel );
    }
    
    /**
     * Non-modal, so the frame stays usable while the state is displayed.
     */
    void showState( ControllerState newState) {
        stateDialog.setTitle( "text.mainframe.ihc_controller_state" );
        stateDialog.setMessage( newState.getLabel() );
        showDialogModal( stateDialog, false);
    }
    
    /**
     * The dialog is shown first, and the load then runs on its own thread so the event thread
     * stays free. The finally block hides the dialog even if the load throws.
     */
    void loadProject() {
    	stateDialog.setTitle( "text.mainframe.loading_ihc_project" );
    	showDialogModal( stateDialog, false);
        Thread loader = new Thread( new Runnable() {
        	public void run() {
		    	try {
		    		projectLoader.loadProject(ConnectionManager.getInstance().getControllerService(), stateDialog);
		    	} finally {
		    		stateDialog.setVisible(false);
		    	}
        	}
        });
        loader.start();
    }
    /**
     * Shuts down the program
     */
    void shutdown() {
        // Used both by the exit button and by the window-close event.
        ApplicationManager.getInstance().shutdown();
    }
    
    public static void main( String[] args){
        ControllerState n = ControllerState.READY;
        ControllerState m = ControllerState.READY;
        System.out.println("stat: " + (n == m) ); 
    }

    public void setNavigationVisible(boolean show) {
    	navigator.setVisible( !show );
    }
}
