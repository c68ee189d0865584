/*
 * Corner panel holding a restore button (west arrow) and a hide button (east arrow) side by side.
 * The two listeners work directly on this panel's package-level fields. Hiding removes the last
 * column from the column model and pushes it onto the stack; restoring pops it back. Each action
 * toggles the buttons so that at least one column stays visible and restore is clickable only
 * while something is hidden.
 */
package com.welvibex.utcsclient.table;

import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.util.Stack;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

@SuppressWarnings("unchecked") public class HiddenColumnsPanel extends JPanel {
    JTable table;
    TableColumnModel columnModel;
    JButton restoreButton;
    JButton hideButton;
    /**
     * The last hidden column is on top, so columns come back in the reverse order of hiding.
     */
    Stack hiddenColumns;
    final TableScrollPane owner;

    public HiddenColumnsPanel(final TableScrollPane owner, JTableHeader th) {
        super();
        this.owner = owner;
        this.setLayout(new GridLayout(1, 2));
        setBorder(new EdgeBorder(SystemColor.controlShadow, new Insets(0, 1, 0, 0)));
        hiddenColumns = new Stack();
        table = th.getTable();
        columnModel = table.getColumnModel();
        restoreButton = createArrowButton(th, SwingConstants.WEST);
        hideButton = createArrowButton(th, SwingConstants.EAST);
        this.add(restoreButton);
        this.add(hideButton);
        restoreButton.addActionListener(new RestoreColumnListener(this, owner));
        hideButton.addActionListener(new HideColumnListener(this, owner));

        // With a single column, hiding it would leave the table empty, so the hide button starts
        // disabled.
        if (1 < columnModel.getColumnCount()) {
            hideButton.setEnabled(true);
        } else {
            hideButton.setEnabled(false);
        }

        restoreButton.setEnabled(false);
    }

    protected JButton createArrowButton(JTableHeader th, int direction) {
        int size = 8;
        JButton b = new JButton();
        b.setIcon(new ArrowIcon(size, direction, true));
        b.setDisabledIcon(new ArrowIcon(size, direction, false));
        // Clicking the button does not pull keyboard focus to it, so focus stays where it was.
        b.setRequestFocusEnabled(false);
        b.setForeground(th.getForeground());
        b.setBackground(th.getBackground());
        b.setBorder(UIManager.getBorder("TableHeader.cellBorder"));

        return b;
    }
}
