/*
 * Turns a double click on the event table into a request to open the details of the selected
 * entry, reaching the table, entry array and handler through the panel's static accessors.
 */
package com.welvibex.utcsclient.sceneview.emailcontrol;

import com.welvibex.utcs.webservice.WSEmailControlLogEntry;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DoubleClickListener extends MouseAdapter {

    private final EventTablePanel panel;

    DoubleClickListener(EventTablePanel panel)
    {
        this.panel = panel;
    }
    
    public void mouseClicked ( MouseEvent event)
	{
		if (event.getClickCount() == 2)
		{
            int selectedRow = EventTablePanel.getTable(panel).getSelectedRow();
            // The row index is -1 when nothing is selected, and this check also keeps it inside
            // the current array; a null element is skipped.
            if (selectedRow >= 0 && selectedRow < EventTablePanel.getEntries(panel).length) {
                WSEmailControlLogEntry entry = EventTablePanel.getEntries(panel)[selectedRow];
                if (entry != null) {
                    EventTablePanel.getSelectionHandler(panel).openDetails(entry);
                }
            }
		}
    }
}
