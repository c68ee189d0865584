/*
 * Turns each value of the control table into a label. One renderer component is reused for every
 * cell, so each call first resets colours, font and alignment, then sets text and icon by column.
 * The values come from ControlTableModel.getValueAt, whose column constants the switch uses, and
 * shown names are looked up through ResourceManager.
 */
package com.welvibex.utcsclient.scenedesign.controllist;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import com.welvibex.controller.control.ControlType;
import com.welvibex.controller.control.EmailAuthorization;
import com.welvibex.controller.control.EmailControlAction;
import com.welvibex.format.ResourceId;
import com.welvibex.utcsclient.AppTheme;
import com.welvibex.utcsclient.scene.ElementNames;
import com.welvibex.utcsclient.ui.ComponentFactory;
import com.welvibex.utcsclient.ui.ResourceManager;

/**
 * Draw a cell in the control table.
 */
class ControlCellRenderer extends DefaultTableCellRenderer {

    final ControlListDialog dialog;
    private final ImageIcon controlledIcon;
    private final ControlTableModel tableModel;

    public ControlCellRenderer(final ControlListDialog passedDialog, 
                               final ControlTableModel passedModel) {
        super();
        dialog = passedDialog;
        tableModel = passedModel;
        // Loaded once here and shared by every resource cell, rather than loaded on each paint.
        controlledIcon = ComponentFactory.loadIcon("icon_mail_controlled.gif");
    }

    @Override
    public Component getTableCellRendererComponent(final JTable table, 
                                                   Object value, 
                                                   final boolean isSelected, 
                                                   final boolean ignoreFocus, 
                                                   final int row, 
                                                   final int column) {
        // Focus is passed as false so a focused cell never gets the focus border; the selection
        // colours are then set explicitly below.
        super.getTableCellRendererComponent(table, value, isSelected, false, 
                                            row, column);
        // Reset on every call because the type column switches to centred alignment and the
        // component is reused for the next cell.
        setHorizontalAlignment(SwingConstants.LEFT);
        setFont(AppTheme.PANEL_FONT);

        if (isSelected) {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
        } else {
            setForeground(table.getForeground());
            setBackground(table.getBackground());
        }

        switch (column) {
        case ControlTableModel.COLUMN_TYPE:
            // The model returns a ControlType for this column, so the cast holds; its display name
            // is a resource key translated into the shown text.
            setText(ResourceManager.getInstance().getText(((ControlType) value).getDisplayName()));
            setHorizontalAlignment(SwingConstants.CENTER);
            // Each branch clears or sets the icon, otherwise the mail icon set for a resource cell
            // would carry over into later cells.
            setIcon(null);
            break;
        case ControlTableModel.COLUMN_RESOURCE:
            setText(ElementNames.getText((ResourceId) value));
            setIcon(controlledIcon);
            break;
        case ControlTableModel.COLUMN_TRIGGER:
            setText(value.toString());
            setIcon(null);
            break;
        case ControlTableModel.COLUMN_ACTION:
            setText(ResourceManager.getInstance().getText(((EmailControlAction) value).getKey()));
            setIcon(null);
            break;
        case ControlTableModel.COLUMN_AUTH:
            setText(ResourceManager.getInstance().getText(((EmailAuthorization) value).getType()));
            setIcon(null);
            break;
        // Any other column shows its value as plain text, with a null value shown as an empty
        // string instead of failing on toString.
        default:
            if (value == null) {
                value = "";
            }
            setText(value.toString());
            setIcon(null);
        }
        return this;
    }
}

// End
