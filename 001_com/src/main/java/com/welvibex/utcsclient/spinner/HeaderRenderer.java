/*
 * Draws every header cell of a TablePanel's table with this single button, setting its text and
 * pressed look for each cell before returning it. HeaderMouseListener sets which column looks
 * pressed.
 */
package com.welvibex.utcsclient.spinner;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class HeaderRenderer extends JButton implements TableCellRenderer {

	final TablePanel owner;
    JComponent emptyComponent;
    int pressedColumn;
	public HeaderRenderer(TablePanel parent) {
    	super();
		owner = parent;
        emptyComponent = new JPanel();
        emptyComponent.setOpaque(false);
        // -1 matches no column, so no header cell starts out pressed.
        pressedColumn = -1;
        setMargin(new Insets(0, 0, 0, 0));
	}
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The edit column gets an empty header
        if (3 == column) {
            return emptyComponent;
        }

        setText((value == null) ? "" : value.toString());    //$NON-NLS-1$

        boolean isPressed = (column == pressedColumn);

        getModel().setPressed(isPressed);
        getModel().setArmed(isPressed);

        return this;
    }

    public void setPressedColumn(int col) {
        pressedColumn = col;
    }

}
