package com.welvibex.utcsclient.administrator.accesscontrol;

import com.welvibex.utcs.webservice.ConfigurationService;
import com.welvibex.utcs.webservice.WSAccessControl;
import com.welvibex.utcsclient.dialog.MessageDialog;
import com.welvibex.utcsclient.dispatch.ConnectionManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

// OK button listener

class AccessControlOkListener implements ActionListener {
	  final AccessControlDialog dialog;

	  AccessControlOkListener(final AccessControlDialog dialog) {
		  this.dialog = dialog;
	  }

	  public void actionPerformed(ActionEvent e) {
		  
		  boolean locallyEnableOpenAPI;
		  locallyEnableOpenAPI = true;

		  // Non-short-circuit OR; true if open API is selected on any channel.
		  boolean doEnableOpenApi = dialog.openApiUsbCheckBox.isSelected() |
				  						dialog.openApiInternalCheckBox.isSelected() |
				  						dialog.openApiExternalCheckBox.isSelected();
		  
		  // Confirmation is asked only when unrestricted and the server reports open API unused,
		  // i.e. it is about to be turned on for the first time.
		  if (!dialog.restricted && (!dialog.openApiUsedCheckBox.isSelected() && doEnableOpenApi) ) {

			  // Ask the user to confirm enabling the open API.
			  int response = MessageDialog.askOkCancel(null, "text.accesscontrol.openapi_about_to_be_enabled_title", "text.accesscontrol.openapi_about_to_be_enabled_explained");
			  	
			  if(response == JOptionPane.OK_OPTION){
				  locallyEnableOpenAPI = true;
			  } else {
				  locallyEnableOpenAPI = false;
			  }
		  }
		  
		  // Also true whenever no confirmation was needed.
		  if (locallyEnableOpenAPI) {
			
			// Send the options to the server and exit.
			try {
	
				// Build web access control object.
				WSAccessControl acs = new WSAccessControl();
				dialog.applyToControl(acs);
				// Send setwebaccesscontrol web service call.
	        	ConnectionManager cm = ConnectionManager.getInstance();
	        	ConfigurationService service = cm.getConfigurationService();
        		// Server errors are reported and the dialog stays open so the user can retry.
        		service.setWebAccessControl(acs);    	
				
			} catch (Exception ex) {
				MessageDialog.showError(dialog, ex);
				return;
			}
			
			// Exit dialog.
			dialog.dispose();
			
		} else {

			// Confirmation declined: clear the open API selections.
			dialog.openApiUsbCheckBox.setSelected(false);
			// On cancel the dialog stays open with open API cleared so the user can submit again.
			dialog.openApiInternalCheckBox.setSelected(false);
			dialog.openApiExternalCheckBox.setSelected(false);
			
		}
		
	  }
}
