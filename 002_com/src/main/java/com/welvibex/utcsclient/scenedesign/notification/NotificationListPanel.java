/*
 * Wraps the notification table in a scroll pane and turns user input into listener calls. A change
 * of the single selected row calls selectNotification, a double click calls openNotification, and
 * Escape calls close. For the first two the row is looked up through the model, whose null result
 * for a missing row suppresses the call. Rows are replaced only through setNotifications.
 */
package com.welvibex.utcsclient.scenedesign.notification;

import com.welvibex.utcsclient.table.TableScrollPane;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsif.domain.notification.NotificationRecord;

import java.awt.BorderLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class NotificationListPanel extends JPanel
{
  private NotificationTableModel model;
  private NotificationListListener listener;
  private JTable table;

  /** Create a panel reporting to the given listener. */
  public NotificationListPanel(NotificationListListener listener)
  {
    // Build errors are printed, not thrown.
    try
    {
      this.listener = listener;
      buildUi();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  /** Show the given notifications. */
  public void setNotifications(NotificationRecord[] notifications)
  {
    // Selection is cleared before the rows are swapped so that a selected index from the old list
    // is not kept against the new one.
    table.clearSelection();
    model.setNotifications(notifications);
  }

  /** Create User Interface. */
  private void buildUi() throws Exception
  {
    setLayout(new BorderLayout());

    // Table
    model = new NotificationTableModel();
    table = ComponentFactory.createTable(model);
    table.setDragEnabled(false);
    table.setShowGrid(false);
    table.setShowHorizontalLines(false);
    table.setShowVerticalLines(false);
    table.setCellSelectionEnabled(false);
    table.setRowSelectionAllowed(true);
    table.setColumnSelectionAllowed(false);
    // The model does not override getColumnClass, so every column reports Object and is drawn by
    // this renderer.
    table.setDefaultRenderer(
        Object.class, new NotificationCellRenderer(model));
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // The viewport is sized from the table's preferred size at build time, while the model still
    // holds an empty array.
    table.setPreferredScrollableViewportSize(
        table.getPreferredSize());
    table.addMouseListener(
        new MouseAdapter()
        {
          @Override
          public void mouseClicked(MouseEvent evt)
          {
            JTable table = NotificationListPanel.this.table;
            // The row is taken from the table's current selection, not from the click point; with
            // no selection it is -1 and getNotification returns null.
            int rowIndex = table.getSelectedRow();
            if (evt.getClickCount() == 2)
            {
              // Open the notification on double click.
              NotificationRecord notification =
                  NotificationListPanel.this.model.getNotification(rowIndex);
              if (notification != null)
              {
                listener.openNotification(
                    notification);
              }
            }
          }
        });
    table.getSelectionModel().addListSelectionListener(
        new ListSelectionListener()
        {
          public void valueChanged(ListSelectionEvent evt)
          {
            ListSelectionModel model = (ListSelectionModel)evt.getSource();
            // In single-selection mode the lead index is the selected row; an index outside the
            // list gives null and no callback.
            int rowIndex = model.getLeadSelectionIndex();
            NotificationRecord notification =
                NotificationListPanel.this.model.getNotification(rowIndex);
            if (notification != null)
            {
              listener.selectNotification(
                  notification);
            }
          }
        });

    // Listen for ESC key events.
    table.addKeyListener(
        new KeyAdapter()
        {
          @Override
          public void keyPressed(KeyEvent evt)
          {
            if (evt.getKeyCode() == KeyEvent.VK_ESCAPE)
            {
              listener.close();
            }
          }

          @Override
          public void keyTyped(KeyEvent evt)
          {
            if (evt.getKeyCode() == KeyEvent.VK_ESCAPE)
            {
              listener.close();
            }
          }
        });

    // Layout
    JScrollPane scrollPane = new TableScrollPane(table);
    add(scrollPane, BorderLayout.CENTER);

}
}
