/*
 * Opens the details of the selected row on a double click.
 */
package com.welvibex.utcsclient.sceneview.control;

import com.welvibex.utcs.webservice.WSMessageControlLogEntry;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LogTableMouseAdapter extends MouseAdapter
{
    private final LogTablePanel panel;

    LogTableMouseAdapter(LogTablePanel panel)
    {
        this.panel = panel;
    }

    public void mouseClicked(MouseEvent me)
    {
        if( me.getClickCount() == 2 )
        {
            // The first click of the pair has already selected the row, so a double click opens
            // that row; a row outside the entries array or a null entry is ignored.
            int row = LogTablePanel.getTable(panel).getSelectedRow();
            if( row >= 0 && row < LogTablePanel.getEntries(panel).length )
            {
                WSMessageControlLogEntry entry = LogTablePanel.getEntries(panel)[row];
                if( entry != null )
                    LogTablePanel.getSelectionHandler(panel).selectAndShowDetails(entry);
            }
        }
    }
}
