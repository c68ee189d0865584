/*
 * Builds the element palette as a stack of pages, one per category. The constructor adds ten
 * categories in a fixed order, and each page takes its title from SceneObjectRegistry.titleOf and
 * its content from a ControlPanel filled with that category's catalog entries.
 */
package com.welvibex.utcsclient.scenedesign.palette;

import com.welvibex.utcsclient.dialog.StackPane;

public final class ControlLibrary extends StackPane {
	/**
	 * Erstellt das Panel mit der Palette der Elemente
	 */
    public ControlLibrary() {
        super();
        // An exception from any category ends the sequence, so the categories after it get no
        // page, while pages already added remain.
        try {
        	addCategory(SceneObjectRegistry.TYPE_LIGHT_CONTROL);
        	addCategory(SceneObjectRegistry.TYPE_CLIMA_CONTROL);
        	addCategory(SceneObjectRegistry.TYPE_ENERGY_CONTROL);
        	addCategory(SceneObjectRegistry.TYPE_GENERIC_CONTROL);
        	addCategory(SceneObjectRegistry.TYPE_SWITCH_CONTROL);
        	addCategory(SceneObjectRegistry.TYPE_SCENARIO);
        	addCategory(SceneObjectRegistry.TYPE_SIGNAL);
        	addCategory(SceneObjectRegistry.TYPE_DISPLAY);
        	addCategory(SceneObjectRegistry.TYPE_TEXT);
        	addCategory(SceneObjectRegistry.TYPE_LINK);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Fuegt eine Seite fuer die uebergebene Kategorie hinzu
	 * @param category
	 */
    public void addCategory(String category) {
    	super.addPage(category, SceneObjectRegistry.titleOf(category), new ControlPanel(category));
    }
}
