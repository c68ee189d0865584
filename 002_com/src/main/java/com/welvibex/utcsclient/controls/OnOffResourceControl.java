/*
 * Shows a boolean resource as a read-only table with an on row and an off row, and the user picks
 * one. setResource stores the element and marks a refresh as pending. updateFromResource then
 * selects the row that matches the element's current value, but only the first time a current
 * value is present, so later updates leave the user's choice alone. applyValue reads the selected
 * row back as a BooleanResourceValue and writes it to the current value, the target value, or
 * both.
 */
package com.welvibex.utcsclient.controls;

import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.resource.ResourceElement;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsclient.utility.Messages;
import com.welvibex.utcsif.domain.resourcevalue.BooleanResourceValue;
import com.welvibex.utcsif.domain.resourcevalue.ResourceValue;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

public class OnOffResourceControl extends ResourceControl {

    /**
     * Built by createTablePanel. Its selected row is the user's choice, and the table is replaced
     * whenever the panel is rebuilt.
     */
    JTable                        valueTable;

    /**
     * Set by setResource and cleared by the first sync, so the selection is taken from the
     * resource once per attach.
     */
    private boolean               pendingRefresh;

    /**
     * Row indices into the table model. They must follow the row order in createTablePanel: on
     * first, off second.
     */
    private static final int      ROW_ON      = 0;

    private static final int      ROW_OFF     = 1;

    private static final int      ROW_TOGGLE  = 2;

    /**
     * Combined with OR in selectRow. While it is false, an off value selects the off row.
     */
    private static final boolean DEFAULT_FLAG = false;

    private GridBagLayout         layout   = new GridBagLayout();

    private ResourceElement       resource;

    private JPanel                tablePanel;

    private Border          panelBorder = Theme.PANEL_BORDER;

    private Color                 backgroundColor;

    public boolean isEditable() {
        return true;
    }

    public OnOffResourceControl() {
        this(null);
    }

    /**
     * A null colour keeps the look-and-feel backgrounds. An exception while building is printed,
     * and the control stays as far as it got.
     */
    public OnOffResourceControl(Color backgroundColor) {
        try {
            this.backgroundColor = backgroundColor;
            buildUi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the target value, not the current one, and gives an empty string when no target is
     * set. A value that is not a BooleanResourceValue makes the cast throw.
     */
    public String getDisplayValue() {
        if (resource.hasTargetValue()) {
            BooleanResourceValue val = (BooleanResourceValue) resource.getTargetValue();
            return Messages.getInstance().getString(val.getMessageKey());
        }
        return "";
    }

    public void setResource(ResourceElement elem) {
        resource = elem;
        pendingRefresh = true;
        updateFromResource(resource);
    }

    public void clearResource(ResourceElement elem) {
    }

    /**
     * Does nothing until a resource is attached and has a current value. If setResource runs
     * before the value arrives, a later call here makes the selection.
     */
    public void updateFromResource(ResourceElement elem) {
        if (pendingRefresh && elem.hasCurrentValue()) {
            pendingRefresh = false;
            selectRow(((BooleanResourceValue) elem.getCurrentValue()).isOn());
        }
    }

    private void buildUi() throws Exception {
        this.setLayout(layout);
        rebuildPanel();
        tablePanel.setOpaque(false);
        this.add(tablePanel, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
    }

    private void rebuildPanel() {
        tablePanel = createTablePanel();
    }

    private JPanel createTablePanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        if (backgroundColor != null) {
            panel.setBackground(backgroundColor);
        }
        String[][] data = {
                { Messages.getInstance().getString("gtext.on") },
                { Messages.getInstance().getString("gtext.off") }
        };
        String[] header = { "" };
        // Cells are never editable, so clicks only select rows.
        final DefaultTableModel model = new DefaultTableModel(data, header) {
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };

        valueTable = ComponentFactory.createTable(model);
        valueTable.setRowHeight(24);
        valueTable.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                    boolean hasFocus, int row, int column) {
                // Alignment is set on the shared renderer before delegating, so every cell is
                // centred.
                this.setHorizontalAlignment(SwingConstants.CENTER);
                super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                return this;
            }
        });
        if (backgroundColor != null) {
            valueTable.setBackground(backgroundColor);
        }

        valueTable.setColumnSelectionAllowed(false);
        valueTable.setShowHorizontalLines(true);
        // Single selection keeps at most one choice at a time.
        valueTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        valueTable.setFont(Theme.TABLE_FONT);
        valueTable.setCellSelectionEnabled(false);
        valueTable.setRowSelectionAllowed(true);
        valueTable.setBorder(BorderFactory.createEtchedBorder());
        panel.add(valueTable);
        return panel;
    }

    private void selectRow(boolean getValueFromTarget) {
        if (getValueFromTarget || DEFAULT_FLAG) {
            valueTable.setRowSelectionInterval(ROW_ON, ROW_ON);
        } else {
            valueTable.setRowSelectionInterval(ROW_OFF, ROW_OFF);
        }
    }

    /**
     * On and off rows give the shared constants. The toggle row inverts the current value when
     * getValueFromTarget is true, and the target value otherwise. Gives null with no selection, no
     * resource, a non-boolean value or an unmatched row.
     */
    BooleanResourceValue selectedValue(boolean getValueFromTarget) {
        int rowno = valueTable.getSelectedRow();
        if (rowno == -1) {
            return null;
        }
        switch (rowno) {
        case ROW_ON:
            return BooleanResourceValue.ON;
        case ROW_OFF:
            return BooleanResourceValue.OFF;
        case ROW_TOGGLE:
            if (resource != null) {
                ResourceValue rval;
                if (getValueFromTarget) {
                    rval = resource.getCurrentValue();
                } else {
                    rval = resource.getTargetValue();
                }
                if (rval instanceof BooleanResourceValue) {
                    return BooleanResourceValue.of(!((BooleanResourceValue) rval).isOn());
                }
                return null;
            }
            return null;
        }
        return null;
    }

    /**
     * latch writes the selection to the current value and target writes it to the target value.
     * Both may be true, and nothing is written when selectedValue gives null.
     */
    public void applyValue(boolean target, boolean latch) {
        BooleanResourceValue rval;
        if (latch) {
            rval = selectedValue(true);
            if (rval != null) {
                resource.updateCurrentValue(rval);
            }
        }
        if (target) {
            rval = selectedValue(false);
            if (rval != null) {
                resource.updateTargetValue(rval);
            }
        }
    }

}
