/*
 * Builds the scene-design navigation tree for one project. loadProject clears the navigation,
 * hands the project to both reusable dialogs, installs an add-scene popup for each view through
 * setupViews, and registers a context menu for every scene offering removal and property editing.
 * Menu actions that change the project call loadProject or rebuildNavigation again, so the menus
 * and the scenes they capture are recreated from the current state. The two dialog fields are
 * created once and shared by every reload, so loadProject must set their project before any menu
 * action can run.
 */
package com.welvibex.utcsclient.scenedesign.scenenavigation;

import com.welvibex.utcsclient.form.OptionDialog;
import com.welvibex.utcsclient.scene.SceneViewMode;
import com.welvibex.utcsclient.scenedesign.form.MainFrame;
import com.welvibex.utcsclient.scenedesign.form.SceneTreeModel;
import com.welvibex.utcsclient.scenedesign.form.ScenePropertiesDialog;
import com.welvibex.utcsclient.scenedesign.scene.SceneController;
import com.welvibex.utcsclient.scenenavigation.NavigationItem;
import com.welvibex.utcsclient.scenenavigation.SceneNavigationBase;
import com.welvibex.utcsclient.sceneproject.ControlItem;
import com.welvibex.utcsclient.sceneproject.ProjectResource;
import com.welvibex.utcsclient.sceneproject.Scene;
import com.welvibex.utcsclient.sceneproject.SceneItem;
import com.welvibex.utcsclient.sceneproject.SceneProject;
import com.welvibex.utcsclient.utility.ImageLoader;
import com.welvibex.utcsclient.utility.Messages;
import com.welvibex.utcsif.domain.ImageResource;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Class SceneNavigationPanel manages the list of scenes defined in a
 * scene project.
 * 
 * 
 */
public final class SceneNavigationPanel extends SceneNavigationBase {
    private static final boolean debugFlag = false;

    /**
     * Properties dialog shared by every scene's properties menu item; loadProject gives it the
     * current project on each reload.
     */
    private ScenePropertiesDialog sceneTreeModel = new ScenePropertiesDialog(MainFrame.getInstance());

    /**
     * Dialog shown when adding a scene; it receives the new scene and reports the outcome through
     * hasSelectedScene and getSelectedScene.
     */
    private SceneTreeModel treeModel = new SceneTreeModel(MainFrame.getInstance());

    public SceneNavigationPanel(SceneController parent) {
        super(parent);
    }

