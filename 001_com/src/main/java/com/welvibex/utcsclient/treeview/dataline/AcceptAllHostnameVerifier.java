package com.welvibex.utcsclient.treeview.dataline;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * Simple hostname verifier that always returns true.
 */
final class AcceptAllHostnameVerifier implements HostnameVerifier {
	
	
	public boolean verify( String hostname, SSLSession session ) {
		return true;
	}

	
}
