/*
 * Wraps the event table and keeps the sorted entry array that the listeners index into. setEntries
 * clears the selection, sorts the given array in place with the newest entry first, and hands that
 * same array to the model and to the entries field, so a row index points to the same entry in
 * both. Static accessors give the mouse, key and selection listeners access to the table, the
 * array and the handler.
 */
package com.welvibex.utcsclient.sceneview.emailcontrol;

import com.welvibex.utcs.webservice.WSEmailControlLogEntry;
import com.welvibex.utcsclient.table.TableHeaderView;
import com.welvibex.utcsclient.utility.ComponentFactory;

import java.awt.BorderLayout;
import java.util.Arrays;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

class EventTablePanel extends JPanel {

    private JTable table;
    /**
     * Null until setEntries is first called; the listeners read it through getEntries.
     */
    private WSEmailControlLogEntry[] entries;
    private EventTableModel tableModel;
	private EventSelectionHandler selectionHandler;

	private final EmailControlLogDialog dialog;

	public EventTablePanel (EmailControlLogDialog dialog)
	{
        super();
		this.dialog = dialog;
		buildPanel();
	}

    public void setSelectionHandler (EventSelectionHandler handler)
    {
        this.selectionHandler = handler;
    }

	private void buildPanel()
	{
		setLayout(new BorderLayout());
        
		tableModel = new EventTableModel();
		table = ComponentFactory.createTable(tableModel);
		table.setDragEnabled(false);
		table.setShowGrid(false);
		table.setShowHorizontalLines(false);
		table.setShowVerticalLines(false);
		table.setCellSelectionEnabled(false);
		table.setRowSelectionAllowed(true);
		table.setColumnSelectionAllowed(false);
        // With single selection, the selection model's maximum index is the one selected row.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setPreferredScrollableViewportSize(table
			.getPreferredSize());
		// The model declares no column classes, so every column uses the renderer registered for
		// Object, which is this one.
		table.setDefaultRenderer(Object.class,
			new EventCellRenderer());
		table.getSelectionModel()
			.addListSelectionListener(
                new EventSelectionListener(this));
		table.addKeyListener(new EscapeKeyListener(this));
		table.addMouseListener(new DoubleClickListener(this));
		add(new TableHeaderView(table), BorderLayout.CENTER);
	}

	public void setEntries ( WSEmailControlLogEntry[] newEntries)
    {
        // Clearing first makes the selection listener report a null entry and disable the
        // show-event button before the rows change.
        table.clearSelection();
        // Sorting rearranges the caller's array itself; an empty array is accepted.
        Arrays.sort(newEntries, new EventDateComparator(this));
        tableModel.setEntries(newEntries);
        this.entries = newEntries;
	}

    static EventSelectionHandler getSelectionHandler (EventTablePanel panel)
    {
        return panel.selectionHandler;
    }

    static WSEmailControlLogEntry[] getEntries (EventTablePanel panel)
    {
        return panel.entries;
    }

    static JTable getTable (EventTablePanel panel)
    {
        return panel.table;
    }
}
