package com.welvibex.utcsclient.widget.action;

/**
 * Represents an "action" that we choose to have an execute at time of activation and another execute on
 * release for example to accomplish a press-and-hold behavior.
 */
public interface Activatable
{

	/**
     * Called at the time of first click of an Activatable.
     */
    public void activate();

    /**
     * Called at time of release of the mouse of an Activatable to reset its state to default.
     */
    public void deactivate();

}
