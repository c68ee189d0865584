/*
 * Wraps a single-selection table of notifications and turns user actions into listener calls: a
 * selection change reports the selected notification, a double-click asks to edit it, and Escape
 * asks to close. Rows come from setProjects, which replaces the model's array.
 */
package com.welvibex.utcsclient.scenedesign.notification;

import com.welvibex.utcsclient.table.TableHeaderView;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsif.domain.project.ResourceEvent;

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

final class NotificationTable extends JPanel
{
	private NotificationTableModel tableModel;
	private NotificationListListener notificationListListener;
	private JTable table;
	
	public NotificationTable(NotificationListListener notificationListListener)
	{
		try
		{
			this.notificationListListener = notificationListListener;
			buildUi();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}	
	}

	/**
	 * The selection is cleared before the data is replaced, so a row index from the old array is
	 * never reported against the new one.
	 */
	public void setProjects(ResourceEvent[] projects)
	{
		table.clearSelection();
		tableModel.setNotifications(projects);
	}

//-------------------------------------------------------------------------------------------------

	private void buildUi() throws Exception
	{
		this.setLayout(new BorderLayout());

		tableModel = new NotificationTableModel();
		table = ComponentFactory.createTable(tableModel);
		table.setDragEnabled(false);
		table.setShowGrid(false);
		table.setShowHorizontalLines(false);
		table.setShowVerticalLines(false);
		table.setCellSelectionEnabled(false);
		table.setRowSelectionAllowed(true);
		table.setColumnSelectionAllowed(false);

		// Registered for Object so that it covers every column, since the model keeps
		// AbstractTableModel's default Object column class.
		table.setDefaultRenderer(Object.class, new NotificationCellRenderer(tableModel));
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		//--- set preferred table size
		table.setPreferredScrollableViewportSize(table.getPreferredSize());
		table.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				// The first click of a double-click has already selected the row, so the selected
				// row is the clicked one. With no selection the index is -1, getNotification
				// returns null, and nothing happens.
				final int row = table.getSelectedRow();
				if (e.getClickCount() == 2)
				{
					final ResourceEvent notification = tableModel.getNotification(row);
					if(notification != null)
						notificationListListener.editNotification(notification);
				}
			}
		});

		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() 
		{
			public void valueChanged(ListSelectionEvent lse) 
			{
				ListSelectionModel lsm = (ListSelectionModel)lse.getSource();
				// The lead index may be -1 or out of range after clearSelection or a reload;
				// getNotification returns null for those, so no selection is reported.
				final ResourceEvent notification = tableModel.getNotification(lsm.getLeadSelectionIndex());
				if(notification != null)
					notificationListListener.selectNotification(notification);
			}
		});
		table.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
					notificationListListener.close();
			}
			public void keyTyped(KeyEvent e)
			{
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
					notificationListListener.close();
			}
		});
		
		this.add(new TableHeaderView(table), BorderLayout.CENTER);
	}
}
