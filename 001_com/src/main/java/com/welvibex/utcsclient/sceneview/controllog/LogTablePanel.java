/*
 * Hosts the log table in a scroll pane and keeps the entries array that the listeners use to map
 * row indices back to entries. setEntries sorts the array newest first, in place, then hands that
 * same array to the model and keeps the reference. Row i of the table and entries[i] are therefore
 * always the same entry.
 */
package com.welvibex.utcsclient.sceneview.controllog;

import com.welvibex.utcs.webservice.WSMessageControlLogEntry;
import com.welvibex.utcsclient.table.TableScrollPane;
import com.welvibex.utcsclient.ui.ComponentFactory;

import java.awt.BorderLayout;
import java.util.Arrays;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

class LogTablePanel extends JPanel {
	JTable table;


	/**
	 * This is null until the first setEntries, and it is the same array the model holds.
	 */
	WSMessageControlLogEntry[] entries;


	private LogTableModel model;


	/**
	 * ControlLogDialog sets this right after construction; the key and selection listeners skip
	 * their work while it is null.
	 */
	LogEventHandler handler;


	final ControlLogDialog cld;


	public LogTablePanel(ControlLogDialog dialog) {
		cld = dialog;

		buildUi();
	}


	public void setHandler(LogEventHandler h) {
		handler = h;
	}


	private void buildUi() {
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
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		table.setPreferredScrollableViewportSize(table.getPreferredSize());

		table.setDefaultRenderer(Object.class, new LogCellRenderer());

		table.getSelectionModel().addListSelectionListener(new LogSelectionListener(this));
		table.addKeyListener(new LogKeyListener(this));
		table.addMouseListener(new LogMouseListener(this));

		add(new TableScrollPane(table), BorderLayout.CENTER);
	}


	public void setEntries(WSMessageControlLogEntry[] logEntries) {
		// Clearing first fires a selection change with index -1, so the handler gets null and
		// disables the details button before the data changes.
		table.clearSelection();

		// The caller's array is sorted in place. A null array would throw, which is why
		// ControlLogDialog.show replaces null with an empty array.
		Arrays.sort(logEntries, new LogEntryComparator(this));

		model.setEntries(logEntries);
		entries = logEntries;
	}
}
