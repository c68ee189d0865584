package com.welvibex.utcsclient.spinner;

import com.welvibex.format.ResourceId;

/**
 * Interface definition for classes that need to react on actions inside
 * the table panel.
 */
public interface RowActionListener {

    /**
     * Called by the <code>TablePanel</code> when a row is double-clicked or its edit button is pressed.
     * @param editable Is it a editable control?
     * @param id The resource id.
     * @param name The resource name.
     */
    void onRowAction(boolean editable, ResourceId id, String name);
}
