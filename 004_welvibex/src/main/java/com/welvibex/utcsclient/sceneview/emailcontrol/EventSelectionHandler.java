/*
 * Connects table events to the log dialog. Selecting an entry stores it and enables the show-event
 * button only for a non-null entry, Escape closes the dialog, and opening details stores the entry
 * and then clicks the button, so the button's own listener does the work.
 */
package com.welvibex.utcsclient.sceneview.emailcontrol;

import com.welvibex.utcs.webservice.WSEmailControlLogEntry;

class EventSelectionHandler {

    private final EmailControlLogDialog owner;

    EventSelectionHandler(EmailControlLogDialog owner)
    {
        this.owner = owner;
    }

    public void selectEntry(WSEmailControlLogEntry entry)
    {
        EmailControlLogDialog.setSelectedEntry(owner, entry);
		EmailControlLogDialog.getShowEventButton(owner).setEnabled(entry != null);
    }

    public void closeDialog()
    {
        owner.dispose();
    }

    public void openDetails ( WSEmailControlLogEntry entry)
    {
        EmailControlLogDialog.setSelectedEntry(owner, entry);
        EmailControlLogDialog.getShowEventButton(owner).doClick();
    }
}
