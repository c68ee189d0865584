/*
 * Supplies the button in the edit column of a TablePanel's table, serving as both that column's
 * renderer and its editor. A click on the live editor button reads the selected row's resource id
 * and its column-0 name from the panel's model. It passes both to the panel's row listeners and
 * then ends editing.
 */
package com.welvibex.utcsclient.spinner;

import com.welvibex.format.ResourceId;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

//~--- JDK imports ------------------------------------------------------------

class ButtonEditor extends AbstractCellEditor implements ActionListener, TableCellEditor, TableCellRenderer {

	final TablePanel owner;

    /** Edit button. */
    JButton editorButton;
    /**
     * Kept separate from the editor button so that painting other cells never touches the button
     * the user is clicking.
     */
    JButton rendererButton = new JButton(
            ResourceManager.getInstance().getNonbrandImage("icon_element_function_edit.png"));    //$NON-NLS-1$


    ButtonEditor(TablePanel parent) {
        super();
		owner = parent;

        editorButton = new JButton(ResourceManager.getInstance().getNonbrandImage("icon_element_function_edit.png"));    //$NON-NLS-1$
        editorButton.addActionListener(this);
    }

    @Override
	public void actionPerformed(ActionEvent e) {
        ResourceId id = owner.model.getResourceAt(owner.table.getSelectedRow());

        owner.notifyListeners(id, (String) owner.model.getValueAt(owner.table.getSelectedRow(), 0));
        // Ends the edit so the table draws the renderer button again; JTable then writes
        // getCellEditorValue, the empty string, into the model for this cell.
        fireEditingStopped();
    }

    @Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        return editorButton;
    }


	@Override
	public Object getCellEditorValue() {
		return "";
	}


	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {
		return rendererButton;
	}
}
