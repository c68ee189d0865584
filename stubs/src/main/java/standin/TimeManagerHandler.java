/*
 * Stand-in for the home-automation controller device (which can't be had here), written for running and
 * testing the client programs. Part of the stand-in controller server in package standin.
 */
package standin;

import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import com.welvibex.utcs.webservice.WSDate;
import com.welvibex.utcs.webservice.WSTimeManagerSettings;
import com.welvibex.utcs.webservice.WSTimeServerConnectionResult;

/** TimeManagerService: the controller clock and its time settings, and the time server test. */
public final class TimeManagerHandler {

    /** Countries whose holiday calendar the controller can fetch online. */
    private static final List<String> CALENDARS = Arrays.asList("DK", "SE", "NO", "FI", "DE", "GB", "NL", "FR");

    private final Device device;

    TimeManagerHandler(Device device) {
        this.device = device;
    }

    public WSDate getCurrentLocalTime() {
        synchronized (device) {
            return Device.toWSDate(device.now(), device.localZone());
        }
    }

    public WSTimeManagerSettings getSettings() {
        synchronized (device) {
            device.time.timeAndDateInUTC = Device.toWSDate(device.now(), TimeZone.getTimeZone("UTC"));
            return device.time;
        }
    }

    /** 0 = set, 1 = the time or a setting is invalid, 2 = no online calendar for the country. */
    public int setSettings(WSTimeManagerSettings s) {
        synchronized (device) {
            if (s == null || s.gmtOffsetInHours < -12 || s.gmtOffsetInHours > 14
                    || (s.synchroniseTimeAgainstServer && (s.serverName == null || s.serverName.trim().isEmpty()
                            || s.syncIntervalInHours <= 0))) {
                return 1;
            }
            Long manual = null;
            if (s.timeAndDateInUTC != null && !s.synchroniseTimeAgainstServer) {
                manual = Device.toMillis(s.timeAndDateInUTC, TimeZone.getTimeZone("UTC"));
                if (manual == null) {
                    return 1;
                }
            }
            if (s.online_calendar_update_online && (s.online_calendar_country == null
                    || !CALENDARS.contains(s.online_calendar_country))) {
                return 2;
            }
            if (manual != null) {
                device.clockOffset = manual - System.currentTimeMillis();
            } else if (s.synchroniseTimeAgainstServer) {
                WSTimeServerConnectionResult r = NetChecks.sntp(s.serverName);
                if (r.connectionWasSuccessful) {
                    device.clockOffset = r.dateFromServer - System.currentTimeMillis();
                }
            }
            // the calendar's expiry is the controller's own value; the client sends 0
            s.online_calendar_valid_until = device.time.online_calendar_valid_until;
            device.time = s;
            device.log(Device.LOG_SYSTEM, "Time settings changed");
            return 0;
        }
    }

    public WSTimeServerConnectionResult getTimeFromServer(String hostName) {
        return NetChecks.sntp(hostName);
    }

    public long getUptime() {
        synchronized (device) {
            return System.currentTimeMillis() - device.bootTime;
        }
    }
}
