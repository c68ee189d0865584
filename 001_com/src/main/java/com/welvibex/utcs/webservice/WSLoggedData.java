/*
 * Holds one logged entry: an int id, a long timestamp and the value as text, set through the
 * constructor or setters.
 */
package com.welvibex.utcs.webservice;

import java.io.Serializable;

/**
 * One logged value of a resource; timestamp in milliseconds.
 */
public class WSLoggedData implements Serializable {
    private int m_id;
    /**
     * A long, so a millisecond count past the int limit of about 24.8 days still fits.
     */
    private long m_timestamp;
    /**
     * The value is kept as text, not as a WSResourceValue.
     */
    private String m_value;

    public WSLoggedData() {
    }

    public WSLoggedData(int id, long timestamp, String value) {
        m_id = id;
        m_timestamp = timestamp;
        m_value = value;
    }

    public int getId() {
        return m_id;
    }

    public void setId(int value) {
        m_id = value;
    }

    public long getTimestamp() {
        return m_timestamp;
    }

    public void setTimestamp(long value) {
        m_timestamp = value;
    }

    public String getValue() {
        return m_value;
    }

    public void setValue(String value) {
        m_value = value;
    }
}
