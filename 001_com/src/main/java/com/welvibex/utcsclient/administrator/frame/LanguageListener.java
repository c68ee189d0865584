/*
 * Shows the modal language dialog and, once it closes, sends the chosen locale's language code to
 * the server if a connection is open.
 */
package com.welvibex.utcsclient.administrator.frame;

import com.welvibex.utcs.webservice.ConfigurationService;
import com.welvibex.utcs.webservice.InvokeException;
import com.welvibex.utcsclient.dispatch.ConnectionManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.UndeclaredThrowableException;
import java.util.Locale;

class LanguageListener implements ActionListener {

	final MainFrame owner;

	LanguageListener(MainFrame a_owner) {
		super();
		owner = a_owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.showDialog(owner.languagePanel);
		// Update server language if successfully connected 
		
		final Locale l = owner.languagePanel.getSelectedLocale();
		// Because the dialog is modal, showDialog returns only after the user closes it, so the
		// selection read here is final.
		if( l != null ) {
			final ConnectionManager c = ConnectionManager.getInstance();
			if( c != null && c.isConnected() ) {
				// Errors from the remote call are caught and ignored, so the client language can
				// change while the server keeps its previous one.
				try {
					final ConfigurationService svc = c.getConfigurationService();
					if( svc != null ) {
						svc.setServerLanguage( l.getLanguage() );
					}
				} catch( InvokeException ignore ) {
				} catch( UndeclaredThrowableException ignore ) {
				}
			}
		}
	}
}
