/*
 * Forwards each table selection change to the selection handler as an entry.
 */
package com.welvibex.utcsclient.sceneview.control;

import com.welvibex.utcs.webservice.WSMessageControlLogEntry;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class LogSelectionListener
    implements ListSelectionListener
{
    private final LogTablePanel panel;

    LogSelectionListener(LogTablePanel panel)
    {
        this.panel = panel;
    }

    public void valueChanged(ListSelectionEvent e)
    {
        ListSelectionModel model = (ListSelectionModel)e.getSource();
        // With single selection the max index is the selected row, or -1 when nothing is selected;
        // that case and any index outside the entries array both give null, which disables the
        // show event button.
        int index = model.getMaxSelectionIndex();
        if(LogTablePanel.getSelectionHandler(panel) != null)
        {
            WSMessageControlLogEntry entry = null;
            if(index < LogTablePanel.getEntries(panel).length && index >= 0)
                entry = LogTablePanel.getEntries(panel)[index];
            LogTablePanel.getSelectionHandler(panel).select(entry);
        }
    }
}
