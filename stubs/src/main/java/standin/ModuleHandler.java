/*
 * Stand-in for the home-automation controller device (which can't be had here), written for running and
 * testing the client programs. Part of the stand-in controller server in package standin.
 */
package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.w3c.dom.Element;

import com.welvibex.utcs.webservice.WSFile;
import com.welvibex.utcs.webservice.WSSceneProjectInfo;

/** ModuleService: the one scene project of the controller, downloaded and uploaded in segments. */
public final class ModuleHandler {

    private final Device device;

    ModuleHandler(Device device) {
        this.device = device;
    }

    public WSSceneProjectInfo getSceneProjectInfo() {
        synchronized (device) {
            return device.sceneProjectInfo;
        }
    }

    public int getSceneProjectSegmentationSize() {
        return device.sceneSegmentSize;
    }

    /** Segment i of the stored project whose file base name is given; null after the last segment. */
    public WSFile getSceneProjectSegment(String projectFileBaseName, int segmentIndex) {
        synchronized (device) {
            WSSceneProjectInfo info = device.sceneProjectInfo;
            if (info == null || device.sceneProject == null) {
                return null;
            }
            String base = info.getFilepath().endsWith(".icz")
                    ? info.getFilepath().substring(0, info.getFilepath().length() - 4) : info.getFilepath();
            if (projectFileBaseName != null && !projectFileBaseName.equals(base)
                    && !projectFileBaseName.equals(info.getName())) {
                return null;
            }
            int start = segmentIndex * device.sceneSegmentSize;
            if (segmentIndex < 0 || start >= device.sceneProject.length) {
                return null;
            }
            int end = Math.min(start + device.sceneSegmentSize, device.sceneProject.length);
            return new WSFile(Arrays.copyOfRange(device.sceneProject, start, end), info.getFilepath());
        }
    }

    /** Collects an upload; the last segment replaces the stored project when the data is a scene project. */
    public boolean storeSceneProjectSegment(WSFile data, boolean first, boolean last) {
        synchronized (device) {
            if (data == null || data.getData() == null) {
                return false;
            }
            if (first || device.sceneUpload == null) {
                device.sceneUpload = new ByteArrayOutputStream();
            }
            byte[] bytes = data.getData().getBytes();
            device.sceneUpload.write(bytes, 0, bytes.length);
            if (!last) {
                return true;
            }
            byte[] icz = device.sceneUpload.toByteArray();
            device.sceneUpload = null;
            String name = data.getFilename() == null ? "project" : data.getFilename();
            String description = "";
            try (ZipInputStream zin = new ZipInputStream(new ByteArrayInputStream(icz))) {
                ZipEntry e;
                Element top = null;
                while ((e = zin.getNextEntry()) != null) {
                    if (e.getName().equals("project.icw")) {
                        top = Xml.parse(zin.readAllBytes()).getDocumentElement();
                    }
                }
                if (top == null) {
                    return false;
                }
                if (!top.getAttribute("name").isEmpty()) {
                    name = top.getAttribute("name");
                }
                Element d = Xml.child(top, "description");
                description = d == null ? "" : d.getTextContent();
            } catch (Exception ex) {
                return false;
            }
            device.sceneProject = icz;
            device.sceneProjectInfo = device.sceneInfo(name, icz, description);
            Session s = Session.CURRENT.get();
            device.log(Device.LOG_SYSTEM, "Scene project \"" + name + "\" stored"
                    + (s == null ? "" : " by " + ((com.welvibex.utcs.webservice.WSUser) s.user).username));
            return true;
        }
    }
}