    /**
     * The project and mode are captured as finals, so each popup adds scenes to the project it was
     * built for, with the view mode of the entry it belongs to.
     */
    private JPopupMenu buildAddScenePopup(final SceneProject project,
        final SceneViewMode mode) {
        JPopupMenu popup = new JPopupMenu();
        JMenuItem menuItem =
            new JMenuItem(Messages.getInstance().getText(
                "text.scene_design_navigation_panel.popup_menu.add_scene"));
        menuItem.setIcon(Messages.getInstance().getIcon(
            "icon_reboot.gif"));
        popup.add(menuItem);
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The scene starts with an empty name and is then named after the id of a fresh
                // "default" resource that carries the default scene image.
                Scene scene = new Scene("");
                ProjectResource resource = new ProjectResource(
                    "default");
                resource.addImage("file",
                    new ImageResource(Messages.getInstance()
                        .getImage("default_scene.gif"),
                        "default_scene.gif"));
                //Add the resource to the project and
                //the cache.
                project.putResource(resource.getId(), resource);
                ImageLoader.getInstance().addResource(resource);
                scene.setName(resource.getId());
                scene.setViewMode(mode);
                treeModel.addScene(scene);
                //...and show the scene dialog
                MainFrame.getInstance().showDialog(treeModel);
                // If the dialog ends with no selected scene, nothing is added to the project,
                // though the resource put in above stays there.
                if (treeModel.hasSelectedScene()) {
                    // The mode is set again on whatever scene the dialog returns, so the added
                    // scene has this view mode even if it is not the object passed to addScene.
                    treeModel.getSelectedScene().setViewMode(mode);
                    project.addScene(treeModel.getSelectedScene());
                    // Reloading rebuilds every menu, so the new scene gets its own context menu
                    // before the main view switches to it.
                    loadProject(project);
                    mainView.setScene(treeModel
                        .getSelectedScene());
                }
            }
        });
        return popup;
    }

    protected void setupViews(JPopupMenu sceneMenu, JPopupMenu mobileMenu,
        JPopupMenu devicesMenu) {

        sceneViewItem =
            new NavigationItem("text.scenetree.sceneview",
                "text.scenetree.sceneviewtip",
                "icon_treeview_scenes.png", sceneMenu,
                Scene.SCENE_VIEW);
        mobileViewItem =
            new NavigationItem("text.scenetree.mobileview",
                "text.scenetree.mobileviewtip",
                "icon_treeview_scenes.png", mobileMenu,
                Scene.MOBILE_VIEW);
    }

    /**
     * Needs to run again after any structural change, because each context menu below closes over
     * the scenes array as it is at this call.
     */
    public void loadProject(final SceneProject project) {
        clearNavigation();
        sceneTreeModel.setProject(project);
        treeModel.setProject(project);
        setupViews(buildAddScenePopup(project, Scene.SCENE_VIEW),
            buildAddScenePopup(project, Scene.MOBILE_VIEW),
            buildAddScenePopup(project, Scene.OTHER_VIEW));

        // The properties action captures this array, so a rename only updates control items in the
        // scenes that existed when this menu was built.
        final Scene[] scenes = project.getScenes();
        for (int index = 0; index < scenes.length; index++) {
            //Build a context menu for each scene
            final Scene scene = scenes[index];
            JPopupMenu contextMenu = new JPopupMenu();
            JMenuItem menuItem =
                new JMenuItem(Messages.getInstance().getText(
                    "text.scene_design_navigation_panel.popup_menu.remove_scene"));
            menuItem.setIcon(Messages.getInstance()
                .getIcon("icon_reboot.gif"));
            contextMenu.add(menuItem);

            menuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // The scene name is passed as the message argument; only response 0 counts as
                    // OK, and any other answer leaves the project as it is.
                    int response =
                        OptionDialog.askOkCancelWithArgs(MainFrame
                            .getInstance(),
                            "text.scene_design_navigation_panel.remove_scene_dialog.title",
                            "text.scene_design_navigation_panel.remove_scene_dialog.message",
                            new String[] {scene.getName()});
                    if (response == 0) {
                        // Removal goes to the frame's current project rather than the captured
                        // one, and the whole panel is then rebuilt from it.
                        SceneProject curProject =
                            MainFrame.getInstance()
                                .getCurrentProject();
                        curProject.removeScene(scene);
                        loadProject(curProject);
                    }
                }
            });

            contextMenu.addSeparator();

            JMenuItem changePropsMenuItem =
                new JMenuItem(
                    Messages
                        .getInstance()
                        .getText(
                            "text.scene_design_navigation_panel.popup_menu.properties"));
            changePropsMenuItem.setIcon(Messages
                .getInstance().getIcon("icon_settings.gif"));
            contextMenu.add(changePropsMenuItem);

            changePropsMenuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // The name is kept before the dialog opens so that a rename can be detected by
                    // comparing afterwards.
                    String oldName = scene.getName();
                    sceneTreeModel.setScene(scene);
                    MainFrame.getInstance()
                        .showDialog(sceneTreeModel);
                    // The rename follow-up and refresh run when this flag is set after the
                    // dialog closes or when the scene name has changed.
                    if (sceneTreeModel.isUseDefaultImage()
                        || !oldName.equals(scene.getName())) {
                        String newName = scene.getName();
                        if (!oldName.equals(newName)) {
                            //point control items that refer to the old scene name to the new one
                            final int length = scenes.length;
                            // Every item of every scene is checked, and each ControlItem whose
                            // scene name equals the old name is pointed at the new one; for
                            // example, renaming "Hall" to "Lobby" turns a control that targets
                            // "Hall" into one that targets "Lobby".
                            for (int buttonIndex = 0; buttonIndex < length; ++buttonIndex) {
                                SceneItem[] items = scenes[buttonIndex].getItems();
                                final int length2 = items.length;
                                for (int itemIndex = 0; itemIndex < length2; ++itemIndex) {
                                    if (items[itemIndex] instanceof ControlItem) {
                                        ControlItem ci = (ControlItem) items[itemIndex];
                                        if (ci.getSceneName().equals(oldName)) {
                                            ci.setSceneName(newName);
                                        }
                                    }
                                }
                            }
                        }
                        // The navigation is rebuilt so that it shows the new state, and the main
                        // view, cast to SceneController, refreshes the edited scene.
                        rebuildNavigation();
                        ((SceneController) mainView)
                            .refreshScene(scene);
                    }

                }
            });

            // Attaches the menu to this scene's entry; rebuildNavigation after the loop draws the
            // tree once, after all popups are registered.
            registerScenePopup(scene, contextMenu);
        }
        rebuildNavigation();
    }

}
