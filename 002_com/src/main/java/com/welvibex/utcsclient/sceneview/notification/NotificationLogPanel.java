/*
 * Wraps a single-selection table over a NotificationTableModel and turns user actions into
 * NotificationCallback calls. A change to a selected row reports messageSelected; a double click
 * or the Enter key reports messageOpened for the currently selected row. showMessages clears the
 * selection before replacing the model's contents, so no old row stays selected over new data.
 */
package com.welvibex.utcsclient.sceneview.notification;

import com.welvibex.utcs.webservice.WSNotificationMessage;
import com.welvibex.utcsclient.table.TableScrollPane;
import com.welvibex.utcsclient.utility.ComponentFactory;

import java.awt.BorderLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class NotificationLogPanel extends JPanel
{

    private NotificationTableModel model;
    private NotificationCallback callback;
    private JTable table;

    /**
     * The constructor of the class
     * 
     */
    public NotificationLogPanel(NotificationCallback callback)
    {
        try {
            this.callback = callback;
            this.buildLayout();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showMessages(WSNotificationMessage[] messages)
    {
        // Clearing the selection fires a selection event, but the listener ignores it because no
        // row is selected, so the callback hears nothing about the old rows.
        table.clearSelection();
        model.setMessages(messages);
    }

    private void buildLayout() throws Exception
    {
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
        // Registering for Object.class covers every column, because the model does not override
        // getColumnClass and so reports Object for all four.
        table.setDefaultRenderer(Object.class,
                new NotificationCellRenderer(model));

        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // The model is still empty here, so the viewport size comes from a table with no rows.
        table.setPreferredScrollableViewportSize(table.getPreferredSize());

        table.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                // Two clicks in quick succession open whichever row is selected at that moment.
                if (e.getClickCount() == 2)
                    callback.messageOpened(model.getMessage(table.getSelectedRow()));
            }
        });

        table.getSelectionModel().addListSelectionListener(
                new ListSelectionListener()
                {
                    public void valueChanged(ListSelectionEvent e)
                    {
                        // notify the callback about the selected message
                        if (table.getSelectedRowCount() > 0) {
                            // Every selection event with a selected row reports it again,
                            // including intermediate events, so the callback may receive the same
                            // message more than once.
                            callback.messageSelected(model.getMessage(table
                                    .getSelectedRow()));
                        }
                    }
                });

        table.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent e)
            {
                // Enter is the keyboard equivalent of a double click and opens the currently
                // selected row.
                if (e.getKeyCode() == KeyEvent.VK_ENTER)
                    callback.messageOpened(model.getMessage(table.getSelectedRow()));
            }
        });

        add(new TableScrollPane(table), BorderLayout.CENTER);
    }
}
