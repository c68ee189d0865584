/*
 * Runnable that shows a formatted loading-scene message on the owner's progress dialog, with the
 * captured scene name as its only argument.
 */
package com.welvibex.utcsclient.dialog;

class LoadingSceneTask implements Runnable {

    final SerializeStatusListener owner;
    final String sceneName;

    LoadingSceneTask(SerializeStatusListener owner, String sceneName) {
        this.owner = owner;
        this.sceneName = sceneName;
    }

    public void run() {
        owner.progressDisplay.setFormattedMessage("text.icw_project_serialize_listener_impl.loading_project_scene", new Object[]{sceneName});
    }
}
