/*
 * Turns a text item into a scene jump. On deactivation it reads the item's current text and asks
 * the navigator to select the scene with that name. Activation does nothing.
 */
package com.welvibex.utcsclient.sceneview.element.action;

import com.welvibex.utcsclient.model.TextItem;
import com.welvibex.utcsclient.control.SceneNavigator;
import com.welvibex.utcsclient.control.Activatable;

public final class NameForwarder implements Activatable {

    private TextItem source;
    private SceneNavigator target;

    public NameForwarder(SceneNavigator targetController, TextItem sourceElement) {
        source = sourceElement;
        target = targetController;
    }

    public void deactivate() {
        String targetName = source.getText();

        // A null text means no scene is requested, so the navigator is not called at all.
        if (targetName != null) {
            target.selectSceneByName(targetName);
        }
    }

    public void activate() {
    }
}
