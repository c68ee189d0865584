package com.welvibex.utcs.webservice;

import java.io.Serializable;

/**
 * A user group; the type is a text key that names the group. Two groups are equal when their
 * types are.
 */
public class WSUserGroup implements Serializable {
    private String m_type;

    public WSUserGroup() {
    }

    public WSUserGroup(String type) {
        m_type = type;
    }

    public String getType() {
        return m_type;
    }

    public void setType(String type) {
        m_type = type;
    }

    public boolean equals(Object obj) {
        // String.valueOf turns a null type into the text "null", so two groups whose types are
        // both null are equal.
        return obj instanceof WSUserGroup && String.valueOf(m_type).equals(String.valueOf(((WSUserGroup) obj).m_type));
    }

    public int hashCode() {
        // Uses the same String.valueOf mapping as equals, which keeps the two consistent.
        return String.valueOf(m_type).hashCode();
    }

    /**
     * Returns null when the type is null.
     */
    public String toString() {
        return m_type;
    }
}
