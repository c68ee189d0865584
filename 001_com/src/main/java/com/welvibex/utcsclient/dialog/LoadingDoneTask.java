/*
 * Runnable that sets the owner's progress dialog to the loading-done message key when run.
 */
package com.welvibex.utcsclient.dialog;

class LoadingDoneTask implements Runnable {

  final SerializeStatusListener owner;

  LoadingDoneTask(SerializeStatusListener owner) {
    this.owner = owner;
  }

  public void run() {
    owner.progressDisplay.setMessage("text.icw_project_serialize_listener_impl.loading_project_done");
  }
}
