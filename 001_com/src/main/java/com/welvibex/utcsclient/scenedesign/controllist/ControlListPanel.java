/*
 * Wraps the control table in a scroll pane and wires its listeners. Selection and double click
 * look up the control for a row through the model and report it to the callback. The escape key
 * asks the callback to close.
 */
package com.welvibex.utcsclient.scenedesign.controllist;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import com.welvibex.controller.control.ControlEvent;
import com.welvibex.utcsclient.table.TableScrollPane;
import com.welvibex.utcsclient.ui.ComponentFactory;

/**
 * Display the available controls in a table.
 */
class ControlListPanel extends JPanel {

    ControlTableModel tableModel;
    ControlListCallback callback;
    JTable table;

    final ControlListDialog dialog;

    /**
     * Constructor.
     * @param  passedDialog the current dialog.
     * @param  passedCallback the callback notified of table events.
     */
    public ControlListPanel(final ControlListDialog passedDialog,
            final ControlListCallback passedCallback) {
        super();
        dialog = passedDialog;
        try {
            callback = passedCallback;
            // An exception while building the table is printed and not passed on to the caller.
            buildUi();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set the controls to display.
     * @param list the controls.
     */
    public void setControls(final ControlEvent[] list) {
        // Cleared before the rows change so a selected index is not left pointing at a different
        // control.
        table.clearSelection();
        tableModel.setControls(list);
    }

    private void buildUi() {
        setLayout(new BorderLayout());

        tableModel = new ControlTableModel(dialog);
        table = ComponentFactory.createTable(tableModel);
        table.setDragEnabled(false);
        table.setShowGrid(false);
        table.setShowHorizontalLines(false);
        table.setShowVerticalLines(false);
        table.setCellSelectionEnabled(false);
        table.setRowSelectionAllowed(true);
        table.setColumnSelectionAllowed(false);
        // Registered for Object, the column class the model reports for every column, so it draws
        // all cells.
        table.setDefaultRenderer(Object.class, new ControlCellRenderer(dialog, tableModel));
        // Single selection keeps the lead index read by SelectionListener equal to the one
        // selected row.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        table.setPreferredScrollableViewportSize(table.getPreferredSize());

        table.addMouseListener(new DoubleClickListener(this));
        table.getSelectionModel().addListSelectionListener(new SelectionListener(this));
        table.addKeyListener(new EscapeKeyListener(this));

        add(new TableScrollPane(table), BorderLayout.CENTER);
    }
}

// End
