/*
 * Reports the control at the lead selection index to the panel's callback each time the table
 * selection changes.
 */
package com.welvibex.utcsclient.scenedesign.controllist;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.welvibex.controller.control.ControlEvent;

/**
 * Handle selection listening.
 */
class SelectionListener implements ListSelectionListener {
    final ControlListPanel panel;

    SelectionListener(final ControlListPanel passedPanel) {
        panel = passedPanel;
    }

    public void valueChanged(final ListSelectionEvent e) {
        ListSelectionModel selModel = (ListSelectionModel) e.getSource();
        ControlEvent selected = panel.tableModel.controlAt(selModel.getLeadSelectionIndex());
        // controlAt returns null for -1 or an index past the rows, so an empty selection is not
        // reported and the buttons keep their state.
        if (selected != null) {
            panel.callback.select(selected);
        }
    }

}

// End
