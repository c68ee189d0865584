package com.welvibex.utcsclient.scenedesign.sceneelement;

import com.welvibex.utcsclient.form.TabbedPanel;

/**
 * ElementTypeRegistry shows one tab for each scene element type.
 *
 */
public final class ElementTypeRegistry extends TabbedPanel {

    /**
     * Each type becomes one tab, added in the order listed, so this sequence is the tab order the
     * user sees.
     */
    public ElementTypeRegistry() {
        //Build tabs
        try {
            addElementType("lightcontrol");
            addElementType("climacontrol");
            addElementType("energycontrol");
            addElementType("genericcontrol");
            addElementType("switchcontrol");
            addElementType("scenario");
            addElementType("signal");
            addElementType("display");
            addElementType("text");
            addElementType("link");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up a tab.
     * 
     * @param type something like lightcontrol, or text
     */
    public void addElementType(String type) {
        super.addTab(type,
            ElementTypeInfo.getLabelKey(type),
            new ElementTypePanel(type));
    }

}
