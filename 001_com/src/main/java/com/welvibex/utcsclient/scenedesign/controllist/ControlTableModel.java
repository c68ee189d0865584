package com.welvibex.utcsclient.scenedesign.controllist;

import javax.swing.table.AbstractTableModel;

import com.welvibex.controller.control.ControlEvent;
import com.welvibex.utcsclient.ui.ResourceManager;

/**
 * Display the available controls in a table.
 */
class ControlTableModel extends AbstractTableModel {
    /**
     * Column indexes; they must match the order of headers and the cases in ControlCellRenderer.
     */
    public static final int COLUMN_TYPE = 0;
    public static final int COLUMN_RESOURCE = 1;
    public static final int COLUMN_TRIGGER = 2;
    public static final int COLUMN_ACTION = 3;
    public static final int COLUMN_AUTH = 4;

    /**
     * Starts as an empty array so the row count is 0 before setControls is called.
     */
    private ControlEvent[] controls = new ControlEvent[0];
    private final String[] headers = {
            "text.control_list_table.control_type", //$NON-NLS-1$
            "text.control_list_table.resource", //$NON-NLS-1$
            "text.control_list_table.trigger_string", //$NON-NLS-1$
            "text.control_list_table.action", //$NON-NLS-1$
            "text.control_list_table.auth" //$NON-NLS-1$
    };
    /**
     * Filled with the translated headers in the constructor, once; a later language change is not
     * reflected.
     */
    private final String[] columnNames = new String[headers.length];

    final ControlListDialog dialog;

    /**
     * Constructor.
     * @param  passedDialog The current dialog.
     */
    public ControlTableModel(final ControlListDialog passedDialog) {
        super();

        dialog = passedDialog;
        for (int i = 0; i < columnNames.length; i++) {
            columnNames[i] = ResourceManager.getInstance().getText(headers[i]);
        }
    }

    /**
     * Set the control list.
     * @param contr Control List.
     */
    public void setControls(final ControlEvent[] contr) {
        // The array is kept as it is, not copied; null is allowed and shows as zero rows.
        controls = contr;
        fireTableDataChanged();
    }

    /**
     * Return the control at the given row.
     * @param  row The row.
     * @return The corresponding control, or null if the row is out of range.
     */
    public ControlEvent controlAt(final int row) {
        // Returns null for -1, which the selection model reports when nothing is selected.
        return ((0 <= row) && (controls != null) && (row < controls.length)) ? controls[row] : null;
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public int getRowCount() {
        return (controls == null) ? 0 : controls.length;
    }

    @Override
    public String getColumnName(final int col) {
        return columnNames[col];
    }

    public Object getValueAt(final int row, final int column) {
        switch (column) {
        case COLUMN_TYPE:
            // Unlike controlAt, no range check here; JTable asks only for rows below getRowCount.
            return controls[row].getControlType();
        case COLUMN_RESOURCE:
            return controls[row].getResId();
        case COLUMN_TRIGGER:
            return controls[row].getAuthType().getTriggerSubject();
        case COLUMN_ACTION:
            return controls[row].getAction();
        case COLUMN_AUTH:
            return controls[row].getAuthType();
        default:
            return null;
        }
    }
}

// End
