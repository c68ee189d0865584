/*
 * Pairs a resource id with a dataline number in a serializable bean; both are plain ints with no
 * range checks.
 */
package com.welvibex.utcs.webservice;

import java.io.Serializable;

/**
 * A dataline input or output: its resource id and dataline number.
 */
public class WSDatalineResource implements Serializable {
    private int m_resourceID;
    private int m_datalineNumber;

    /**
     * Both fields stay zero until the setters or the two-argument constructor fill them, so zero
     * reads the same as unset.
     */
    public WSDatalineResource() {
    }

    public WSDatalineResource(int resourceID, int datalineNumber) {
        m_resourceID = resourceID;
        m_datalineNumber = datalineNumber;
    }

    public int getResourceID() {
        return m_resourceID;
    }

    public void setResourceID(int value) {
        m_resourceID = value;
    }

    public int getDatalineNumber() {
        return m_datalineNumber;
    }

    public void setDatalineNumber(int value) {
        m_datalineNumber = value;
    }
}
