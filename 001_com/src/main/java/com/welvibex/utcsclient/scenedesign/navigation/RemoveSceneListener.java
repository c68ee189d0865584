package com.welvibex.utcsclient.scenedesign.navigation;

import com.welvibex.utcsclient.dialog.MessageDialog;
import com.welvibex.utcsclient.model.Project;
import com.welvibex.utcsclient.model.Scene;
import com.welvibex.utcsclient.scenedesign.editor.MainFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Manager for the Remove Scene Dialog.
 */
class RemoveSceneListener implements ActionListener {
  /** Scene to be removed. */
  final Scene scene;

  /** Reference to the tree panel. */
  final SceneTreePanel panel;

  /**
   * Constructs the remove scene listener with the specified Scene Tree Panel and Scene.
   * 
   * @param treePanel Scene Tree Panel to search for the scene.
   * @param selected Scene to be removed.
   */
  RemoveSceneListener(SceneTreePanel treePanel, Scene selected) {
    panel = treePanel;
    scene = selected;
  }

  /**
   * {@inheritDoc}
   * <P>
   * Removes the scene and the panel will no longer display that scene.
   * 
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(ActionEvent e) {
    // A result of 0 is the OK choice. The scene is removed from the main frame's current project,
    // and the tree is then rebuilt from that project. Rebuilding also recreates every popup menu,
    // so no listener is left holding the removed scene.
    if (MessageDialog.askOkCancel(MainFrame.getInstance(),
        "text.scene_design_navigation_panel.remove_scene_dialog.title",
        "text.scene_design_navigation_panel.remove_scene_dialog.message",
        new String[] { scene.getName() }) == 0)
    {
      Project project = MainFrame.getInstance().getCurrentProject();
      project.removeScene(scene);
      panel.setScenes(project);
    }
  }
}
