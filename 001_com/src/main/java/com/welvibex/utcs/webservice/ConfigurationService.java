/*
 * Declares the configuration operations a bound client proxy offers: network, DNS, WLAN, SMTP and
 * e-mail control settings, user log access, system info, web access control, server language and a
 * delayed reboot.
 */
package com.welvibex.utcs.webservice;

public interface ConfigurationService {
	
	/**
	 * Interface fields are implicitly public, static and final, so this encoding name is a shared
	 * constant for callers.
	 */
	public static final String USERLOG_ENCODING = "UTF-8"; //$NON-NLS-1$

	public WSNetworkSettings getNetworkSettings();

	public boolean setNetworkSettings(WSNetworkSettings s);

	public void delayedReboot(int seconds);

	public WSFile getUserLog(String language, int maxSize, String fileEof);

	public void clearUserLog();

	public void setSMTPSettings(WSSMTPSettings s);

	public WSSMTPSettings getSMTPSettings();

	public WSSystemInfo getSystemInfo();

	public WSAccessControl getWebAccessControl();

	public void setWebAccessControl(WSAccessControl s);

	/**
	 * Only the two DNS methods declare InvokeException in their signatures.
	 */
	public WSInetAddress[] getDNSServers() throws InvokeException;

	public void setDNSServers(WSInetAddress dnsServerAddress, WSInetAddress alternativeDnsServerAddress) throws InvokeException;

	public void setEmailControlEnabled(boolean flag);

	public boolean getEmailControlEnabled();

	public WSEmailControlConnectionStatus testSettingsNow(WSEmailControlSettings s);

	public WSEmailControlSettings getEmailControlSettings();

	public boolean setEmailControlSettings(WSEmailControlSettings s);

	/**
	 * The two testSendMessage overloads differ by parameters: this one takes a secure server,
	 * port, credentials and an encryption flag, the other a server and credentials only.
	 */
	public WSNotificationMessageSendResult testSendMessage(WSNotificationMessage message, String smtpSecureServer, int smtpSecureServerPort,
			String smsSecureUsername, String smsSecurePassword, boolean encryption);

	public WSNotificationMessageSendResult testSendMessage(WSNotificationMessage message, String smsServer, String smsUsername, String smsPassword);

	public void setServerLanguage(String language);

	public WSWLanInterface getWLanInterface();

	public WSWLanCell[] getWLanScan();

	public WSWLanSettings getWLanSettings();

	public boolean setWLanSettings(WSWLanSettings s);

}
