package com.welvibex.net;

public final class Limits {
	
	public static int timeoutSeconds = 30;
	public static int retryCount = 2;
	
	private Limits() {
	}

}
