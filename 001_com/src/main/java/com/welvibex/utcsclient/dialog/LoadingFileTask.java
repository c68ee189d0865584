/*
 * Runnable that shows a formatted loading-file message on the owner's progress dialog, with the
 * captured file name as its only argument.
 */
package com.welvibex.utcsclient.dialog;

class LoadingFileTask implements Runnable {

    final SerializeStatusListener owner;
    final String fileName;

    LoadingFileTask(SerializeStatusListener owner, String fileName) {
        this.owner = owner;
        this.fileName = fileName;
    }

    public void run() {
        owner.progressDisplay.setFormattedMessage("text.icw_project_serialize_listener_impl.loading_project_file", new Object[]{fileName});
    }
}
