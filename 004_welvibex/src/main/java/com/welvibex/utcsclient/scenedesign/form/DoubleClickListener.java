/*
 * Turns a double click on the function table into an edit of the selected row by calling the
 * panel's editSelected; single and triple clicks do nothing.
 */
package com.welvibex.utcsclient.scenedesign.form;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DoubleClickListener extends MouseAdapter {

    private final FunctionListPanel functionListPanel;

    DoubleClickListener(final FunctionListPanel s) {
        this.functionListPanel = s;
    }

    public void mouseClicked( MouseEvent e ) {
        if ( e.getClickCount() == 2 ) {
            this.functionListPanel.editSelected();
        }
    }
}
