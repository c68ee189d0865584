/*
 * Checks each HTTPS hostname by passing it to the verifier that HttpsURLConnection reported as its
 * default when this class was first initialized, and returns that verifier's answer unchanged.
 */
package com.welvibex.utcsclient.dispatch;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class AcceptAllHostnameVerifier implements HostnameVerifier {
	// 在本类被设为默认之前取得系统默认的校验器
	private static final HostnameVerifier DEFAULT_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

	public boolean verify(String hostname, SSLSession session) {
		return DEFAULT_VERIFIER.verify(hostname, session);
	}
}
