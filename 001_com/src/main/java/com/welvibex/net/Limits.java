/*
 * Global network limits held in public static fields that any code may change.
 */
package com.welvibex.net;

public final class Limits {
	
	public static int maxSmsRecipients = 30;
	public static int retryCount = 2;
	
	private Limits() {
	}

}
