/*
 * Stand-in for the home-automation controller device (which can't be had here), written for running and
 * testing the client programs. Part of the stand-in controller server in package standin.
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;

import com.welvibex.utcs.webservice.WSAccessControl;
import com.welvibex.utcs.webservice.WSEmailControlConnectionStatus;
import com.welvibex.utcs.webservice.WSEmailControlSettings;
import com.welvibex.utcs.webservice.WSFile;
import com.welvibex.utcs.webservice.WSInetAddress;
import com.welvibex.utcs.webservice.WSNetworkSettings;
import com.welvibex.utcs.webservice.WSNotificationMessage;
import com.welvibex.utcs.webservice.WSNotificationMessageSendResult;
import com.welvibex.utcs.webservice.WSSMTPSettings;
import com.welvibex.utcs.webservice.WSSystemInfo;
import com.welvibex.utcs.webservice.WSUser;
import com.welvibex.utcs.webservice.WSWLanCell;
import com.welvibex.utcs.webservice.WSWLanInterface;
import com.welvibex.utcs.webservice.WSWLanSettings;

/**
 * ConfigurationService: system info, network, WLAN, DNS, SMTP, e-mail control and web access settings (stored and
 * read back), the SMTP and POP3 connection tests, the user log, the server language and the delayed reboot.
 */
public final class ConfigurationHandler {

    private static final long PRODUCTION_DATE = 1735732800000L; // 2025-01-01 12:00 UTC
    private static final long SOFTWARE_DATE = 1764590400000L; // 2025-12-01 12:00 UTC

    private final Device device;

    ConfigurationHandler(Device device) {
        this.device = device;
    }

    public WSSystemInfo getSystemInfo() {
        synchronized (device) {
            WSSystemInfo info = new WSSystemInfo();
            info.brand = "LK";
            info.version = Device.clientVersion();
            info.productionDate = new Date(PRODUCTION_DATE);
            info.swDate = new Date(SOFTWARE_DATE);
            info.realtimeclock = new Date(device.now());
            info.uptime = System.currentTimeMillis() - device.bootTime;
            info.hwRevision = "4";
            info.serialNumber = "SI-0000-4711";
            info.applicationIsWithoutViewer = false;
            info.datalineVersion = "2.1";
            info.rfModuleSoftwareVersion = "1.3";
            info.rfModuleSerialNumber = "RF-0815";
            return info;
        }
    }

    public void setServerLanguage(String language) {
        synchronized (device) {
            device.serverLanguage = language;
        }
    }

    public WSNetworkSettings getNetworkSettings() {
        synchronized (device) {
            return device.network;
        }
    }

    public boolean setNetworkSettings(WSNetworkSettings s) {
        synchronized (device) {
            if (s == null || !NetChecks.isIPv4(s.ipAddress) || !NetChecks.isIPv4(s.netmask)
                    || !NetChecks.isIPv4(s.gateway) || !NetChecks.isPort(s.httpPort) || !NetChecks.isPort(s.httpsPort)
                    || s.httpPort == s.httpsPort) {
                return false;
            }
            device.network = s;
            device.log(Device.LOG_SYSTEM, "Network settings changed: " + s.ipAddress);
            return true;
        }
    }

    public WSWLanInterface getWLanInterface() {
        synchronized (device) {
            WSWLanInterface i = new WSWLanInterface();
            i.name = "wlan0";
            i.ssid = device.wlan.enabled ? device.wlan.ssid : "";
            i.connected = false;
            for (WSWLanCell c : device.wlanCells) {
                if (device.wlan.enabled && c.ssid.equals(device.wlan.ssid)) {
                    i.connected = true;
                }
            }
            i.quality = i.connected ? "70" : "0";
            return i;
        }
    }

    public WSWLanCell[] getWLanScan() {
        synchronized (device) {
            return device.wlanCells.toArray(new WSWLanCell[0]);
        }
    }

    public WSWLanSettings getWLanSettings() {
        synchronized (device) {
            return device.wlan;
        }
    }

    public boolean setWLanSettings(WSWLanSettings s) {
        synchronized (device) {
            if (s == null || (s.enabled && (s.ssid == null || s.ssid.isEmpty()))
                    || (s.ipAddress != null && !s.ipAddress.isEmpty() && !NetChecks.isIPv4(s.ipAddress))) {
                return false;
            }
            device.wlan = s;
            return true;
        }
    }

    public WSInetAddress[] getDNSServers() {
        synchronized (device) {
            return new WSInetAddress[] {device.dns1, device.dns2};
        }
    }

