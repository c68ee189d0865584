/*
 * Main window of the scene design client, built once as a process-wide singleton. The constructor
 * builds the menus, header, navigation tabs, scene view and split panes, and leaves the frame
 * disabled. initForms must run next: it creates the dialogs that the menu actions use and then
 * enables the frame. Projects are created, opened, saved and uploaded from menu actions, and the
 * longer work runs on background threads behind a non-modal progress dialog. Every path that
 * changes the open project ends in applyProject and setCurrentProject. updateMenuState then
 * enables each menu item from two values: whether a project is open and whether the connection
 * manager reports a connection.
 */
package com.welvibex.utcsclient.scenedesign.form;

import com.welvibex.common.utility.InputException;
import com.welvibex.utcs.webservice.InvokeException;
import com.welvibex.utcs.webservice.ModuleService;
import com.welvibex.utcs.webservice.WSFile;
import com.welvibex.utcs.webservice.WSSceneProjectInfo;
import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.connector.ConnectionManager;
import com.welvibex.utcsclient.form.AboutDialog;
import com.welvibex.utcsclient.form.ConnectionStatusListener;
import com.welvibex.utcsclient.form.LanguageDialog;
import com.welvibex.utcsclient.form.LoadSceneProjectDialog;
import com.welvibex.utcsclient.form.LoginDialog;
import com.welvibex.utcsclient.form.OptionDialog;
import com.welvibex.utcsclient.form.ProgressAdapter;
import com.welvibex.utcsclient.form.ProgressDialog;
import com.welvibex.utcsclient.form.ProgressPanel;
import com.welvibex.utcsclient.form.TabbedPanel;
import com.welvibex.utcsclient.logging.Logger;
import com.welvibex.utcsclient.navigation.HeaderPanel;
import com.welvibex.utcsclient.project.ProjectFile;
import com.welvibex.utcsclient.project.ProjectFileService;
import com.welvibex.utcsclient.resource.ResourceLabels;
import com.welvibex.utcsclient.scene.SceneListener;
import com.welvibex.utcsclient.scenedesign.control.ControlsPanel;
import com.welvibex.utcsclient.scenedesign.ihcprojectnavigation.BaseNavNode;
import com.welvibex.utcsclient.scenedesign.ihcprojectnavigation.IhcProjectNavigation;
import com.welvibex.utcsclient.scenedesign.notification.NotificationListDialog;
import com.welvibex.utcsclient.scenedesign.scene.SceneController;
import com.welvibex.utcsclient.scenedesign.scenenavigation.SceneNavigationPanel;
import com.welvibex.utcsclient.scenedesign.sceneelement.ElementTypeRegistry;
import com.welvibex.utcsclient.sceneproject.ProjectResource;
import com.welvibex.utcsclient.sceneproject.Scene;
import com.welvibex.utcsclient.sceneproject.SceneProject;
import com.welvibex.utcsclient.sceneproject.SceneProjectSerializer;
import com.welvibex.utcsclient.utility.Application;
import com.welvibex.utcsclient.utility.BaseFrame;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsclient.utility.ExtensionFileFilter;
import com.welvibex.utcsclient.utility.ImageLoader;
import com.welvibex.utcsclient.utility.Messages;
import com.welvibex.utcsclient.utility.ProjectFileChooser;
import com.welvibex.utcsif.domain.ImageResource;
import com.welvibex.utcsif.domain.resource.ResourceId;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.InputStream;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Owns the one open SceneProject and all views of it. Views, dialogs and background threads reach
 * the frame through getInstance or MainFrame.this.
 */
public final class MainFrame extends BaseFrame {

  private JMenuBar menuBar;

  private JMenu fileMenu;

  private JMenu projectMenu;

  private JMenu controllerMenu;

  private SceneController sceneView;

  private static final Logger logger = new Logger(MainFrame.class);

  private JPanel centerPanel;

  /**
   * Login dialog, shown by the login menu item through showWelcomeForm. It is created in
   * initForms, so it is null until that method has run.
   */
  private LoginDialog welcomeForm;

  /**
   * Language dialog opened from the languages menu item.
   */
  private LanguageDialog projectForm;

  /**
   * About dialog opened from the help menu.
   */
  private AboutDialog navigationForm;
  /**
   * Status bar at the bottom of the frame. It is created in buildLayout, which is why initForms
   * can write messages to it.
   */
  private ProgressPanel statusBar;
  private JPanel formHost;
  private final JMenuItem exitItem =
      ComponentFactory.createMenuItem("gtext.exit", "icon_toolbar_exit.gif");

  private final JMenuItem loginItem =
      ComponentFactory.createMenuItem("gtext.login", "icon_toolbar_login.gif");

  private final JMenuItem logoffItem =
      ComponentFactory.createMenuItem("gtext.logoff", "icon_toolbar_login.gif");

  private final JMenuItem newProjectItem =
      ComponentFactory.createMenuItem("text.mainframe.new_project", "icon_new_project.gif");

  private final JMenuItem openRemoteItem =
      ComponentFactory.createMenuItem("gtext.open_remote_project", "icon_toolbar_open.gif");

  private final JMenuItem openLocalItem =
      ComponentFactory.createMenuItem("gtext.open_local_project", "icon_toolbar_open.gif");

