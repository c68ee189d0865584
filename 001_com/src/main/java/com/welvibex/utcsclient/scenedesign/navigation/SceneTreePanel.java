package com.welvibex.utcsclient.scenedesign.navigation;

import com.welvibex.utcsclient.model.Project;
import com.welvibex.utcsclient.model.Scene;
import com.welvibex.utcsclient.model.SceneType;
import com.welvibex.utcsclient.scenedesign.dragdrop.SceneElementManager;
import com.welvibex.utcsclient.scenedesign.editor.AddSceneDialog;
import com.welvibex.utcsclient.scenedesign.editor.MainFrame;
import com.welvibex.utcsclient.scenedesign.editor.ScenePropertiesDialog;
import com.welvibex.utcsclient.tree.FolderNode;
import com.welvibex.utcsclient.ui.ResourceManager;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Tree that displays the Scenes sorted in folders.
 */
public final class SceneTreePanel extends com.welvibex.utcsclient.tree.SceneTreePanel {
  /** Flag for debugging. */
  private final static boolean DEBUG_ENABLED = false;

  /**
   * Properties Dialog.
   */
  ScenePropertiesDialog scenePropertiesDialog = new ScenePropertiesDialog(MainFrame.getInstance());

  /**
   * Add Scene Dialog.
   */
  AddSceneDialog addSceneDialog = new AddSceneDialog(MainFrame.getInstance());

  /**
   * Constructs a SceneTreePanel which references their contents through the specified navigator.
   */
  public SceneTreePanel(SceneElementManager sceneElementManager) {
    // The element manager is passed to the base tree, which later uses it as the navigator for
    // selecting and refreshing scenes.
    super(sceneElementManager);
  }

  /**
   * Scene menu generator.
   */
  private JPopupMenu buildAddSceneMenu(Project p, SceneType t) {
    JPopupMenu ret = new JPopupMenu();
    JMenuItem mi;
    mi = new JMenuItem(ResourceManager.getInstance().getText("text.scene_design_navigation_panel.popup_menu.add_scene"));
    mi.setIcon(ResourceManager.getInstance().getNonbrandImage("icon_reboot.gif"));
    ret.add(mi);
    mi.addActionListener(new AddSceneListener(this, p, t));
    return ret;
  }

  /**
   * Standard scene in scene view and the panel in the mobile view.
   */
  protected void setMenus(JPopupMenu sceneMenu, JPopupMenu mobileMenu, JPopupMenu popupMenu) {
    // Each root folder carries the add menu for its scene type, so adding from a root creates a
    // scene of that type.
    sceneRoot = new FolderNode("text.scenetree.sceneview", "text.scenetree.sceneviewtip", "icon_treeview_scenes.png", sceneMenu, Scene.STANDARD);
    personalRoot = new FolderNode("text.scenetree.mobileview", "text.scenetree.mobileviewtip", "icon_treeview_scenes.png", mobileMenu, Scene.PANEL);
    sharedRoot = new FolderNode("text.resource.function.mouse_action.popup_dialog", null, "icon_treeview_scenes.png", popupMenu, Scene.POPUP);
  }

  /**
   * Sets the scenes to display in the panel.
   * 
   * @param p the scenes project
   * @see com.welvibex.utcsclient.tree.SceneTreePanel#setScenes(com.welvibex.utcsclient.model.Project)
   */
  @Override
  public void setScenes(Project p) {
    // The tree is cleared first so that scenes from a previously shown project do not remain. Both
    // dialogs get the new project before any menu that opens them is built.
    clearTree();
    // Refresh the dialogs
    scenePropertiesDialog.setProject(p);
    addSceneDialog.setProject(p);

    // Set the root menus
    JPopupMenu sceneMenu = buildAddSceneMenu(p, Scene.STANDARD);
    JPopupMenu mobileMenu = buildAddSceneMenu(p, Scene.PANEL);
    JPopupMenu popupMenu = buildAddSceneMenu(p, Scene.POPUP);
    setMenus(sceneMenu, mobileMenu, popupMenu);

    // Set the scenes
    Scene[] s = p.getScenes();
    // Each scene gets its own popup menu, and the listeners in it hold that scene. The properties
    // listener also gets the whole array, so a rename can update text items in every scene.
    for (int i = 0; i < s.length; i++) {
      Scene ss = s[i];
      JPopupMenu sm = new JPopupMenu();

      JMenuItem rm;
      rm = new JMenuItem(ResourceManager.getInstance().getText("text.scene_design_navigation_panel.popup_menu.remove_scene"));
      rm.setIcon(ResourceManager.getInstance().getNonbrandImage("icon_reboot.gif"));
      sm.add(rm);
      rm.addActionListener(new RemoveSceneListener(this, ss));

      sm.addSeparator();

      JMenuItem mi;
      mi = new JMenuItem(ResourceManager.getInstance().getText("text.scene_design_navigation_panel.popup_menu.properties"));
      mi.setIcon(ResourceManager.getInstance().getNonbrandImage("icon_settings.gif"));
      sm.add(mi);
      mi.addActionListener(new ScenePropertiesListener(this, ss, s));

      addScene(ss, sm);
    }
    // The tree is rebuilt once, after every scene has been added.
    rebuildTree();
  }
}
