/*
 * Handles the restore button: puts the most recently hidden column back at the end of the model,
 * the place hiding took it from, and updates both buttons.
 */
package com.welvibex.utcsclient.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.table.TableColumn;

class RestoreColumnListener implements ActionListener {
    final TableScrollPane scrollPane;
    final HiddenColumnsPanel panel;

    RestoreColumnListener(HiddenColumnsPanel panel, TableScrollPane scrollPane) {
        this.panel = panel;
        this.scrollPane = scrollPane;
    }

    public void actionPerformed(ActionEvent e) {
        // This assumes a non-empty stack; the button is disabled whenever the stack empties.
        TableColumn column = (TableColumn)panel.hiddenColumns.pop();
        panel.columnModel.addColumn(column);

        if (panel.hiddenColumns.empty()) {
            panel.restoreButton.setEnabled(false);
        }

        // After a restore at least two columns exist, so hiding is possible again.
        panel.hideButton.setEnabled(true);

        panel.table.sizeColumnsToFit(-1);
    }
}
