/*
 * Stand-in for the home-automation controller device (which can't be had here), written for running and
 * testing the client programs. Part of the stand-in controller server in package standin.
 */
package standin;

import com.welvibex.utcs.webservice.WSSMSModemInfo;
import com.welvibex.utcs.webservice.WSSMSModemSettings;
import com.welvibex.utcs.webservice.WSSMSModemStatus;

/** SMSModemService: the GSM modem of the sample project (info, status, settings, reset). */
public final class SMSModemHandler {

    private final Device device;

    SMSModemHandler(Device device) {
        this.device = device;
    }

    public WSSMSModemInfo getSMSModemInfo() {
        WSSMSModemInfo i = new WSSMSModemInfo();
        i.setDetected(true);
        i.setSerialNumber("GSM-2211");
        i.setProductionDate("2025-03-14");
        i.setFirmwareVersion("2.4");
        i.setHardwareRevision("B");
        i.setGSMChipVersion("M95 R2");
        i.setIMEINumber("356938035643809");
        return i;
    }

    public WSSMSModemStatus getSMSModemStatus() {
        synchronized (device) {
            WSSMSModemStatus s = new WSSMSModemStatus();
            boolean restarting = System.currentTimeMillis() - device.smsModemResetAt < 10000;
            s.setModemStatus(restarting ? "restarting" : device.smsSettings.m_forceStandAloneMode ? "stand-alone" : "ready");
            s.setMobileOperator(restarting ? "" : "Demo Mobile");
            s.setMobileNumber(restarting ? "" : "+4587654321");
            s.setAntennaCoverage(restarting ? "0" : "4");
            return s;
        }
    }

    public WSSMSModemSettings getSMSModemSettings() {
        synchronized (device) {
            return device.smsSettings;
        }
    }

    public void setSMSModemSettings(WSSMSModemSettings settings) {
        synchronized (device) {
            if (settings == null) {
                throw new Device.Rejected("no SMS modem settings");
            }
            device.smsSettings = settings;
        }
    }

    public void resetSMSModem() {
        synchronized (device) {
            device.smsModemResetAt = System.currentTimeMillis();
        }
    }
}
