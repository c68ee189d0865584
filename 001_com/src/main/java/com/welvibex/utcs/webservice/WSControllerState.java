/*
 * Wraps one controller-state text key in a serializable bean with a getter and setter.
 */
package com.welvibex.utcs.webservice;

import java.io.Serializable;

/**
 * Controller state, a text key such as "text.ctrl.state.ready".
 */
public class WSControllerState implements Serializable {
    private String m_state;

    /**
     * Leaves the state null until setState or the one-argument constructor fills it.
     */
    public WSControllerState() {
    }

    public WSControllerState(String state) {
        m_state = state;
    }

    public String getState() {
        return m_state;
    }

    public void setState(String value) {
        m_state = value;
    }
}
