/*
 * Opens the detail view on a double-click in the table. It uses the currently selected row, which
 * in this single-selection table is the row just clicked, and passes that message to the listener.
 */
package com.welvibex.utcsclient.sceneview.notification;

import com.welvibex.utcs.webservice.WSNotificationMessage;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class RowDoubleClickListener extends MouseAdapter {

    final NotificationTablePanel panel;

    RowDoubleClickListener(NotificationTablePanel tablePanel) {
        super();
        panel = tablePanel;
    }

    @Override
    public void mouseClicked(MouseEvent event) {
        int clickedRow = panel.table.getSelectedRow();
        if (event.getClickCount() == 2) {
            WSNotificationMessage message = panel.model.getMessage(clickedRow);
            if (message != null) {
                panel.listener.showMessage(message);
            }
        }
    }
}
