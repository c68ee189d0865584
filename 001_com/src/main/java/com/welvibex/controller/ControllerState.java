/*
 * Fixed set of controller states, each holding a text key; the key drives toString, equality and
 * hashing. The web-service conversions wrap and unwrap only that key. A state rebuilt through
 * fromWSControllerState is a new object, but it still equals the constant with the same key.
 */
package com.welvibex.controller;

import com.welvibex.utcs.webservice.WSControllerState;

import java.io.Serializable;

public final class ControllerState implements Serializable
{
	public static final ControllerState FAILED = new ControllerState("text.ctrl.state.failed");
	public static final ControllerState READY = new ControllerState("text.ctrl.state.ready");
	public static final ControllerState INITIALIZE = new ControllerState("text.ctrl.state.initialize");
	public static final ControllerState RF_CONFIGURATION = new ControllerState("text.ctrl.state.rfconfiguration");
	public static final ControllerState UNINITIALIZED = new ControllerState("text.ctrl.state.uninitialized");
	private String stateText;
	private static final long serialVersionUID = 4572652497523564278L;

	/**
	 * Constructor
	 * 
	 * @param _state the state text
	 */
	private ControllerState(final String _state)
	{
		this.stateText = _state;
	}

	public static boolean isRfConfiguration(final ControllerState _state)
	{
		if (_state != null)
		{
			// Compares by key rather than identity, so a copy made by fromWSControllerState is
			// still recognised as RF_CONFIGURATION.
			return _state.equals(RF_CONFIGURATION);
		}
		return false;
	}

	/**
	 * Returns the state text
	 * 
	 * @return the state text
	 */
	public String getText()
	{
		return this.stateText;
	}

	public String toString()
	{
		return "ControllerState: " + this.stateText;
	}

	public WSControllerState toWSControllerState()
	{
		return new WSControllerState(stateText);
	}

	public static ControllerState fromWSControllerState(final WSControllerState pWSCState)
	{
		// Returns a new instance, not one of the constants, so callers must compare with equals
		// rather than ==.
		return new ControllerState(pWSCState.getState());
	}

	public int hashCode()
	{
		// Hashes the same key that equals compares, so equal states always hash alike.
		return this.stateText.hashCode();
	}
	

	public boolean equals(final Object _other)
	{
		if (_other instanceof ControllerState)
		{
			return this.stateText.equals(((ControllerState)_other).getText());
		}
		else
		{
			return false;
		}
	}
}
