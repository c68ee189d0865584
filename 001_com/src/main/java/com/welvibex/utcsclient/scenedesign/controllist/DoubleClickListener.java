/*
 * Opens the editor for the selected control when the table is double clicked.
 */
package com.welvibex.utcsclient.scenedesign.controllist;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.welvibex.controller.control.ControlEvent;

/**
 * Handle Double Clicking the table.
 */
class DoubleClickListener extends MouseAdapter {
    final ControlListPanel panel;

    DoubleClickListener(final ControlListPanel passedPanel) {
        super();
        panel = passedPanel;
    }

    @Override
    public void mouseClicked(final MouseEvent e) {
        // The row comes from the selection, not the mouse position; with no selection it is -1,
        // for which controlAt returns null and nothing happens.
        int row = panel.table.getSelectedRow();
        if (e.getClickCount() == 2) {
            ControlEvent selected = panel.tableModel.controlAt(row);
            if (selected != null) {
                panel.callback.edit(selected);
            }
        }
    }
}

// End
