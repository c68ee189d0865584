/*
 * Tests one connection to the time server named in the dialog's field and reports the outcome
 * through the dialog and through results[0]. testServerConnection starts this thread, joins it and
 * then reads results[0], so run sets that slot on each outcome it handles; it is true only when
 * the connection succeeds. On success the server's time is formatted in the dialog's activeZone
 * and shown. On any handled failure the server-time label is cleared and a red status is shown.
 * After the handled outcomes the buttons are re-enabled and the wait cursor is cleared.
 */
package com.welvibex.utcsclient.administrator.timesettings;

import com.welvibex.utcs.webservice.WSTimeServerConnectionResult;
import com.welvibex.utcsclient.dialog.MessageDialog;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.Cursor;
import java.lang.reflect.UndeclaredThrowableException;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

class ServerTestThread extends Thread {
	/**
	 * Shared with the caller, which reads slot 0 after join; join makes this thread's write
	 * visible to it.
	 */
	final boolean[] results;
	final TimeSetupDialog dialog;
	
	ServerTestThread(TimeSetupDialog dialog, boolean[] results) { 
	    super(); 
	    this.dialog = dialog; 
	    this.results = results; 
	}
	
	@Override
	public void run() {
	    try {
	        dialog.showSubmitting("text.time_setup_dialog.connecting_to_server");
	        WSTimeServerConnectionResult result = dialog.timeService.getTimeFromServer(dialog.serverNameField.getText().trim());
	        if (result.connectionWasSuccessful) {
	            final Locale locale = ResourceManager.getInstance().getLocale();
	            Calendar cal = Calendar.getInstance(locale);
	            // The server time is formatted in activeZone, so it reflects the offset and DST
	            // chosen in the form rather than this machine's zone.
	            DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, locale);
	            df.setCalendar(cal);
	            df.setTimeZone(dialog.activeZone);
	            dialog.serverTimeLabel.setText(df.format(new Date(result.dateFromServer)));                    
	            dialog.showSuccess("text.time_setup_dialog.connection_successfull");
	            results[0] = true;
	        } else if (result.connectionFailedDueToUnknownHost  ) {
		            // An unknown host that is a dotted-quad address, or any host once the DNS
		            // warning is skipped, gets only the invalid-host status. Any other host name
		            // also gets the modal message dialog before the test fails.
		            if (dialog.serverNameField.getText().trim().matches("^(\\d{1,3}\\.){3}\\d{1,3}$")
	            		|| dialog.dnsWarningSkipped) 
		            {
		                dialog.showErrorMessage("text.time_setup_dialog.invalid_or_unknown_host");
		                results[0] = false;
		            } else {
	                	dialog.showErrorMessage("text.time_setup_dialog.network_error");
	                	final MessageDialog md = new MessageDialog(
	                			"text.administrator.timesettings.error_but_no_dns.title", 
	                			"text.administrator.timesettings.error_but_no_dns.description", 
	                			null, 2, 
	                			new String[] {"gtext.ok_button"});
	                	md.showDialog(dialog);
	                	results[0] = false;
		            }
	            dialog.serverTimeLabel.setText("");                    
	        } else {
	            dialog.showErrorMessage("text.time_setup_dialog.network_error");
	            dialog.serverTimeLabel.setText("");
	            results[0] = false;
	        }
	    } catch (UndeclaredThrowableException ex) {
	        // A failing service call is treated as a lost connection. showNoConnection disables
	        // test and submit, and the lines after the try block enable them again.
	        dialog.showNoConnection();
	        dialog.serverTimeLabel.setText("");
	        results[0] = false;
	    }  
	    dialog.setButtonsEnabled(true);
	    dialog.setCursor(Cursor.getDefaultCursor());
	}
}
