/*
 * Keeps a static map from resource id to a Label holding display text, highlight text and value.
 * createLabel builds labels through the overridable newLabel, and putLabel stores them. The text
 * readers fall back to a localized unknown-resource message when the label or its text is missing.
 * Every method that touches the map is static synchronized, so they all share the class lock.
 */
package com.welvibex.utcsclient.resource;

import com.welvibex.utcsclient.utility.Messages;
import com.welvibex.utcsif.domain.resource.ResourceId;
import com.welvibex.utcsif.domain.resourcevalue.ResourceValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Global store for resource labels
 */
public class ResourceLabels {
	/**
	 * Held only so the static createLabel can call the instance method newLabel.
	 */
	private static ResourceLabels instance = new ResourceLabels();

    /**
     * Label text, highlight text and value of a resource
     */
    protected static class Label {
        ResourceValue value;
        String text;
        String highlight;
        public ResourceValue getValue() {
            return value;
        }
        public String getText() {
            return text;
        }
        public String getHighlight() {
            return highlight;
        }
    }
    protected ResourceLabels() {
    }
    /**
     * Overridable hook that supplies the Label instance createLabel fills in.
     */
    protected Label newLabel() {
    	return new Label();
    }
    /**
     * Factory method for the Label object
     */

    public static Label createLabel(String _txt, ResourceValue _v, String highlight) {

        Label o = instance.newLabel();

        o.value = _v;

        o.text = _txt;
        o.highlight = highlight;

        return o;

    }

    /**
     * Holds Label values keyed by ResourceId, and is read or written only inside the synchronized
     * static methods.
     */
    private static Map labels = new HashMap();

    public static String unknownResourceText(ResourceId _r) {
        // Passes one argument made of "_0x" and the lowercase hex of the id, e.g. id 255 gives
        // "_0xff".
        return Messages.getInstance().getText("text.sceneelement.unknownresourceid", new String[]{"_" + '0' + 'x' + Integer.toHexString(_r.value)});
    }

    public static synchronized String getText(ResourceId _r)  {

        Label o = (Label)labels.get(_r);

        return o != null && o.text != null ? o.text : unknownResourceText(_r);

    }

    public static synchronized String getHighlightedText(ResourceId _r)  {

        Label o = (Label)labels.get(_r);

        // Known text is returned as stored, while the fallback is wrapped in a red HTML font tag;
        // the label's highlight field is not consulted here.
        return o != null && o.text != null ? o.text : "<font color=\"#ff0000\">"+unknownResourceText(_r)+"</font>";

    }

    /**
     * Returns null for an id with no stored label.
     */
    public static synchronized Label getLabel(ResourceId _r) {

        return (Label)labels.get(_r);

    }

    /**
     * Synchronized, like the readers, so puts do not run concurrently with the synchronized
     * lookups.
     */
    public static synchronized void putLabel(ResourceId _r, Label _val) {

        labels.put(_r, _val);

    }

    public static synchronized void clear() {

        labels.clear();

    }
}
