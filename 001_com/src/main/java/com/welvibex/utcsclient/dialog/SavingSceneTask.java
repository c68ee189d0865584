/*
 * Runnable that shows a formatted saving-scene message on the owner's progress dialog, with the
 * captured scene name as its argument.
 */
package com.welvibex.utcsclient.dialog;

class SavingSceneTask implements Runnable {

  final SerializeStatusListener owner;
  final String sceneName;

  SavingSceneTask(SerializeStatusListener owner, String sceneName) {
    this.owner = owner;
    this.sceneName = sceneName;
  }

  public void run() {
    owner.progressDisplay.setFormattedMessage("text.icw_project_serialize_listener_impl.saving_project_scene", new Object[]{sceneName});
  }
}
