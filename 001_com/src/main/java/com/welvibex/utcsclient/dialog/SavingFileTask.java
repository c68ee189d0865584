/*
 * Runnable that shows a formatted saving-file message on the owner's progress dialog, with the
 * captured file name as its argument.
 */
package com.welvibex.utcsclient.dialog;

class SavingFileTask implements Runnable {

  final SerializeStatusListener owner;
  final String fileName;

  SavingFileTask(SerializeStatusListener owner, String fileName) {
    this.owner = owner;
    this.fileName = fileName;
  }

  public void run() {
    owner.progressDisplay.setFormattedMessage("text.icw_project_serialize_listener_impl.saving_project_file", new Object[]{fileName});
  }
}
