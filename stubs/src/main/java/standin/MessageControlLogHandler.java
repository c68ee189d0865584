/*
 * Stand-in for the home-automation controller device (which can't be had here), written for running and
 * testing the client programs. Part of the stand-in controller server in package standin.
 */
package standin;

import com.welvibex.utcs.webservice.WSMessageControlLogEntry;

/** MessageControlLogService: the log of the e-mail and SMS control messages the controller received. */
public final class MessageControlLogHandler {

    private final Device device;

    MessageControlLogHandler(Device device) {
        this.device = device;
    }

    public WSMessageControlLogEntry[] getEvents() {
        synchronized (device) {
            return device.controlLog.toArray(new WSMessageControlLogEntry[0]);
        }
    }

    public void emptyLog() {
        synchronized (device) {
            device.controlLog.clear();
        }
    }
}
