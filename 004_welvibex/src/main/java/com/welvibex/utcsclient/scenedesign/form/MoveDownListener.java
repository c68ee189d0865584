/*
 * Moves the selected function one row down by asking the panel to swap it with the next row;
 * moveRow ignores this for the last row or with no selection.
 */
package com.welvibex.utcsclient.scenedesign.form;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveDownListener implements ActionListener {

    private final FunctionListPanel functionListPanel;

    MoveDownListener(final FunctionListPanel s) {
        super ();
        this.functionListPanel = s;
    }

    public void actionPerformed( ActionEvent e ) {
        int row = this.functionListPanel.table.getSelectedRow();
        this.functionListPanel.moveRow( row, row + 1 );
    }

}
