/*
 * Runnable that shows a formatted loading-image message on the owner's progress dialog, with the
 * captured image name as its only argument.
 */
package com.welvibex.utcsclient.dialog;

class LoadingImageTask implements Runnable {

    final SerializeStatusListener owner;
    final String imageName;

    LoadingImageTask(SerializeStatusListener owner, String imageName) {
        this.owner = owner;
        this.imageName = imageName;
    }

    public void run() {
        owner.progressDisplay.setFormattedMessage("text.icw_project_serialize_listener_impl.loading_project_image", new Object[]{imageName});
    }
}
