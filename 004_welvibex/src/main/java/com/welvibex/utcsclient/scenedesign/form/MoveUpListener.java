/*
 * Moves the selected function one row up by swapping it with the row above through moveRow, which
 * does nothing for the first row or with no selection.
 */
package com.welvibex.utcsclient.scenedesign.form;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveUpListener implements ActionListener {

    private final FunctionListPanel functionListPanel;

    MoveUpListener(final FunctionListPanel s) {
        this.functionListPanel = s;
    }

    public void actionPerformed( ActionEvent e ) {
        int row = this.functionListPanel.table.getSelectedRow();
        this.functionListPanel.moveRow( row, row - 1 );
    }
}
