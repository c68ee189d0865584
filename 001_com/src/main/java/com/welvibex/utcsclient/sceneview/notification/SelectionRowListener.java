/*
 * Reports the selected message to the log listener whenever the table selection changes. With
 * single selection, the maximum selected index is the selected row. An index of -1, as after
 * clearSelection, yields no message and no call.
 */
package com.welvibex.utcsclient.sceneview.notification;

import com.welvibex.utcs.webservice.WSNotificationMessage;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionRowListener implements ListSelectionListener {

    final NotificationTablePanel panel;

    SelectionRowListener(NotificationTablePanel tablePanel) {
        panel = tablePanel;
    }

    public void valueChanged(ListSelectionEvent event) {
        ListSelectionModel selectionModel = (ListSelectionModel) event.getSource();
        int maxSelected = selectionModel.getMaxSelectionIndex();
        WSNotificationMessage message = maxSelected < 0 ? null :
                panel.model.getMessage(maxSelected);
        if (message != null) {
            panel.listener.selectMessage(message);
        }
    }
}
