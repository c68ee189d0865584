/*
 * Relays table events to ControlLogDialog, storing the chosen entry in the dialog's selectedEntry.
 */
package com.welvibex.utcsclient.sceneview.control;

import com.welvibex.utcs.webservice.WSMessageControlLogEntry;

class LogSelectionHandler
{
    private final ControlLogDialog dialog;

    LogSelectionHandler(ControlLogDialog dialog)
    {
        this.dialog = dialog;
    }

    public void select(WSMessageControlLogEntry entry)
    {
        ControlLogDialog.setSelectedEntry(dialog, entry);
        // Show event is enabled only while an entry is selected.
        ControlLogDialog.getShowEventButton(dialog).setEnabled(entry != null);
    }

    public void close()
    {
        dialog.dispose();
    }

    public void selectAndShowDetails(WSMessageControlLogEntry entry)
    {
        ControlLogDialog.setSelectedEntry(dialog, entry);
        // Clicking the button runs DetailsActionListener, the same path as a real button press.
        ControlLogDialog.getShowEventButton(dialog).doClick();
    }
}
