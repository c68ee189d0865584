/*
 * Stand-in for the home-automation controller device (which can't be had here), written for running and
 * testing the client programs. Part of the stand-in controller server in package standin.
 */
package standin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.welvibex.utcs.webservice.WSDatalineResource;
import com.welvibex.utcs.webservice.WSLoggedData;
import com.welvibex.utcs.webservice.WSResourceValueEnvelope;
import com.welvibex.utcs.webservice.WSSceneResourceIdAndLocationURLs;
import com.welvibex.utcs.webservice.WSUser;
import com.welvibex.utcs.webservice.values.WSEnumDefinition;

/**
 * ResourceInteractionService: resource values (get/set), the per-session subscriptions and their long poll, resource
 * types, scene positions, enum definitions, dataline lists and logged data, all from the controller project.
 */
public final class ResourceInteractionHandler {

    private final Device device;

    ResourceInteractionHandler(Device device) {
        this.device = device;
    }

    private static Session session() {
        return Session.CURRENT.get();
    }

    private WSResourceValueEnvelope[] envelopes(int[] ids, boolean runtime) {
        List<WSResourceValueEnvelope> list = new ArrayList<>();
        if (ids != null) {
            for (int id : ids) {
                WSResourceValueEnvelope e = device.envelope(id, runtime);
                if (e != null && e.getValue() != null) {
                    list.add(e);
                }
            }
        }
        return list.toArray(new WSResourceValueEnvelope[0]);
    }

    public WSResourceValueEnvelope getRuntimeValue(int id) {
        return device.envelope(id, true);
    }

    public WSResourceValueEnvelope[] getRuntimeValues(int[] ids) {
        return envelopes(ids, true);
    }

    public WSResourceValueEnvelope getInitialValue(int id) {
        return device.envelope(id, false);
    }

    public WSResourceValueEnvelope[] getInitialValues(int[] ids) {
        return envelopes(ids, false);
    }

    public boolean setResourceValue(WSResourceValueEnvelope v) {
        return setResourceValues(new WSResourceValueEnvelope[] {v});
    }

    /** Stores the values; false when one is for an unknown resource or of the wrong type or range. */
    public boolean setResourceValues(WSResourceValueEnvelope[] values) {
        if (values == null) {
            return false;
        }
        Session s = session();
        String by = s == null ? null : ((WSUser) s.user).username;
        boolean all = true;
        for (WSResourceValueEnvelope v : values) {
            if (v == null || !device.setValue(v.getResourceID(), v.getIsValueRuntime(), v.getValue(), by)) {
                all = false;
            }
        }
        return all;
    }

    private WSResourceValueEnvelope[] subscribe(int[] ids, boolean runtime, boolean on) {
        Session s = session();
        if (ids != null) {
            for (int id : ids) {
                s.subscribe(id, runtime, on);
            }
        }
        return on ? envelopes(ids, runtime) : null;
    }

    public WSResourceValueEnvelope[] enableRuntimeValueNotifications(int[] ids) {
        return subscribe(ids, true, true);
    }

    public boolean disableRuntimeValueNotifactions(int[] ids) {
        subscribe(ids, true, false);
        return true;
    }

    public WSResourceValueEnvelope[] enableInitialValueNotifications(int[] ids) {
        return subscribe(ids, false, true);
    }

    public boolean disableInitialValueNotifactions(int[] ids) {
        subscribe(ids, false, false);
        return true;
    }

    /** Waits up to the given seconds for changes of the session's subscribed values; empty when none came. */
    public WSResourceValueEnvelope[] waitForResourceValueChanges(int seconds) throws InterruptedException {
        int wait = Math.max(0, Math.min(seconds, ControllerHandler.MAX_WAIT_SECONDS));
        List<Object> changes = session().takeChanges(wait * 1000L);
        return changes.toArray(new WSResourceValueEnvelope[0]);
    }

    public String getResourceType(int id) {
        synchronized (device) {
            Element e = device.element(id);
            if (e == null) {
                throw new Device.Rejected("no resource " + id);
            }
            return e.getTagName();
        }
    }

    private static boolean isSceneValue(Element e) {
        String t = e.getTagName();
        return t.equals("scene_dimmer") || t.equals("scene_relay") || t.equals("scene_shutter");
    }

