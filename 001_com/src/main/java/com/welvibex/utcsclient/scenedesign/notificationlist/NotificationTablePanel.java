/*
 * Panel holding the notification table in a scroll pane; it owns the table model and wires mouse,
 * selection and key listeners that forward double-clicks, selections and Escape to the callback
 * given at construction.
 */
package com.welvibex.utcsclient.scenedesign.notificationlist;

import com.welvibex.notification.model.NotificationRecord;
import com.welvibex.utcsclient.table.TableScrollPane;
import com.welvibex.utcsclient.ui.ComponentFactory;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

final class NotificationTablePanel extends JPanel {

    NotificationTableModel model;
    NotificationCallback callback;
    JTable table;

    public NotificationTablePanel(NotificationCallback callback) {
        try {
            this.callback = callback;
            buildUi();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setNotifications(NotificationRecord[] notificationMessages) {
        // Selection is cleared before the rows are replaced, so no selected index is left pointing
        // at a different record.
        table.clearSelection();
        model.setNotifications(notificationMessages);
    }

    private void buildUi() {
        this.setLayout(new BorderLayout());

        model = new NotificationTableModel();
        table = ComponentFactory.createTable(model);
        table.setDragEnabled(false);
        table.setShowGrid(false);
        table.setShowHorizontalLines(false);
        table.setShowVerticalLines(false);
        table.setCellSelectionEnabled(false);
        table.setRowSelectionAllowed(true);
        table.setColumnSelectionAllowed(false);
        // Registered for Object.class, which covers every column because the model keeps
        // AbstractTableModel's default column class.
        table.setDefaultRenderer(Object.class, new NotificationTableCellRenderer(model));
        // Single selection keeps the lead index equal to the one selected row that the listeners
        // read.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setPreferredScrollableViewportSize(table.getPreferredSize());
        table.addMouseListener(new NotificationDoubleClickListener(this));
        table.getSelectionModel().addListSelectionListener(new NotificationSelectionListener(this));
        table.addKeyListener(new EscapeKeyListener(this));

        this.add(new TableScrollPane(table), BorderLayout.CENTER);
    }
}
