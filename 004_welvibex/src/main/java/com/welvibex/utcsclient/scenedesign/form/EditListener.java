/*
 * Forwards the Edit toolbar button's action to the panel's editSelected, so the button and a
 * double click on a row take the same path.
 */
package com.welvibex.utcsclient.scenedesign.form;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditListener implements ActionListener {

    private final FunctionListPanel functionListPanel;

    EditListener(final FunctionListPanel s) {
        this.functionListPanel = s;
    }

    public void actionPerformed( ActionEvent e ) {
        this.functionListPanel.editSelected();
    }

}
