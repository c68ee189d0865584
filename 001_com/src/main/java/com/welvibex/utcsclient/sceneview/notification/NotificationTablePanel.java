/*
 * Wraps the notification table in a scroll pane and wires its events. Selection changes,
 * double-clicks and the Escape key are each turned into calls on the LogListener passed in. The
 * model and table fields are shared with those listener classes.
 */
package com.welvibex.utcsclient.sceneview.notification;

import com.welvibex.utcs.webservice.WSNotificationMessage;
import com.welvibex.utcsclient.table.TableScrollPane;
import com.welvibex.utcsclient.ui.ComponentFactory;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * Panel containing the notification table.
 */
final class NotificationTablePanel extends JPanel {

    NotificationTableModel model;
    LogListener listener;
    JTable table;

    public NotificationTablePanel(LogListener listener) {
        super();
        try {
            this.listener = listener;
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMessages(WSNotificationMessage[] messages) {
        // Clearing first fires a selection event with no selected index, which the selection
        // listener ignores, so no old row index is looked up in the new array.
        table.clearSelection();
        model.setMessages(messages);
    }

    private void buildLayout() {
        setLayout(new BorderLayout());
        model = new NotificationTableModel();
        table = ComponentFactory.createTable(model);
        table.setDragEnabled(false);
        table.setShowGrid(false);
        table.setShowHorizontalLines(false);
        table.setShowVerticalLines(false);
        table.setCellSelectionEnabled(false);
        table.setRowSelectionAllowed(true);
        table.setColumnSelectionAllowed(false);
        // Registering for Object makes this renderer handle every column, since the model leaves
        // the column class at the AbstractTableModel default of Object.
        table.setDefaultRenderer(Object.class, new MailTypeCellRenderer(model));
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setPreferredScrollableViewportSize(table.getPreferredSize());
        table.addMouseListener(new RowDoubleClickListener(this));
        table.getSelectionModel().addListSelectionListener(
                new SelectionRowListener(this));
        EscapeKeyListener escapeKeyListener = new EscapeKeyListener(this);
        table.addKeyListener(escapeKeyListener);
        add(new TableScrollPane(table), BorderLayout.CENTER);
    }
}
