package com.welvibex.utcsclient.treeview.dataline;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Simple hostname verifier that delegates to the platform default verifier of the time this
 * class was loaded.
 */
final class AcceptAllHostnameVerifier implements HostnameVerifier {
	// Taken before this class is set as the default, which would make the call recurse.
	private static final HostnameVerifier DEFAULT_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();
	
	/**
	 * The result depends only on the verifier captured when this class loaded; later changes to
	 * the platform default are not seen here.
	 */
	public boolean verify( String hostname, SSLSession session ) {
		return DEFAULT_VERIFIER.verify( hostname, session );
	}

	
}
