/*
 * Forwards each table selection change to the handler as the selected entry or null, and the
 * handler then switches the show-event button on or off.
 */
package com.welvibex.utcsclient.sceneview.emailcontrol;

import com.welvibex.utcs.webservice.WSEmailControlLogEntry;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class EventSelectionListener implements ListSelectionListener {

    private final EventTablePanel panel;

    EventSelectionListener(EventTablePanel panel)
    {
        this.panel = panel;
    }
    
    public void valueChanged (ListSelectionEvent event)
    {
        // With single selection, the maximum index is the one selected row, or -1 when nothing is
        // selected; -1 and any index beyond the current array both give a null entry.
        int selectedRow = ((ListSelectionModel) event.getSource()).getMaxSelectionIndex();
        if (EventTablePanel.getSelectionHandler(panel) != null) {
            WSEmailControlLogEntry entry = null;
            if (selectedRow < EventTablePanel.getEntries(panel).length && selectedRow >= 0) {
                entry = EventTablePanel.getEntries(panel)[selectedRow];
            }
            EventTablePanel.getSelectionHandler(panel).selectEntry(entry);
        }
    }
}
