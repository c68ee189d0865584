package com.welvibex.utcsclient.treeview.dataline;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Simple trust manager that is trusting all certificates... 
 */ 
final class AcceptAllTrustManager implements X509TrustManager {

	
	public X509Certificate[] getAcceptedIssuers() {
		return null;
	}


	public void checkClientTrusted( X509Certificate[] arg0, String arg1) {

	}


	public void checkServerTrusted( X509Certificate[] arg0, String arg1) {

	}	
	
	
}
