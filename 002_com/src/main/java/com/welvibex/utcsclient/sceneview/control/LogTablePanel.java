/*
 * Holds the control log table and keeps the sorted entry array that the selection, mouse and key
 * listeners index into. setEntries sorts the array newest first, clears the selection and gives
 * the same array to the model, so table row numbers and indexes into entries match.
 */
package com.welvibex.utcsclient.sceneview.control;

import com.welvibex.utcs.webservice.WSMessageControlLogEntry;
import com.welvibex.utcsclient.table.TableScrollPane;
import com.welvibex.utcsclient.utility.ComponentFactory;

import java.awt.BorderLayout;
import java.util.Arrays;

import javax.swing.JPanel;
import javax.swing.JTable;

class LogTablePanel extends JPanel
{
    private JTable table;
    /**
     * The same array the model holds; it stays null until setEntries is first called.
     */
    private WSMessageControlLogEntry entries[];
    private LogTableModel model;
    private LogSelectionHandler selectionHandler;
    private final ControlLogDialog owner;

    public LogTablePanel(ControlLogDialog owner)
    {
        this.owner = owner;
        init();
    }

    public void setSelectionHandler(LogSelectionHandler selectionHandler)
    {
        this.selectionHandler = selectionHandler;
    }

    private void init()
    {
        setLayout(new BorderLayout());
        model = new LogTableModel();
        table = ComponentFactory.createTable(model);
        table.setDragEnabled(false);
        table.setShowGrid(false);
        table.setShowHorizontalLines(false);
        table.setShowVerticalLines(false);
        table.setCellSelectionEnabled(false);
        table.setRowSelectionAllowed(true);
        table.setColumnSelectionAllowed(false);
        // 0 is ListSelectionModel.SINGLE_SELECTION, so at most one row is selected.
        table.setSelectionMode(0);
        table.setPreferredScrollableViewportSize(table.getPreferredSize());
        // Registers LogCellRenderer for the Object class, which covers every column because the
        // model reports no more specific column class.
        table.setDefaultRenderer(ControlLogDialog.objectClass != null ? ControlLogDialog.objectClass : (ControlLogDialog.objectClass = ControlLogDialog.loadClass("java.lang.Object")), new LogCellRenderer());
        table.getSelectionModel().addListSelectionListener(new LogSelectionListener(this));
        table.addKeyListener(new LogTableKeyAdapter(this));
        table.addMouseListener(new LogTableMouseAdapter(this));
        add(new TableScrollPane(table), "Center");
    }

    public void setEntries(WSMessageControlLogEntry newEntries[])
    {
        // Clearing first makes the selection listener report no entry, so the show event button is
        // disabled before the rows change.
        table.clearSelection();
        // Sorts the caller's array in place.
        Arrays.sort(newEntries, new LogEntryDateComparator(this));
        model.setEntries(newEntries);
        entries = newEntries;
    }

    static LogSelectionHandler getSelectionHandler(LogTablePanel logtablepanel)
    {
        return logtablepanel.selectionHandler;
    }

    static WSMessageControlLogEntry[] getEntries(LogTablePanel logtablepanel)
    {
        return logtablepanel.entries;
    }

    static JTable getTable(LogTablePanel logtablepanel)
    {
        return logtablepanel.table;
    }
}
