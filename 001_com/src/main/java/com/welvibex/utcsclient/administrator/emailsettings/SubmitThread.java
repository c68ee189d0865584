package com.welvibex.utcsclient.administrator.emailsettings;

/**
 * Submits the form in the background; after success it pauses so the message can be read, then
 * closes.
 */
class SubmitThread extends Thread {

	final EmailSettingsDialog owner;
	
	SubmitThread(EmailSettingsDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		// Submit information to server
		if (owner.submitSettings()) {
			// Wait one second before closing dialog
			try { Thread.sleep(1000); } 
			catch (InterruptedException ex) { }
			
			// Close happens even if the sleep is interrupted.
			owner.dispose();
		}
		else {
			// Stay open so the settings can be corrected
			owner.setFieldsEnabled(true);
		}		
	}	
}
