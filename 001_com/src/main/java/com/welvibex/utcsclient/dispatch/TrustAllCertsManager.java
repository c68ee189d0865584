/*
 * X509 trust manager that looks up the platform's default X509TrustManager once, when the class is
 * initialized. It forwards every accepted-issuers query and every client and server certificate
 * check to that manager, so each check passes or throws exactly as the default would.
 */
package com.welvibex.utcsclient.dispatch;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class TrustAllCertsManager implements X509TrustManager {
	private static final X509TrustManager DEFAULT_MANAGER = defaultTrustManager();

	// 取得系统默认的X509TrustManager
	private static X509TrustManager defaultTrustManager() {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the platform's default trust store.
			factory.init((KeyStore) null);
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
		// This is reached when the factory offers no X509 manager; like the wrapped security
		// exception, it makes the class's static initialization fail.
		throw new IllegalStateException("No X509TrustManager available");
	}

	public X509Certificate[] getAcceptedIssuers() {
		return DEFAULT_MANAGER.getAcceptedIssuers();
	}

	public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
		DEFAULT_MANAGER.checkClientTrusted(certs, authType);
	}

	public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
		DEFAULT_MANAGER.checkServerTrusted(certs, authType);
	}
}
