package com.welvibex.utcsclient.logging;

import java.util.Date;

/**
 * This class implements a time stamp as string value, which can be
 * rebuilt periodically, depending on the maxAge parameter set.
 * 
 */
class TimeStamp {
	/** Last time at which we refreshed the cached text. */
	private long	lastRefresh = 0L;

	/** 
	 * Cached version of the text. As long as the maxAge is not exceeded,
	 * we return this cached string, rather than formatting a new Date
	 * on every call.
	 */
	private String 	cachedText;

	/** Number of milliseconds after which we want to get the time again. */
	private long maxAge = 1000;
	private final long createdAt;
	final LogManager manager;

	/** 
	 * Constructor - default parameter for maxAge is 1000 milliseconds
	 * 
	 */
	public TimeStamp(LogManager manager) {
		this.manager = manager;
		this.createdAt = System.currentTimeMillis();
	}

	/** 
	 * Constructor
	 * 
	 * @param maxAge the maximum number of milliseconds between
	 * a getText call, and an internal rebuild of the timestamp text.
	 */
	public TimeStamp(LogManager manager, long maxAge) {
		this.manager = manager;
		this.createdAt = System.currentTimeMillis();
		this.maxAge = maxAge;
		refresh();
	}

	/**
	 * Get the time as text
	 * @return the formatted text.
	 */
	public String getText() {
		// With the one-argument constructor lastRefresh starts at 0, so the first call always
		// refreshes. The text can be up to maxAge stale: calls at 0 ms and 1000 ms after a refresh
		// return the same string.
		if(System.currentTimeMillis() - lastRefresh > maxAge) {
			refresh();
		}
		return cachedText;
	}

	/**
	 * Get the elapsed time since creation as long value.
	 * @return the elapsed milliseconds since the instance was created.
	 */
	public long getElapsedMillis() {
		// Elapsed time is measured from this object's construction, which for LogManager is its
		// own creation.
		return System.currentTimeMillis() - createdAt;
	}

	/**
	 * Internally refresh the cached time text.
	 */
	private void refresh() {
		lastRefresh = System.currentTimeMillis();
		// Date.toString uses the default time zone and resolves only to whole seconds.
		cachedText = new Date().toString();
	}

}