    public void setDNSServers(WSInetAddress dnsServerAddress, WSInetAddress alternativeDnsServerAddress) {
        synchronized (device) {
            if (dnsServerAddress == null) {
                throw new Device.Rejected("a DNS server address is needed");
            }
            device.dns1 = dnsServerAddress;
            device.dns2 = alternativeDnsServerAddress;
        }
    }

    public WSSMTPSettings getSMTPSettings() {
        synchronized (device) {
            return device.smtp;
        }
    }

    public void setSMTPSettings(WSSMTPSettings s) {
        synchronized (device) {
            if (s == null || (s.hostname != null && !s.hostname.isEmpty() && !NetChecks.isPort(s.hostport))) {
                throw new Device.Rejected("invalid SMTP settings");
            }
            device.smtp = s;
        }
    }

    /** Connects to the SMTP server given and sends the message; the result tells how far it got. */
    public WSNotificationMessageSendResult testSendMessage(WSNotificationMessage message, String smtpServer,
            int smtpPort, String username, String password, boolean ssl) {
        WSNotificationMessageSendResult r = NetChecks.sendMail(message, smtpServer, smtpPort, username, password, ssl);
        if (message != null) {
            synchronized (device) {
                message.date = Device.toWSDate(device.now(), device.localZone());
                message.delivered = r.attemptSucceeded;
                device.notifications.add(message);
            }
        }
        return r;
    }

    public WSEmailControlSettings getEmailControlSettings() {
        synchronized (device) {
            return device.emailControl;
        }
    }

    public boolean setEmailControlSettings(WSEmailControlSettings s) {
        synchronized (device) {
            if (s == null || (s.serverIPAddress != null && !s.serverIPAddress.isEmpty()
                    && !NetChecks.isPort(s.serverPortNumber)) || s.pollInterval < 0) {
                return false;
            }
            device.emailControl = s;
            return true;
        }
    }

    public void setEmailControlEnabled(boolean flag) {
        synchronized (device) {
            device.emailControlEnabled = flag;
        }
    }

    public boolean getEmailControlEnabled() {
        synchronized (device) {
            return device.emailControlEnabled;
        }
    }

    /** Logs in to the POP3 server of the settings. */
    public WSEmailControlConnectionStatus testSettingsNow(WSEmailControlSettings s) {
        return NetChecks.pop3Login(s);
    }

    public WSAccessControl getWebAccessControl() {
        synchronized (device) {
            return device.accessControl;
        }
    }

    public void setWebAccessControl(WSAccessControl s) {
        synchronized (device) {
            if (s == null) {
                throw new Device.Rejected("no access control settings");
            }
            // the controller's own values, which the client does not send, are kept; the Open API
            // counts as used from the first time it is turned on
            s.m_openapi_used = device.accessControl.m_openapi_used
                    || s.m_openapi_usb || s.m_openapi_internal || s.m_openapi_external;
            s.m_serverstatus_usb = device.accessControl.m_serverstatus_usb;
            s.m_serverstatus_internal = device.accessControl.m_serverstatus_internal;
            s.m_serverstatus_external = device.accessControl.m_serverstatus_external;
            device.accessControl = s;
        }
    }

    public void delayedReboot(int delay) {
        device.reboot(delay);
        synchronized (device) {
            Session s = Session.CURRENT.get();
            device.log(Device.LOG_SYSTEM, "Restart requested by "
                    + (s == null ? "?" : ((WSUser) s.user).username));
        }
    }

    /**
     * The user log lines newer than the ones named by lastFileName (the name handed out with the previous
     * answer), newest first; null when there is nothing new. The client passes (last file name, 0, language).
     */
    public WSFile getUserLog(String lastFileName, int maxSize, String language) {
        synchronized (device) {
            int from = 0;
            String prefix = "userlog-" + device.userLogGeneration + "-";
            if (lastFileName != null && lastFileName.startsWith(prefix)) {
                try {
                    from = Math.min(Integer.parseInt(lastFileName.substring(prefix.length())), device.userLog.size());
                } catch (NumberFormatException e) {
                    from = 0;
                }
            }
            List<String> lines = device.userLog.subList(from, device.userLog.size());
            if (lines.isEmpty()) {
                return null;
            }
            StringBuilder text = new StringBuilder();
            for (int i = lines.size() - 1; i >= 0; i--) {
                text.append(lines.get(i)).append('\n');
            }
            byte[] bytes = text.toString().getBytes(StandardCharsets.UTF_8);
            if (maxSize > 0 && bytes.length > maxSize) {
                bytes = java.util.Arrays.copyOf(bytes, maxSize);
            }
            return new WSFile(bytes, prefix + device.userLog.size());
        }
    }

    public void clearUserLog() {
        synchronized (device) {
            device.userLog.clear();
            device.userLogGeneration++;
        }
    }
}
