package com.welvibex.utcsclient.sceneview.mainframe;

import com.welvibex.controller.ControllerState;
import com.welvibex.controller.ControllerStateListener;

/**
 * Listens for a state change of the controller
 */
class ControllerStateHandler implements ControllerStateListener
{
	/**
	 * Holds the previous state, so a READY that follows an RF configuration state does not
	 * reconnect the UI.
	 */
	volatile ControllerState lastState;
	
	final MainFrame owner;
	
	/**
	 * Default constructor
	 * @param owner The main frame which displays the controller state
	 */
	ControllerStateHandler(MainFrame owner)
	{
		this.owner = owner;
		lastState = null;
	}

	/*
	 * (non-Javadoc)
	 * @see com.welvibex.controller.ControllerStateListener#onStateChanged(com.welvibex.controller.ControllerState)
	 */
	public void onStateChanged(ControllerState state)
	{
		// Changes are ignored until login is complete, and after disconnect.
		if (!owner.connected) {
			return;
		}
		if (!ControllerState.isRfConfiguration(state))
		{
			if (ControllerState.READY.equals(state)) {
				// READY reloads the project only when the previous state was not RF configuration.
				if (!ControllerState.isRfConfiguration(lastState)) {
					owner.onConnected();
				}
			}
			else {
				owner.showControllerState(state);
			}
		}
		// RF configuration states show nothing but are still recorded as the last state.
		lastState = state;
	}
}
