/*
 * Handles the hide button: moves the rightmost column of the model onto the panel's stack and
 * updates both buttons.
 */
package com.welvibex.utcsclient.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.table.TableColumn;

class HideColumnListener implements ActionListener {
    final TableScrollPane scrollPane;
    final HiddenColumnsPanel panel;

    HideColumnListener(HiddenColumnsPanel panel, TableScrollPane scrollPane) {
        this.panel = panel;
        this.scrollPane = scrollPane;
    }

    public void actionPerformed(ActionEvent e) {
        int cnt = panel.columnModel.getColumnCount();
        TableColumn column = panel.columnModel.getColumn(cnt - 1);
        panel.hiddenColumns.push(column);
        panel.columnModel.removeColumn(column);

        // cnt is the count before removal, so a cnt of 2 leaves one column and disables further
        // hiding.
        if (cnt < 3) {
            panel.hideButton.setEnabled(false);
        }

        panel.restoreButton.setEnabled(true);

        // The -1 means no single column caused the change, so widths are spread over the remaining
        // columns.
        panel.table.sizeColumnsToFit(-1);
    }
}
