/*
 * Reacts to connection events. On login it takes the resource interaction service and resource
 * value manager from the ConnectionManager singleton and passes both to the host view's goOnline.
 * Every other event only prints a console line.
 */
package com.welvibex.utcsclient.treeview.dataline;

import com.welvibex.utcs.webservice.ResourceInteractionService;
import com.welvibex.utcsclient.dispatch.ConnectionManager;
import com.welvibex.utcsclient.dispatch.ConnectionObserver;

final class ConnectionEventHandler implements ConnectionObserver {
	
	final DatalineTreeView host;
	
	ConnectionEventHandler( DatalineTreeView host ) {
		this.host = host;
	}
	
	

	/**
	 * The parameter named host hides the field, so the view is reached as this.host; port, secure
	 * and cId are not used here.
	 */
	public void onLoggedIn( 
		boolean secure, String host, int port, String cId 
	) {

		System.out.println( "Connected!" );
		
		ConnectionManager 
			stFac = ConnectionManager.getInstance();
		
		ResourceInteractionService
			resources = stFac.getResourceInteractionService();

		this.host.goOnline( resources, stFac.getResourceValueManager() );
		
	}	


	public void onAuthenticationFailed( 
		boolean secure, String host, int port, String cId 
	) {

		System.out.println( "Failed!" );
		
	}


	public void onDisconnected() {
		
		System.out.println( "Disconnect!" );
		
	}


	public void onRestricted( 
		boolean secure, String host, int port, String cId 
	) {
		
		System.out.println( "con failed!" );
		
	}


	public void onConnecting( boolean secure, String host, int port ) {
		
		System.out.println( "connecting..." );
		
	}


	public void onError( 
		boolean secure, String host, int port, String cId 
	) {

		System.out.println( "denied!" );
		
	}

	
}
