/*
 * Runnable that shows a formatted saving-image message on the owner's progress dialog, with the
 * captured image name as its argument.
 */
package com.welvibex.utcsclient.dialog;

class SavingImageTask implements Runnable {

  final SerializeStatusListener owner;
  final String imageName;

  SavingImageTask(SerializeStatusListener owner, String imageName) {
    this.owner = owner;
    this.imageName = imageName;
  }

  public void run() {
    owner.progressDisplay.setFormattedMessage("text.icw_project_serialize_listener_impl.saving_project_image", new Object[]{imageName});
  }
}
