/*
 * Holds two mutable static defaults: a limit of 30 and two retries.
 */
package com.welvibex.common;

public final class Defaults {

	private Defaults() {
	}

	public static int limit = 30;
	public static int retryCount = 2;
}
