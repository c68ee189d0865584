package com.welvibex.utcsclient.control;

/**
 * Something that can be activated and deactivated.
 */
public interface Activatable {

	/**
	 * Activates this object.
	 */
	public void activate();

	/**
	 * Deactivates this object.
	 */
	public void deactivate();

}
