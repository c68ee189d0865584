/*
 * Stacks one collapsible panel per scene element type, in the fixed order below, each titled from
 * the catalog and filled with that type's draggable elements.
 */
package com.welvibex.utcsclient.scenedesign.sceneelement;

import com.welvibex.utcsclient.form.CollapsiblePanelStack;

public final class SceneElementPalette extends CollapsiblePanelStack 
{
	public SceneElementPalette() {
		// One try covers all types, so a failure stops the types that follow it.
		try {
		    addElementType("lightcontrol");
		    addElementType("climacontrol");
		    addElementType("genericcontrol");
		    addElementType("scenario");
		    addElementType("signal");
		    addElementType("display");
		    addElementType("text");
		    addElementType("link");
		} catch (Exception e) {
		    e.printStackTrace();
		}
    }
    public void addElementType(String elementType) {
    	super.addPanel(elementType, SceneElementCatalog.titleOf(elementType), new SceneElementPanel(elementType));
   }
}
