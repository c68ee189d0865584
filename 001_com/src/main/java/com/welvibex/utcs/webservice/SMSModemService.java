/*
 * Reads the SMS modem's identity, status and settings, writes its settings, and resets the modem.
 */
package com.welvibex.utcs.webservice;

/**
 * The controller's SMS modem.
 */
public interface SMSModemService {

	public WSSMSModemInfo getSMSModemInfo();

	public WSSMSModemStatus getSMSModemStatus();

	public WSSMSModemSettings getSMSModemSettings();

	public void setSMSModemSettings(WSSMSModemSettings settings);

	public void resetSMSModem();

}
