/*
 * Wraps a single-selection table over a NotificationTableModel drawn by MessageCellRenderer, and
 * turns table input into NotificationListener calls. A selection change calls onSelect, a
 * double-click calls onOpen and Escape calls onClose. showMessages clears the selection before
 * swapping in the new array, so no old row index is looked up in the new data.
 */
package com.welvibex.utcsclient.sceneview.notification;

import com.welvibex.utcs.webservice.WSNotificationMessage;
import com.welvibex.utcsclient.table.TableHeaderView;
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

final class NotificationPanel extends JPanel {
	private NotificationTableModel model;
	private NotificationListener listener;
	private JTable table;

	public NotificationPanel(NotificationListener listener) {
		try {
			this.listener = listener;
			initComponents();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showMessages(WSNotificationMessage[] messages) {
		// Clearing fires a selection event with index -1, which the selection listener ignores, so
		// onSelect is not called.
		table.clearSelection();
		model.setMessages(messages);
	}

	// *********************************** << init

	private void initComponents() throws Exception {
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

		// Registering the renderer for Object covers every column, because the model keeps
		// AbstractTableModel's getColumnClass, which reports Object.
		table.setDefaultRenderer(objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass,
				new MessageCellRenderer(model));

		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setPreferredScrollableViewportSize(table.getPreferredSize());

		table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// The first click of a double-click has already selected the row, so the selected
				// row is the one opened.
				int index = table.getSelectedRow();

				if (e.getClickCount() == 2) {
					WSNotificationMessage selected = model.getMessage(index);

					if (selected != null) {
						listener.onOpen(selected);
					}
				}
			}
		});

		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				ListSelectionModel source = (ListSelectionModel) e.getSource();
				// With single selection, this is the selected row, or -1 after the selection is
				// cleared.
				int index = source.getMaxSelectionIndex();

				WSNotificationMessage selected = null;

				if (index >= 0) {
					selected = model.getMessage(index);
				}

				// A null entry in the message array never triggers onSelect.
				if (selected != null) {
					listener.onSelect(selected);
				}
			}
		});

		table.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// Escape typed in the table is forwarded as a close request, which the owning
				// dialog handles.
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
					listener.onClose();
				}
			}

			public void keyTyped(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
					listener.onClose();
				}
			}
		});
		add(new TableHeaderView(table), BorderLayout.CENTER);
	}

	// cached Object class, used as key for the default renderer
	static Class objectClass;

	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError and keeps the cause, so callers
	 * handle no checked exception.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException classNotFoundException) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(classNotFoundException);
		}
	}

}