    /**
     * The place of a scene value (scene_dimmer/relay/shutter in a product's scenes): seen from the product it is the
     * place of the scene it belongs to (its link), seen from the function block it is the place of the value itself.
     */
    private WSSceneResourceIdAndLocationURLs positions(Element sceneValue) {
        Element scene = device.element(Device.intAttr(sceneValue, "link", -1));
        return new WSSceneResourceIdAndLocationURLs(Device.intAttr(sceneValue, "id", 0),
                scene == null ? "" : Device.path(scene), Device.path(sceneValue));
    }

    private static boolean isInside(Element e, Element ancestor) {
        for (org.w3c.dom.Node n = e.getParentNode(); n != null; n = n.getParentNode()) {
            if (n == ancestor) {
                return true;
            }
        }
        return false;
    }

    /**
     * The scene values of a scene group: for a scene (resource_scene) the scene values that belong to it, for a
     * product (whose scenes element carries its id) the scene values in the product.
     */
    public WSSceneResourceIdAndLocationURLs[] getSceneGroupResourceIdAndPositions(int id) {
        synchronized (device) {
            Element group = device.element(id);
            List<WSSceneResourceIdAndLocationURLs> list = new ArrayList<>();
            if (group != null) {
                boolean scene = group.getTagName().equals("resource_scene");
                for (Device.Resource r : device.resources.values()) {
                    if (isSceneValue(r.element) && (scene ? Device.intAttr(r.element, "link", -1) == id
                            : isInside(r.element, group))) {
                        list.add(positions(r.element));
                    }
                }
            }
            return list.toArray(new WSSceneResourceIdAndLocationURLs[0]);
        }
    }

    /** The places of a scene value, or of a scene (resource_scene: its own place both ways); null for other ids. */
    public WSSceneResourceIdAndLocationURLs getScenePositionsForSceneValueResource(int resourceId) {
        synchronized (device) {
            Device.Resource r = device.resources.get(resourceId);
            if (r == null) {
                return null;
            }
            if (r.type.equals("resource_scene")) {
                String path = Device.path(r.element);
                return new WSSceneResourceIdAndLocationURLs(resourceId, path, path);
            }
            return isSceneValue(r.element) ? positions(r.element) : null;
        }
    }

    public WSEnumDefinition[] getEnumeratorDefinitions() {
        synchronized (device) {
            return device.enumDefinitions.toArray(new WSEnumDefinition[0]);
        }
    }

    /** The dataline inputs or outputs of the project; extra = those no link of the project refers to. */
    private WSDatalineResource[] dataline(String tag, boolean extraOnly) {
        synchronized (device) {
            Element root = device.projectDoc.getDocumentElement();
            Set<Integer> linked = new HashSet<>();
            NodeList all = root.getElementsByTagName("*");
            for (int i = 0; i < all.getLength(); i++) {
                Element e = (Element) all.item(i);
                if (e.hasAttribute("link")) {
                    linked.add(Device.intAttr(e, "link", -1));
                }
            }
            List<WSDatalineResource> list = new ArrayList<>();
            NodeList nodes = root.getElementsByTagName(tag);
            for (int i = 0; i < nodes.getLength(); i++) {
                Element e = (Element) nodes.item(i);
                int id = Device.intAttr(e, "id", 0);
                if (!extraOnly || !linked.contains(id)) {
                    list.add(new WSDatalineResource(id, Device.intAttr(e, "address_dataline", 0)));
                }
            }
            return list.toArray(new WSDatalineResource[0]);
        }
    }

    public WSDatalineResource[] getAllDatalineInputs() {
        return dataline("dataline_input", false);
    }

    public WSDatalineResource[] getExtraDatalineInputs() {
        return dataline("dataline_input", true);
    }

    public WSDatalineResource[] getAllDatalineOutputs() {
        return dataline("dataline_output", false);
    }

    public WSDatalineResource[] getExtraDatalineOutputs() {
        return dataline("dataline_output", true);
    }

    /** The logged readings of a resource (the client passes the resource id); null when it has none. */
    public WSLoggedData[] getLoggedData(int resourceId) {
        synchronized (device) {
            Device.Resource r = device.resources.get(resourceId);
            return r == null || r.log.isEmpty() ? null : r.log.toArray(new WSLoggedData[0]);
        }
    }
}
