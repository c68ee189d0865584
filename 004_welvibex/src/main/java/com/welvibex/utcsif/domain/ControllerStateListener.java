package com.welvibex.utcsif.domain;

/**
 * Interface ControllerStateListener  
 * 
 */

public interface ControllerStateListener 
{
    /**
     * Alert the listener that the state has changed.
     * @param state  The new state of the associated listener.
     */
    public void onControllerStateChanged(ControllerState state);
}
