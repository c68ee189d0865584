/*
 * Stand-in for the home-automation controller device (which can't be had here), written for running and
 * testing the client programs. Part of the stand-in controller server in package standin.
 */
package standin;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.welvibex.utcs.webservice.WSRFDevice;

/** AirlinkManagementService: battery state of the wireless products of the project, and RF configuration mode. */
public final class AirlinkManagementHandler {

    /** Battery level in percent below which a device counts as running out of battery. */
    private static final int LOW_BATTERY = 10;

    private final Device device;

    AirlinkManagementHandler(Device device) {
        this.device = device;
    }

    private List<Element> airlinkProducts() {
        List<Element> list = new ArrayList<>();
        NodeList nodes = device.projectDoc.getElementsByTagName("product_airlink");
        for (int i = 0; i < nodes.getLength(); i++) {
            list.add((Element) nodes.item(i));
        }
        return list;
    }

    /** The ids of the wireless products whose battery is low; {-1} when there is none. */
    public Integer[] getDevicesRunningOutOfBattery() {
        synchronized (device) {
            List<Integer> low = new ArrayList<>();
            for (Element e : airlinkProducts()) {
                if (e.hasAttribute("battery") && Device.intAttr(e, "battery", 100) < LOW_BATTERY) {
                    low.add(Device.intAttr(e, "id", 0));
                }
            }
            if (low.isEmpty()) {
                low.add(-1);
            }
            return low.toArray(new Integer[0]);
        }
    }

    public int getBatteryLevel(int deviceId) {
        synchronized (device) {
            for (Element e : airlinkProducts()) {
                if (Device.intAttr(e, "id", 0) == deviceId) {
                    return Device.intAttr(e, "battery", 100);
                }
            }
            throw new Device.Rejected("no wireless device " + deviceId);
        }
    }

    public boolean enterRFConfiguration() {
        synchronized (device) {
            if (!device.state.equals(Device.STATE_READY)) {
                return false;
            }
            device.setState(Device.STATE_RF_CONFIGURATION);
            return true;
        }
    }

    public boolean exitRFConfiguration() {
        synchronized (device) {
            if (!device.state.equals(Device.STATE_RF_CONFIGURATION)) {
                return false;
            }
            device.setState(Device.STATE_READY);
            return true;
        }
    }

    public WSRFDevice[] getDetectedDeviceList() {
        return new WSRFDevice[0];
    }
}
