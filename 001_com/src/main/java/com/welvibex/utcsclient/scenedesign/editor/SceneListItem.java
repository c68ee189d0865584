package com.welvibex.utcsclient.scenedesign.editor;

/**
 * Special class to hold constant variable names for variables in resources
 * 
 * 
 */

public class SceneListItem {
    public String name;
    public String value;
    /**
     * Kept as a back reference to the controls that created this item; toString returns the name
     * so list widgets display it.
     */
    final ResourceViewControls owner;

    public SceneListItem(ResourceViewControls owner, String name, String value) {
        this.owner = owner;
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return name;
    }
}
