/*
 * Holds four text fields reported for the SMS modem: operator, mobile number, antenna coverage and
 * modem status, each with a getter and setter.
 */
package com.welvibex.utcs.webservice;

import java.io.Serializable;

/**
 * Status of the SMS modem.
 */
public class WSSMSModemStatus implements Serializable {
    /**
     * Every field is a plain string, so coverage and status arrive as text, not as numbers or enum
     * values.
     */
    private String m_mobileOperator;
    private String m_mobileNumber;
    private String m_antennaCoverage;
    private String m_modemStatus;

    /**
     * All four fields start null until the setters fill them.
     */
    public WSSMSModemStatus() {
    }

    public String getMobileOperator() {
        return m_mobileOperator;
    }

    public void setMobileOperator(String value) {
        m_mobileOperator = value;
    }

    public String getMobileNumber() {
        return m_mobileNumber;
    }

    public void setMobileNumber(String value) {
        m_mobileNumber = value;
    }

    public String getAntennaCoverage() {
        return m_antennaCoverage;
    }

    public void setAntennaCoverage(String value) {
        m_antennaCoverage = value;
    }

    public String getModemStatus() {
        return m_modemStatus;
    }

    public void setModemStatus(String value) {
        m_modemStatus = value;
    }
}
