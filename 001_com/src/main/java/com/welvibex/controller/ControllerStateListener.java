package com.welvibex.controller;

/**
 * Classes implementing this interface provides a listener for controller state changes.
 */
public interface ControllerStateListener 
{
	/**
	 * This method gets called when the controller state has changed.
	 * @param newState the new state of the controller
	 */
	public void onStateChanged(ControllerState newState);

}