  private final JMenuItem saveLocalItem =
      ComponentFactory.createMenuItem("gtext.save_local_project", "icon_save.gif");

  private final JMenuItem saveAsLocalItem =
      ComponentFactory.createMenuItem("gtext.save_as_local_project", "icon_save.gif");

  private final JMenuItem saveRemoteItem =
      ComponentFactory.createMenuItem("gtext.save_remote_project", "icon_save.gif");

  private final JMenuItem propertiesItem =
      ComponentFactory.createMenuItem("text.mainframe.properties", "icon_settings.gif");

  private final JMenuItem notificationItem =
      ComponentFactory.createMenuItem("text.mainframe.notification",
          "icon_toolbar_mail.gif");

  private final JMenuItem controlsItem =
      ComponentFactory.createMenuItem("text.mainframe.controls",
          "icon_mail_controlled.gif");

  private final JMenuItem languagesItem =
      ComponentFactory.createMenuItem("gtext.languages", "icon_toolbar_language.gif");

  private final JMenuItem aboutItem =
      ComponentFactory.createMenuItem("gtext.about", "icon_toolbar_about2.gif");
  /**
   * Project shown in every view, or null when none is open. Menu enabling, the title and the
   * discard-changes check all read it, so change it only through setCurrentProject.
   */
  private SceneProject currentProject = null;
  private HeaderPanel headerPanel;
  private JPanel contentPanel;
  private JScrollPane sceneScrollPane;

  /**
   * Panel last passed to showPanel. It is hidden before another panel takes its place.
   */
  private JPanel currentPanel;

  /**
   * File chooser set up in initForms for picking a project file to download.
   */
  private ProjectFileChooser ihcChooser;

  /**
   * Project properties dialog. It is reused for new projects and for editing the current one, and
   * setCurrentProject keeps it pointed at the current project.
   */
  private ProjectPropertiesDialog projectPanel;

  private NotificationListDialog notificationPanel;

  private ControlsPanel controlPanel;
  /**
   * The installation and function navigations share one type and load the same project file. They
   * differ only in the boolean that applyProject passes to loadProject.
   */
  private IhcProjectNavigation ihcInstallationNavigation;
  private IhcProjectNavigation ihcFunctionNavigation;
  private SceneNavigationPanel sceneNavigation;

  /**
   * Remote project picker. Its import option is also read when a local file is opened.
   */
  private LoadSceneProjectDialog openProjectDialog;
  private SaveProjectDialog saveRemoteDialog;
  private ProjectFileChooser projectChooser;
  /**
   * Shared progress dialog for loading and saving. Background threads shown here show it
   * non-modally and hide it in their finally blocks.
   */
  private ProgressDialog progressDialog;
  /**
   * Sends progress from the serializer calls to progressDialog.
   */
  private ProgressAdapter progressAdapter;
  /**
   * Tabs for the scene navigation and the two project navigations, keyed "scene", "ihc_inst" and
   * "ihc_func".
   */
  private TabbedPanel navigationTabs;
  /**
   * Set by the constructor itself, so constructing the frame directly also replaces the instance
   * that getInstance returns.
   */
  private static MainFrame instance;

  /**
   * Synchronized so that concurrent first calls build only one frame. The constructor assigns
   * instance, which is why the result of new is not stored here.
   */
  public synchronized static MainFrame getInstance() {
    if (instance == null) {
      new MainFrame();
    }
    return instance;
  }

  public MainFrame() {
    // The instance is published before buildLayout runs, so code reached during layout can already
    // call getInstance.
    instance = this;
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    // Closing the window does not end the process directly. The window listener routes it through
    // exitApplication, which can cancel.
    setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    // Stays disabled until initForms finishes creating the dialogs that the menu actions depend
    // on.
    setEnabled(false);
    try {
      buildLayout();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Must be called once after construction and before any menu action. projectPanel,
   * progressDialog, openProjectDialog and the other dialogs stay null until then. The status bar
   * reads "initializing" while the dialogs are created and "ready" once the frame is enabled at
   * the end.
   */
  public void initForms() {
    statusBar.setMessage("text.mainframe.status.initializing_forms", null,
        true);
    formHost = new JPanel();
    welcomeForm = new LoginDialog(this);
    projectForm = new LanguageDialog(this);

    navigationForm = new AboutDialog(this);

    saveRemoteDialog = new SaveProjectDialog(this);
    projectPanel = new ProjectPropertiesDialog(this);
    notificationPanel = new NotificationListDialog(this);

    controlPanel = new ControlsPanel(this);
    openProjectDialog = new SceneProjectListDialog(this);
    progressDialog = new ProgressDialog(this);

    progressAdapter = new ProgressAdapter(progressDialog);
    // The download chooser allows one plain file at a time. The filter set below is its only
    // choice, because the accept-all filter is turned off.
    ihcChooser = new ProjectFileChooser("downloadproject");
    ihcChooser
        .setDialogTitle("Download IHC project to ICW Module (temporary)");
    ihcChooser.setApproveButtonText("Download IHC project");
    ihcChooser.setAcceptAllFileFilterUsed(false);
    ihcChooser.setDialogType(JFileChooser.OPEN_DIALOG);
    ihcChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    ihcChooser.setAcceptAllFileFilterUsed(false);
    ihcChooser.setMultiSelectionEnabled(false);
    ihcChooser.setDragEnabled(false);
    ExtensionFileFilter filter =
        new ExtensionFileFilter(Messages.getInstance().getString(
            "text.ihcproject_files"));
    filter.addExtension("ihc");
    ihcChooser.setFileFilter(filter);
    statusBar.setMessage("text.mainframe.status.ready", null, false);
    setEnabled(true);
  }

  public void showWelcomeForm() {
    showDialog(welcomeForm);
  }

  public void showDialog(final JDialog dialog) {
    showDialog(dialog, true);
  }

  /**
   * Centers the dialog over the frame. For example, a 400x300 dialog over a 1000x800 frame at
   * (100, 50) is placed at x = (1000-400)/2+100 = 400 and y = (800-300)/2+50 = 300. A modal dialog
   * blocks the caller until it closes, and callers rely on that when they read the dialog's result
   * right after this call.
   */
  public void showDialog(final JDialog d, final boolean modal) {
    Dimension dlgSize = d.getPreferredSize();
    Dimension frmSize = getSize();
    Point loc = getLocation();
    d.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height -
        dlgSize.height) /
        2 + loc.y);
    d.setModal(modal);
    d.show();
  }

