package com.welvibex.utcsclient.scenedesign.navigation;

import com.welvibex.controller.FileData;
import com.welvibex.utcsclient.model.ImageSet;
import com.welvibex.utcsclient.model.Project;
import com.welvibex.utcsclient.model.Scene;
import com.welvibex.utcsclient.model.SceneType;
import com.welvibex.utcsclient.scenedesign.editor.MainFrame;
import com.welvibex.utcsclient.ui.IconCache;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Add Scene Listener is used to handle adding a Scene into the Scene tree for Mobile of Standard views.
 */
class AddSceneListener implements ActionListener {
  /** The project where the defaults and the destination folder are held. */
  final Project scene;

  /** Destination folder. */
  final SceneType parent;

  /** Reference to the tree panel. */
  final SceneTreePanel panel;

  /**
   * Constructs a AddSceneListener with the specified SceneTreePanel, Project, and the SceneType.
   * 
   * @param treePanel The panel to add the scene to.
   * @param selectedProject The project that the scene should be added under.
   * @param sceneType The type of view that the scene should be added to.
   */
  AddSceneListener(SceneTreePanel treePanel, Project selectedProject, SceneType sceneType) {
    panel = treePanel;
    scene = selectedProject;
    parent = sceneType;
  }

  /**
   * {@inheritDoc}
   * <p>
   * Loads the GIF for the default scene, stores the image set in the project with its key name and loads it into the icon cache, then
   * shows the add scene dialog.
   * 
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(ActionEvent e) {
    // The scene starts with an empty name, which the add dialog fills in.
    Scene s = new Scene("");

    // load the default scene image
    ImageSet imageSet = new ImageSet("default");
    // The image set is always named "default". It is stored in the project under that name on
    // every add, so each new scene's key points to the same entry.
    imageSet.putImage("file", new FileData(ResourceManager.getInstance().getNonbrandBytes("default_scene.gif"), "default_scene.gif"));
    scene.putImageSet(imageSet.getName(), imageSet);
    IconCache.getInstance().loadEntry(imageSet);

    // The key ties the scene to the image set stored above.
    s.setKey(imageSet.getName());
    s.setType(parent);
    panel.addSceneDialog.setScene(s);
    MainFrame.getInstance().showDialog(panel.addSceneDialog);
    // The scene is added only when the dialog is confirmed. The type is set again on the
    // scene the dialog returns. The tree is rebuilt before selection so that the node for the new
    // scene exists.
    if (panel.addSceneDialog.isConfirmed()) {
      panel.addSceneDialog.getScene().setType(parent);
      scene.addScene(panel.addSceneDialog.getScene());
      panel.setScenes(scene);
      panel.navigator.selectScene(panel.addSceneDialog.getScene());
    }
  }
}
