package com.welvibex.utcs.webservice;

import java.io.Serializable;

/**
 * SMS modem settings; m_powerdownNumber holds the PhoneNumberPicker selection string.
 */
public class WSSMSModemSettings implements Serializable {
    public String m_powerupMessage;
    public String m_powerdownMessage;
    /**
     * Holds the PhoneNumberPicker selection string, not necessarily a bare phone number.
     */
    public String m_powerdownNumber;
    public boolean m_relaySMS;
    public boolean m_forceStandAloneMode;
    public boolean m_sendLowBatteryNotification;
}
