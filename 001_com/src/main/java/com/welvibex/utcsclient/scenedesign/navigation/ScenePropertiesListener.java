package com.welvibex.utcsclient.scenedesign.navigation;

import com.welvibex.utcsclient.model.Item;
import com.welvibex.utcsclient.model.Scene;
import com.welvibex.utcsclient.model.TextItem;
import com.welvibex.utcsclient.scenedesign.dragdrop.SceneElementManager;
import com.welvibex.utcsclient.scenedesign.editor.MainFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The listener class for the Scene properties dialog.
 * <p>
 * Does the required clean up of overlay text fields when the scene name is changed inside of the program
 */
class ScenePropertiesListener implements ActionListener {
  /** The scene. */
  final Scene scene;

  /** The set of scenes. */
  final Scene[] scenes;

  /** Reference to the tree panel. */
  final SceneTreePanel panel;

  /**
   * Constructs the listener with the selected tree panel, the scene, and an array of all scenes from the tree panel.
   * 
   * @param treePanel Tree panel holding the scene.
   * @param selected The scene that is selected.
   * @param allScenes An array of all the scenes in the panel.
   */
  ScenePropertiesListener(SceneTreePanel treePanel, Scene selected, Scene[] allScenes) {
    panel = treePanel;
    scene = selected;
    scenes = allScenes;
  }

  /**
   * {@inheritDoc}
   * <p>
   * Handle the event from the properties dialog by finding any overlay text items that might need to be updated from the name change. Updating
   * the scene so that it will redraw the components.
   * 
   * @param e The action event holding that the properties menu option was selected.
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(ActionEvent e) {
    // The name is read before the dialog opens, because the dialog edits the scene in place.
    String oldName = scene.getName();
    panel.scenePropertiesDialog.setScene(scene);
    MainFrame.getInstance().showDialog(panel.scenePropertiesDialog);
    if (panel.scenePropertiesDialog.isUseDefault() || !oldName.equals(scene.getName())) {
      // Find all overlay text fields for the scene and fix them if
      // they need it
      String newName = scene.getName();
      // If the name changed then fix all the overlays containing the text
      if (!oldName.equals(newName)) {
        // Only text items whose text equals the old name exactly are changed, in every scene of
        // the array captured when the menu was built. For example, a text item reading "Lobby"
        // becomes "Hall" when scene "Lobby" is renamed to "Hall". Partial matches are left
        // untouched.
        for (int j = 0, end1 = scenes.length; j < end1; j++) {
          Item[] items = scenes[j].getItems();
          for (int i = 0, end = items.length; i < end; i++) {
            if (items[i] instanceof TextItem) {
              TextItem g = (TextItem) items[i];
              if (g.getText().equals(oldName)) {
                g.setText(newName);
              }
            }
          }
        }
      }

      // Rebuild the tree so that the name is displayed in the tree
      panel.rebuildTree();
      ((SceneElementManager) panel.navigator).refreshScene(scene);
    }
  }
}
