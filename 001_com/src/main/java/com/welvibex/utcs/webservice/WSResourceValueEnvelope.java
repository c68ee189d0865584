/*
 * Wraps one WSResourceValue with the id of its resource and a runtime flag, so any concrete value
 * type travels in the same bean.
 */
package com.welvibex.utcs.webservice;

import com.welvibex.utcs.webservice.values.WSResourceValue;
import java.io.Serializable;

/**
 * A resource value with its resource id; isValueRuntime tells a runtime value from an initial value.
 */
public class WSResourceValueEnvelope implements Serializable {
    private int m_resourceID;
    private boolean m_isValueRuntime;
    /**
     * Typed as the abstract base; callers reach the concrete type by passing a
     * WSResourceValueVisitor to visit.
     */
    private WSResourceValue m_value;

    /**
     * Only a no-argument constructor exists, so all three fields are set through setters.
     */
    public WSResourceValueEnvelope() {
    }

    public int getResourceID() {
        return m_resourceID;
    }

    public void setResourceID(int value) {
        m_resourceID = value;
    }

    public boolean getIsValueRuntime() {
        return m_isValueRuntime;
    }

    public void setIsValueRuntime(boolean value) {
        m_isValueRuntime = value;
    }

    public WSResourceValue getValue() {
        return m_value;
    }

    public void setValue(WSResourceValue value) {
        m_value = value;
    }
}
