/*
 * Supplies an X509TrustManager that forwards every client and server certificate check, and the
 * list of accepted issuers, to the first X509TrustManager produced by the platform's default
 * TrustManagerFactory. That delegate is looked up once, when the class is initialised, and all
 * instances share it.
 */
package com.welvibex.utcsclient.treeview.dataline;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Simple trust manager that hands every check to the platform's default trust manager (the JVM's
 * trust store)...
 */ 
final class AcceptAllTrustManager implements X509TrustManager {

	/**
	 * Resolved during class initialisation, so an exception from the lookup makes the class fail
	 * to initialise and no instance can be created.
	 */
	private static final X509TrustManager DEFAULT_MANAGER = defaultTrustManager();

	private static X509TrustManager defaultTrustManager() {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance( TrustManagerFactory.getDefaultAlgorithm() );
			// Passing a null KeyStore makes the factory load the JVM's default trust store.
			factory.init( (KeyStore) null );
			TrustManager[] managers = factory.getTrustManagers();
			for( int i = 0; i < managers.length; i++ ) {
				if( managers[i] instanceof X509TrustManager )
					return (X509TrustManager) managers[i];
			}
		}
		catch( GeneralSecurityException x ) {
			throw new IllegalStateException( x );
		}
		// Reached only when the factory returned no X509TrustManager at all.
		throw new IllegalStateException( "No X509TrustManager available" );
	}
	
	public X509Certificate[] getAcceptedIssuers() {
		return DEFAULT_MANAGER.getAcceptedIssuers();
	}


	public void checkClientTrusted( X509Certificate[] arg0, String arg1) throws CertificateException {
		DEFAULT_MANAGER.checkClientTrusted( arg0, arg1 );
	}


	public void checkServerTrusted( X509Certificate[] arg0, String arg1) throws CertificateException {
		DEFAULT_MANAGER.checkServerTrusted( arg0, arg1 );
	}	
	
	
}
