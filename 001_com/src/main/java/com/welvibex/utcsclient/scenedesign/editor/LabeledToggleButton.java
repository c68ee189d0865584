package com.welvibex.utcsclient.scenedesign.editor;

import javax.swing.JToggleButton;

/**
 * A size toggle (S, M, L) of the element properties dialog.
 */
class LabeledToggleButton extends JToggleButton {

    /**
     * Set once when the toggle is built and never changed afterwards.
     */
    final ResourceViewControls owner;

    LabeledToggleButton(ResourceViewControls owner, String text) {
        super(text);
        this.owner = owner;
    }
}
