package com.welvibex.utcsclient.dialog;

/**
 * Reports that saving the project is done.
 */
class SaveDoneNotifier implements Runnable {
	 final SerializeStatusListener owner;

	 SaveDoneNotifier(SerializeStatusListener owner) {
		 this.owner = owner;
	 }
	 public void run() {
		 // Implemented as a Runnable, so it can be queued to update the status display after
		 // saving.
		 owner.progressDisplay.setMessage("text.icw_project_serialize_listener_impl.saving_project_done");
	 }
}