  public SceneProject getCurrentProject() {
    return currentProject;
  }

  /**
   * Turns off the three main menus while a background open is under way. The next updateMenuState
   * turns the file and controller menus back on.
   */
  void disableMenus() {
    controllerMenu.setEnabled(false);
    fileMenu.setEnabled(false);
    projectMenu.setEnabled(false);
  }

  /**
   * Creates the components in dependency order: menus, header, scroll pane, SceneController,
   * navigations that take the controller, split panes, status bar, and then the listeners. The
   * listeners that use dialogs only dereference them when they fire, which is after initForms.
   */
  private void buildLayout()
      throws Exception {
    setTitle(Messages.getInstance().getString(
        "atext.appname"));
    setIconImage(Messages.getInstance().getIcon(
        "icon_main.png").getImage());

    contentPanel = new JPanel(new BorderLayout());
    contentPanel.setBorder(BorderFactory.createEmptyBorder(
        0, 10, 0, 10));

    final JPanel container = new JPanel(new BorderLayout());
    container.setBorder(BorderFactory.createRaisedBevelBorder());
    getContentPane().add(container);

    fileMenu = ComponentFactory.createMenu("gtext.menu.file");

    fileMenu.add(newProjectItem);
    newProjectItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,
        InputEvent.CTRL_DOWN_MASK));

    fileMenu.add(openLocalItem);
    openLocalItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,
        InputEvent.CTRL_DOWN_MASK));

    fileMenu.add(saveLocalItem);
    saveLocalItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
        InputEvent.CTRL_DOWN_MASK));
    fileMenu.add(saveAsLocalItem);
    fileMenu.getPopupMenu().addSeparator();
    fileMenu.add(languagesItem);
    fileMenu.getPopupMenu().addSeparator();
    fileMenu.add(exitItem);

    controllerMenu = ComponentFactory.createMenu("gtext.menu.controller");

    controllerMenu.add(loginItem);
    controllerMenu.add(logoffItem);
    controllerMenu.getPopupMenu().addSeparator();
    controllerMenu.add(openRemoteItem);
    openRemoteItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,
        InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
    controllerMenu.add(saveRemoteItem);
    saveRemoteItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F5,
        0));

    projectMenu = ComponentFactory.createMenu("gtext.menu.project");
    projectMenu.add(propertiesItem);
    propertiesItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,
        InputEvent.ALT_DOWN_MASK));
    projectMenu.add(notificationItem);
    projectMenu.add(controlsItem);

    final JMenu helpMenu =
        ComponentFactory.createMenu("gtext.menu.help");
    helpMenu.add(aboutItem);

    menuBar = new JMenuBar();
    menuBar.add(fileMenu);
    menuBar.add(controllerMenu);
    menuBar.add(projectMenu);
    // Push the help menu to the right
    menuBar.add(Box.createHorizontalGlue());
    menuBar.add(helpMenu);
    // Called only after all three menus exist, because updateMenuState enables or disables each of
    // them.
    updateMenuState();

    // Top panel
    headerPanel = new HeaderPanel(Theme.HEADER_STYLE);
    headerPanel.setModuleTitle(Messages.getInstance().getString(
        "gtext.module_title"));
    headerPanel.setApplicationName(Messages.getInstance().getString(
        "atext.appname"));
    // If the icon cache returns null for the header image, it is loaded explicitly instead.
    if (Messages.getInstance().getIcon(
        "header.png") == null) {
      headerPanel.setImage(Messages.getInstance().loadIcon(
          "header.png"));
    } else {
      headerPanel.setImage(Messages.getInstance().getIcon(
          "header.png"));
    }

    final Box rootPanel = Box.createVerticalBox();
    final Box menuPanel = Box.createHorizontalBox();
    menuPanel.add(menuBar);

    // Add menu and header panels to root panel
    rootPanel.add(menuPanel);
    rootPanel.add(headerPanel);

    rootPanel.add(Box.createVerticalStrut(10));

    sceneScrollPane = new JScrollPane();
    sceneScrollPane.setWheelScrollingEnabled(true);
    sceneScrollPane.getVerticalScrollBar().setUnitIncrement(20);
    sceneScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    sceneScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
    sceneScrollPane.setBorder(BorderFactory.createLoweredBevelBorder());

    // Create the scene before any navigation
    sceneView = new SceneController(sceneScrollPane);

    // All three navigation panels drive the same SceneController, which is why sceneView is
    // created first.
    sceneNavigation = new SceneNavigationPanel(sceneView);
    ihcInstallationNavigation = new IhcProjectNavigation(sceneView);
    ihcFunctionNavigation = new IhcProjectNavigation(sceneView);

    // Each selection is handed to the selected node's own onSelected handler. The cast requires
    // every node in this tree to be a BaseNavNode.
    ihcInstallationNavigation.getTree().addTreeSelectionListener(
        new TreeSelectionListener() {
          public void valueChanged(TreeSelectionEvent treeSelectionEvent) {
            ((BaseNavNode) treeSelectionEvent.getPath()
                .getLastPathComponent())
                .onSelected(treeSelectionEvent);
          }
        });
    ihcFunctionNavigation.getTree().addTreeSelectionListener(
        new TreeSelectionListener() {
          public void valueChanged(TreeSelectionEvent treeSelectionEvent) {
            ((BaseNavNode) treeSelectionEvent.getPath()
                .getLastPathComponent())
                .onSelected(treeSelectionEvent);
          }
        });
    navigationTabs = new TabbedPanel();
    navigationTabs.addTab("scene", Messages.getInstance().getString(
        "text.scene_navigation"), sceneNavigation);
    navigationTabs.addTab("ihc_inst", Messages.getInstance().getString(
        "text.ihc_project_installation"), ihcInstallationNavigation);
    navigationTabs.addTab("ihc_func", Messages.getInstance().getString(
        "text.ihc_project_functions"), ihcFunctionNavigation);

    ElementTypeRegistry elementRegistry = new ElementTypeRegistry();
    final JSplitPane rightSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    rightSplit.setLeftComponent(sceneScrollPane);
    rightSplit.setRightComponent(elementRegistry);
    rightSplit.setDividerSize(8);
    rightSplit.setOneTouchExpandable(true);
    // Saves the divider position to preferences each time the split pane reports a new last
    // divider location. The next start restores it below.
    rightSplit.addPropertyChangeListener(new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent ev) {
        if (JSplitPane.LAST_DIVIDER_LOCATION_PROPERTY.equals(ev.getPropertyName())) {
          Messages.getInstance().getPreferences().putInt("lastRightDividerLocation",
              rightSplit.getDividerLocation());
        }
      }
    });
    int width = Application.getInstance().getScreenSize().width;
    // With no saved value, the divider starts 400 pixels from the right edge of the screen. On a
    // 1920-pixel-wide screen that is 1520. Math.max keeps a negative stored value from reaching
    // the split pane.
    rightSplit.setDividerLocation(Math.max(0,
        Messages.getInstance().getPreferences().getInt("lastRightDividerLocation",
            width - 400)));

    final JSplitPane pane1 = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    pane1.setLeftComponent(navigationTabs);
    pane1.setRightComponent(rightSplit);
    pane1.setDividerSize(8);
    pane1.setOneTouchExpandable(true);
    pane1.addPropertyChangeListener(new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent ev) {
        if (JSplitPane.LAST_DIVIDER_LOCATION_PROPERTY.equals(ev.getPropertyName())) {
          Messages.getInstance().getPreferences().putInt("lastLeftDividerLocation",
              pane1.getDividerLocation());
        }
      }
    });
    // The left divider works the same way, defaulting to 200 pixels.
    pane1.setDividerLocation(Math.max(0, Messages.getInstance().getPreferences().getInt("lastLeftDividerLocation", 200)));
    contentPanel.add(pane1, BorderLayout.CENTER);

    addWindowListener(new WindowAdapter() {
      public void windowClosing(final WindowEvent e) {
        exitApplication();
      }
    });

    statusBar = new ProgressPanel();
    contentPanel.add(rootPanel, BorderLayout.NORTH);
    container.add(contentPanel, BorderLayout.CENTER);
    container.add(statusBar, BorderLayout.SOUTH);
    contentPanel.setVisible(true);

    // The listener keeps the base class status handling by calling super first, then refreshes
    // this frame's menus and, on login, tries to load the controller's project.
    ConnectionManager.getInstance().addListener(new ConnectionStatusListener(this, statusBar) {
      public void loginCompleted(boolean success, String exceptionMessage,
          int authenticationLevel, String authenticationToken) {
        super.loginCompleted(success, exceptionMessage, authenticationLevel,
            authenticationToken);
        onLogin();
      }

      public void connectionChanged() {
        super.connectionChanged();
        onConnectionChanged();
      }
    });

    exitItem.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent a) {
        exitApplication();
      }
    });

    loginItem.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent a) {
        // The enabled check stops the login dialog from opening while already connected, because
        // updateMenuState disables this item when connected.
        if (loginItem.isEnabled()) {
          showWelcomeForm();
        }
      }
    });

    logoffItem.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent a) {
        // The project stays open after logoff, but its source is cleared. When no project is
        // open there is no source to clear.
        ConnectionManager.getInstance().logout();
        // leave the scene project opened
        if (currentProject != null) {
          currentProject.setSource(null);
        }
        updateMenuState();
      }
    });

    openLocalItem.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent a) {
        openLocalProject();
      }
    });

    openRemoteItem.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent a) {
        openRemoteProject();
      }
    });
    notificationItem.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent a) {
        // The notification dialog is pointed at the current project each time it opens, so it
        // never edits a project that has been replaced.
        notificationPanel.setProject(currentProject);
        showDialog(notificationPanel);
      }
    });
    controlsItem.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent actionEvent) {
        // Shows a wait cursor while the controls panel loads the project, and restores it once the
        // panel is shown.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        controlPanel.setProject(currentProject);
        showPanel(controlPanel);
        setCursor(Cursor.getDefaultCursor());
      }
    });
    saveRemoteItem.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent e) {
        saveRemoteProject();
      }
    });

    saveLocalItem.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent e) {
        // Saves to the project's existing file without asking. saveProject still opens the dialog
        // when the project has no file yet.
        saveProject(false);
      }
    });

    saveAsLocalItem.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent e) {
        saveProject(true);
      }
    });

    // The properties dialog edits the current project. On confirm, applyProject rebuilds every
    // view so that changes such as a new source file show up.
    propertiesItem.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent a) {
        showDialog(projectPanel);
        if (projectPanel.isConfirmed()) {
          try {
            applyProject(currentProject);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    });

    newProjectItem.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent a) {
        // Ask for discarding changes first
        if (!confirmDiscardChanges()) {
          return;
        }

        // A new project starts with one scene whose background is the "default" resource, read
        // from the bundled "default_scene.gif". The resource is registered with ImageLoader so the
        // scene can draw it before any save.
        SceneProject project =
            new SceneProject(Messages.getInstance().getString(
                "text.new_project_default_name"));

        Scene scene =
            new Scene(Messages.getInstance().getString(
                "text.new_scene_default_name"));

        ProjectResource resource = new ProjectResource("default");

        resource.put("file", new ImageResource(
            Messages.getInstance().getResourceData(
                "default_scene.gif"), "default_scene.gif"));

        project.putResource(resource.getId(), resource);
        ImageLoader.getInstance().addResource(resource);
        scene.setBackgroundResource(resource.getId());

        project.addScene(scene);

        projectPanel.setProject(project);
        showDialog(projectPanel);
        // currentProject is cleared before applyProject, so the old project is no longer current
        // while the views are rebuilt. setCurrentProject then installs the new one. On cancel, the
        // dialog is pointed back at the open project, which may be null.
        if (projectPanel.isConfirmed()) {
          try {
            currentProject = null;
            applyProject(project);
            setCurrentProject(project);
          } catch (Exception e) {
            e.printStackTrace();
          }

        } else {
          projectPanel.setProject(currentProject);
        }
      }
    });

    aboutItem.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent a) {
        showDialog(navigationForm);
      }
    });

    languagesItem.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent a) {
        showDialog(projectForm);
      }
    });

    // Keeps the header showing the name of the scene last selected in the scene view.
    sceneView.addSceneListener(new SceneListener() {
      public void sceneSelected(final Scene scene) {
        headerPanel.setSceneName(scene.getName());
      }
    });
  }

  /**
   * Hides the previous panel and adds the new one to the center of centerPanel.
   */
  private void showPanel(final JPanel panel) {
    if (currentPanel != null) {
      currentPanel.setVisible(false);
    }
    currentPanel = panel;
    centerPanel.add(panel, BorderLayout.CENTER);
    panel.setVisible(true);
  }

  /**
   * Returns true when it is fine to drop the open project: no project is open, the project is not
   * dirty, the user answers No, or the user answers Yes and saveProject succeeds. Any other dialog
   * result, such as Cancel, returns false.
   */
  public boolean confirmDiscardChanges() {
    if (getCurrentProject() != null) {
      if (!getCurrentProject().isDirty()) {
        return true;
      }
      // Confirm losing of modified changes
      OptionDialog dialog =
          new OptionDialog(
              "text.scenedesign.save_project_changes.title",
              "text.scenedesign.save_project_changes.description",
              null,
              2,
              new String[] {"gtext.yes", "gtext.no",
                  "gtext.cancel_button"});
      int options = dialog.show(this);
      // The result is the index of the chosen button: 0 is Yes, 1 is No, and anything else counts
      // as Cancel.
      if (options == 0) {
        // Yes
        return saveProject(false);
      } else if (options == 1) {
        // No
        return true;
      } else {
        // Cancel
        return false;
      }
    } else {
      return true;
    }
  }

  /**
   * The discard check runs on the calling thread before any chooser appears. The chooser and the
   * reading of the project info then run on a new thread, with the menus disabled until its
   * finally block calls updateMenuState.
   */
  private void openLocalProject() {
    // Ask for discarding changes first

    if (!confirmDiscardChanges()) {
      return;
    }
    new Thread() {
      public void run() {
        try {
          disableMenus();
          setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
          ExtensionFileFilter filter = new ExtensionFileFilter(Messages.getInstance()
              .getString("text.sceneproject_files"));
          filter.addExtension("icz");
          projectChooser = new ProjectFileChooser("baseprojectpath");
          projectChooser.setFileFilter(filter);

          int result = projectChooser.showOpenDialog(MainFrame.this);
          if (result != JFileChooser.APPROVE_OPTION)
          {
            return;
          }

          // Only the project info is read here. loadProject returns after starting its own loading
          // thread, and that thread re-enables the frame and hides the progress dialog when it
          // finishes.
          File sourceFile = projectChooser.getSelectedFile().getAbsoluteFile();
          try {
            WSSceneProjectInfo projectInfo = SceneProjectSerializer.getProjectInfo(sourceFile);
            // The import option of the remote picker is also applied to local files. loadProject
            // uses it only when the info reports a remote project.
            loadProject(projectInfo, openProjectDialog.isImportRemoteSelected());
          } catch (InputException ex) {
            OptionDialog.showError(MainFrame.this, Messages.getInstance().formatString("text.error.unabletoload",
                new String[] {sourceFile.getName()}), ex);
          }
        } finally {
          updateMenuState();
          setCursor(Cursor.getDefaultCursor());
          progressDialog.setVisible(false);
        }
      }
    }.start();
  }

  /**
   * Writes the current project to a local file. Returns true only after a successful write, and
   * false when there is no project, the user cancels, or the outer InputException handler is
   * reached. With alwaysShowDialog false and a known file, the loop body runs once without any
   * chooser.
   */
  private boolean saveProject(boolean alwaysShowDialog) {
    try {
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

      SceneProject project = getCurrentProject();
      if (project == null) {
        return false;
      }

      File selectedFile = project.getFile();
      // A project that has never been saved always gets the dialog, with a proposed name such as
      // "Home.icz" resolved against the working directory.
      if (selectedFile == null) {
        alwaysShowDialog = true;
        selectedFile = new File(project.getName() + ".icz").getAbsoluteFile();
      }

      ExtensionFileFilter filter = new ExtensionFileFilter(Messages.getInstance()
          .getString("text.sceneproject_files"));
      filter.addExtension("icz");
      projectChooser = new ProjectFileChooser("baseprojectpath");
      projectChooser.setFileFilter(filter);
      projectChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

      projectChooser.setSelectedFile(selectedFile);

      // When the dialog is skipped, the condition counts as approved. A failed write sets
      // alwaysShowDialog, so the next pass asks for a file instead of retrying the same one
      // forever.
      while ((alwaysShowDialog ?
          projectChooser.showSaveDialog(this) :
          JFileChooser.APPROVE_OPTION) == JFileChooser.APPROVE_OPTION) {
        currentProject.pruneResources();
        selectedFile = projectChooser.getSelectedFile().getAbsoluteFile();
        // Should we overwrite?
        if (alwaysShowDialog && selectedFile.exists()) {
          int dialogResult =
              OptionDialog.askYesNoWithArgs(this,
                  "text.sceneproject.overwrite_existing_file.title",
                  "text.sceneproject.overwrite_existing_file.description",
                  new Object[] {selectedFile.getAbsolutePath()});
          // Any answer other than Yes goes back to the save dialog.
          if (dialogResult != 0) {
            // No or Cancel
            continue;
          }
        }
        try {
          String name = selectedFile.getName();
          // The project is renamed after the file, up to its first dot. For example, "home.v2.icz"
          // has its first dot at index 4, so the name becomes "home".
          int pos = name.indexOf('.');
          if (pos >= 0) {
            name = name.substring(0, pos);
          }

          // Name and date are set before writing so the file stores them
          currentProject.setName(name);
          currentProject.touchModified();
          SceneProjectSerializer.writeProject(currentProject, selectedFile, true, null);

          // File and clean state are updated only after writeProject has returned without an
          // exception, so a failed write leaves the project marked dirty.
          currentProject.setFile(selectedFile);
          currentProject.markClean();
          updateTitle();
          return true;
        } catch (InputException ex) {
          OptionDialog.showError(this, Messages.getInstance().formatString(
              "text.mainframe.progressdialog.saving_project_failed", new String[] {selectedFile
                  .getName()}), ex);
          // Let the user pick another file instead of retrying the same one
          alwaysShowDialog = true;
        }
      }
    } catch (InputException ex) {
      ex.printStackTrace();
    } finally {
      setCursor(Cursor.getDefaultCursor());
      progressDialog.setVisible(false);
    }
    return false;
  }

  /**
   * Unlike opening a local file, the picker runs on the calling thread as a modal dialog. Only the
   * download and rendering run in the background, inside loadProject.
   */
  private void openRemoteProject() {
    // Ask for discarding changes first

    if (!confirmDiscardChanges())
    {
      return;
    }

    try {
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      showDialog(openProjectDialog);
      // Closing the picker without a selection leaves the open project as it is and only restores
      // the cursor.
      if (!openProjectDialog.hasSelection()) {
        setCursor(Cursor.getDefaultCursor());
        return;
      }
      loadProject(openProjectDialog.getSelectedProject(), openProjectDialog.isImportRemoteSelected());
    } finally {
      progressDialog.setVisible(false);
    }
  }

  /**
   * Loads on a new thread. A remote project is downloaded through the module service and imported;
   * any other project is read from the file path in its info. If importRemote is set, a remote
   * project also gets the project file from the user manager service as its source. The frame
   * stays disabled until the finally block, whether loading succeeds or fails.
   */
  private void loadProject(final WSSceneProjectInfo info, final boolean importRemote) {
    progressDialog.setTitle("text.mainframe.loading_project_title");
    new Thread(new Runnable() {
      public void run() {
        progressAdapter.setTaskName(info.getName());
        try {
          InputStream in = null;
          // show a non-modal progress dialog while loading
          MainFrame.this.showDialog(progressDialog, false);
          MainFrame.this.setEnabled(false);
          SceneProject p;
          if (info.isRemote()) {
            ModuleService service = ConnectionManager.getInstance().getModuleService();
            byte[] bytes = SceneProjectSerializer.downloadProject(info, service, progressAdapter);
            p = SceneProjectSerializer.importProject(info.getName(), bytes, progressAdapter);
            if (importRemote) {
              bytes =
                  ProjectFileService.downloadProjectFile(ConnectionManager.getInstance().getUserManagerService());
              p.setSource(new ImageResource(bytes));
              // The project is marked clean after the source is attached, so a freshly downloaded
              // project does not ask to be saved on exit.
              p.markClean();
            }
          } else {
            // If not remote, then file based
            p = SceneProjectSerializer.readProject(new File(info.getFilepath()), progressAdapter);
          }
          progressDialog.setMessage("text.mainframe.rendering_scenes");
          // The views are rebuilt before the project becomes current. updateMenuState inside
          // applyProject therefore still sees the previous project until setCurrentProject runs.
          applyProject(p);
          setCurrentProject(p);
          progressDialog.setMessage("text.mainframe.project_loaded_successfully");
          // Keeps the success message on screen for a moment before the finally block hides the
          // dialog.
          progressDialog.pause(250);
        } catch (Exception e) {
          e.printStackTrace();
          progressDialog.setMessage("text.mainframe.loading_project_failed");
          // The failure is reported and the previously open project stays current, because
          // setCurrentProject is only reached on success.
          OptionDialog.showError(MainFrame.getInstance(),
              "text.mainframe.loading_project_failed", e);
        } finally {
          MainFrame.this.setEnabled(true);
          progressDialog.setVisible(false);
          MainFrame.this.setCursor(Cursor.getDefaultCursor());
        }
      }
    }).start();
  }

  /**
   * The title shows the file name and the application name, for example "home.icz - " followed by
   * the app name. A project without a file gets the unnamed-project text, and the plain app name
   * is used when no project is open.
   */
  private void updateTitle() {
    SceneProject p = getCurrentProject();
    if (p == null) {
      setTitle(Messages.getInstance().getString(
          "atext.appname"));
    } else {
      String name;
      if (p.getFile() == null) {
        name =
            Messages.getInstance().getString(
                "text.scenedesign.unamed_project_name");
      } else {
        name = p.getFile().getName();
      }
      setTitle(name +
          " - " +
          Messages.getInstance().getString(
              "atext.appname"));
    }
  }

  /**
   * Single place where the open project changes. It keeps the properties dialog, the menu states
   * and the title in step with currentProject.
   */
  private void setCurrentProject(SceneProject project) {
    currentProject = project;
    projectPanel.setProject(project);
    updateMenuState();
    updateTitle();
  }

  /**
   * Select a resource in the IHC project navigation.
   * 
   * @param rid The unique resource id.
   * @return true if navigated.
   */
  public boolean selectResource(ResourceId rid) {
    // The installation navigation is tried first, so a resource found in both trees is selected
    // there. The function navigation is only searched if the first one reports no match.
    if (ihcInstallationNavigation.selectResource(rid)) {
      navigationTabs.removeTab("ihc_inst");
      return true;
    }
    if (ihcFunctionNavigation.selectResource(rid)) {
      navigationTabs.removeTab("ihc_func");
      return true;
    }
    return false;
  }

  /**
   * Shows the project in the scene view and in all navigation panels.
   * 
   * @throws InputException
   */
  private void applyProject(SceneProject project)
      throws InvokeException, InputException {
    // Empties the labels, the scene view and the scene navigation before loading, so nothing from
    // a previous project remains. A project without a source gives both navigations a null project
    // file.
    try {
      ResourceLabels.clear();

      sceneView.clear();
      sceneNavigation.clear();
      ImageResource ir = project.getSource();
      ProjectFile projectFile = null;
      if (ir != null) {
        projectFile = new ProjectFile(ir.getData(), true);
      }
      ihcInstallationNavigation.loadProject(projectFile, true);
      ihcFunctionNavigation.loadProject(projectFile, false);

    } catch (InputException ex) {
      // A source that fails to parse is reported and otherwise ignored. The scene view and the
      // scene navigation still receive the project below, while InvokeException passes to the
      // caller.
      OptionDialog.showError(MainFrame.getInstance(),
          "text.mainframe.loading_ihc_project_failed", ex);
    }
    sceneView.setProject(project);
    navigationTabs.removeTab("scene");
    sceneNavigation.setProject(project);
    updateMenuState();
  }

  /**
   * Recomputes every menu item from two values. Remote save needs both an open project and a
   * connection, remote open needs only a connection, and the local save, properties, notification
   * and controls items need only a project. Login and logoff always have opposite states.
   */
  void updateMenuState() {
    boolean hasCurrentProject = getCurrentProject() != null;
    boolean isConnected = ConnectionManager.getInstance().isConnected();
    saveRemoteItem.setEnabled(hasCurrentProject && isConnected);
    openRemoteItem.setEnabled(isConnected);
    saveLocalItem.setEnabled(hasCurrentProject);
    saveAsLocalItem.setEnabled(hasCurrentProject);
    propertiesItem.setEnabled(hasCurrentProject);
    notificationItem.setEnabled(hasCurrentProject);
    controlsItem.setEnabled(hasCurrentProject);

    loginItem.setEnabled(!isConnected);
    logoffItem.setEnabled(isConnected);

    projectMenu.setEnabled(hasCurrentProject);
    // The file and controller menus are always turned back on here, which undoes disableMenus.
    controllerMenu.setEnabled(true);
    fileMenu.setEnabled(true);
  }

  /**
   * The remote save dialog confirms the upload. The write and upload then run on a new thread: the
   * project is written to a file in the serializer's temp directory, read back as a WSFile and
   * sent through the module service.
   */
  private void saveRemoteProject() {
    try {
      saveRemoteDialog.setProject(currentProject);
      showDialog(saveRemoteDialog);

      // isSaved is false when the user closes the dialog without confirming, and then nothing is
      // written.
      if (!saveRemoteDialog.isSaved()) {
        return;
      }
      progressDialog.setTitle("text.mainframe.progressdialog.saving_project_title");
      new Thread(new Runnable() {
        public void run() {
          try {
            progressDialog.setMessage("text.mainframe.progressdialog.transmitting_remote_project");
            progressDialog.setTitle("text.mainframe.progressdialog.saving_remote_project");
            MainFrame.this.showDialog(progressDialog, false);
            MainFrame.this.setEnabled(false);
            // Unused resources are pruned before the connection check, so the project is pruned
            // even if nothing is uploaded.
            currentProject.pruneResources();
            // Without a connection, the write and the upload are skipped and the finally block
            // only restores the frame.
            if (ConnectionManager.getInstance().isConnected()) {
              final String filename = SceneProjectSerializer.buildFileName(currentProject.getName());
              File f = new File(SceneProjectSerializer.getTempDirectory(), filename);
              SceneProjectSerializer.writeProject(currentProject, f, false, progressAdapter);
              progressAdapter.setUploadName(currentProject.getName());
              WSFile file = new WSFile(f);
              ModuleService service = ConnectionManager.getInstance().getModuleService();
              byte[] bytes = file.getData().getBytes();
              // The upload result only picks the status message. A false result is not reported by
              // an error dialog and does not change the project's state.
              if (SceneProjectSerializer.uploadProject(currentProject.getName(), service, bytes,
                  progressAdapter)) {
                progressDialog.setMessage("text.mainframe.progressdialog.project_saved_successfully");
              } else {
                progressDialog.setMessage("text.mainframe.progressdialog.saving_project_failed");
              }
              // Keep the message dialog for a few moments...
              progressDialog.pause(500);
            }
          } catch (Exception e) {
            e.printStackTrace();
            progressDialog.setMessage("text.mainframe.progressdialog.saving_project_failed");
            OptionDialog.showError(MainFrame.getInstance(),
                "text.mainframe.progressdialog.saving_project_failed", e);
          } finally {
            MainFrame.this.setEnabled(true);
            progressDialog.setVisible(false);
          }
        }
      }).start();
    } finally {
      progressDialog.setVisible(false);
    }
  }

  /**
   * The login item is turned off before updateMenuState runs. If no project is open, the module is
   * asked for its scene project, and the project is loaded with importRemote set so its source
   * file comes along.
   */
  private void onLogin() {
    // Fetch scene project, enable all corresponding buttons
    loginItem.setEnabled(false);
    logoffItem.setEnabled(true);
    updateMenuState();
    if (getCurrentProject() == null) {
      // Attempt to load the scene project
      WSSceneProjectInfo info = null;
      // A failed info request is ignored, and info stays null. Nothing is loaded, and the user can
      // still use the open-remote menu item.
      try {
        if (ConnectionManager.getInstance().isConnected()) {
          info = ConnectionManager.getInstance().getModuleService().getSceneProjectInfo();
        }
      } catch (InvokeException e) {
      }
      if (info != null) {
        loadProject(info, true);
      } else {
        if (info != null) {
          openRemoteProject();
        }
      }
    }
  }

  private void onConnectionChanged() {
    updateMenuState();
  }

  /**
   * Shared by the exit menu item and the window close button. Cancelling the discard-changes
   * prompt keeps the application running.
   */
  private void exitApplication() {
    if (!confirmDiscardChanges()) {
      return;
    }
    Application.getInstance().exit();
  }

  /**
   * The parameter is inverted, so passing true hides the header and passing false shows it.
   */
  public void setHeaderVisible(boolean hidden) {
    headerPanel.setVisible(!hidden);
  }

}
