/*
 * Describes the SMS modem: a detected flag and six text fields for serial number, production date,
 * firmware version, hardware revision, GSM chip version and IMEI, each with a getter and setter.
 */
package com.welvibex.utcs.webservice;

import java.io.Serializable;

/**
 * Identity of the SMS modem; detected is false when there is none.
 */
public class WSSMSModemInfo implements Serializable {
    /**
     * Read this first; when it is false, no modem was found for the text fields to describe.
     */
    private boolean m_detected;
    /**
     * Every identity field is a string, the production date included, so no parsing or format
     * check happens here.
     */
    private String m_serialNumber;
    private String m_productionDate;
    private String m_firmwareVersion;
    private String m_hardwareRevision;
    private String m_GSMChipVersion;
    private String m_IMEINumber;

    /**
     * Starts with detected false and every text field null; no constructor fills them, only the
     * setters.
     */
    public WSSMSModemInfo() {
    }

    public boolean getDetected() {
        return m_detected;
    }

    public void setDetected(boolean value) {
        m_detected = value;
    }

    public String getSerialNumber() {
        return m_serialNumber;
    }

    public void setSerialNumber(String value) {
        m_serialNumber = value;
    }

    public String getProductionDate() {
        return m_productionDate;
    }

    public void setProductionDate(String value) {
        m_productionDate = value;
    }

    public String getFirmwareVersion() {
        return m_firmwareVersion;
    }

    public void setFirmwareVersion(String value) {
        m_firmwareVersion = value;
    }

    public String getHardwareRevision() {
        return m_hardwareRevision;
    }

    public void setHardwareRevision(String value) {
        m_hardwareRevision = value;
    }

    public String getGSMChipVersion() {
        return m_GSMChipVersion;
    }

    public void setGSMChipVersion(String value) {
        m_GSMChipVersion = value;
    }

    public String getIMEINumber() {
        return m_IMEINumber;
    }

    public void setIMEINumber(String value) {
        m_IMEINumber = value;
    }
}
