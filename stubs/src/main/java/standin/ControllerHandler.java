/*
 * Stand-in for the home-automation controller device (which can't be had here), written for running and
 * testing the client programs. Part of the stand-in controller server in package standin.
 */
package standin;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;

import com.welvibex.utcs.webservice.WSControllerState;
import com.welvibex.utcs.webservice.WSFile;
import com.welvibex.utcs.webservice.WSProjectInfo;
import com.welvibex.utcs.webservice.WSSdCardData;

/**
 * ControllerService: controller state (and its long poll), SD card, the controller project file (whole and in
 * segments) with its info, and the S0 energy meter.
 */
public final class ControllerHandler {

    /** The longest a long poll waits, in seconds (the client's read timeout is 20 s). */
    static final int MAX_WAIT_SECONDS = 15;

    private final Device device;

    ControllerHandler(Device device) {
        this.device = device;
    }

    public WSControllerState getState() {
        synchronized (device) {
            return new WSControllerState(device.state);
        }
    }

    /** Returns at once when the state differs from the one given, else when it changes or after timeout s. */
    public WSControllerState waitForControllerStateChange(WSControllerState known, int timeout) throws InterruptedException {
        String k = known == null || known.getState() == null ? "" : known.getState();
        int seconds = Math.max(0, Math.min(timeout, MAX_WAIT_SECONDS));
        return new WSControllerState(device.waitForState(k, seconds * 1000L));
    }

    public boolean isSDCardReady() {
        synchronized (device) {
            return device.sdCardReady;
        }
    }

    public WSSdCardData getSdCardInfo() {
        synchronized (device) {
            if (!device.sdCardReady) {
                return new WSSdCardData(0, 0);
            }
            long used = 64L * 1024 * 1024 + device.projectFile.length
                    + (device.sceneProject == null ? 0 : device.sceneProject.length);
            for (String line : device.userLog) {
                used += line.length() + 1;
            }
            return new WSSdCardData(device.sdCardSize, device.sdCardSize - used);
        }
    }

    public WSProjectInfo getProjectInfo() {
        synchronized (device) {
            return device.projectInfo;
        }
    }

    public boolean isIHCProjectAvailable() {
        synchronized (device) {
            return device.projectFile != null && device.projectFile.length > 0;
        }
    }

    public WSFile getIHCProject() {
        synchronized (device) {
            return new WSFile(device.projectFile, "ihcproject.ihc");
        }
    }

    public int getIHCProjectSegmentationSize() {
        return device.projectSegmentSize;
    }

    public int getIHCProjectNumberOfSegments() {
        synchronized (device) {
            return (device.projectFile.length + device.projectSegmentSize - 1) / device.projectSegmentSize;
        }
    }

    /** Bytes [segment * size + offset, + length) of the project file, clipped to the segment; null past the end. */
    public WSFile getIHCProjectSegment(int segment, int offset, int length) {
        synchronized (device) {
            int size = device.projectSegmentSize;
            int start = segment * size + Math.max(0, offset);
            int end = Math.min(Math.min(start + Math.max(0, length), (segment + 1) * size), device.projectFile.length);
            if (segment < 0 || start >= device.projectFile.length || end <= start) {
                return null;
            }
            return new WSFile(Arrays.copyOfRange(device.projectFile, start, end), "ihcproject.ihc");
        }
    }

    /** Takes a new controller project file (gzip-compressed XML); its resources replace the old ones. */
    public boolean storeIHCProject(WSFile file) {
        if (file == null || file.getData() == null) {
            return false;
        }
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(file.getData().getBytes()))) {
            device.loadProject(in.readAllBytes());
            device.log(Device.LOG_SYSTEM, "New controller project stored");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public float getS0MeterValue() {
        synchronized (device) {
            return device.s0MeterValue;
        }
    }

    public void setS0Consumption(float energy, boolean sign) {
        synchronized (device) {
            device.s0MeterValue = energy;
            device.s0Sign = sign;
        }
    }

    /** The client passes hour, day, week, month, year (in that order). */
    public void resetS0Values(boolean hour, boolean day, boolean week, boolean month, boolean year) {
        synchronized (device) {
            boolean[] reset = {hour, day, week, month, year};
            for (int i = 0; i < reset.length; i++) {
                if (reset[i]) {
                    device.s0Totals[i] = 0;
                }
            }
        }
    }

    /** The client passes the day first, then the month (both counted from 0). */
    public void setS0FiscalYearStart(byte day, byte month) {
        synchronized (device) {
            device.s0FiscalDay = day;
            device.s0FiscalMonth = month;
        }
    }
}
