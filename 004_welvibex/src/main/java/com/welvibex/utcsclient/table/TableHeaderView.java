/*
 * Wraps a table in a scroll pane whose top-right corner holds a two-button panel for hiding and
 * restoring columns. The constructor builds a custom header, installs it on the table, then builds
 * the corner panel from that header; the panel reads the table through the header, so the header
 * must be installed first. Each header paint also repaints the corner panel. The hide button
 * removes the rightmost column from the column model and pushes it on a stack; the restore button
 * pops the stack and appends that column again. The HeaderAlignedScrollLayout keeps the vertical
 * scroll bar shown and lines the header up beside the corner.
 */
package com.welvibex.utcsclient.table;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Stack;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import com.welvibex.utcsclient.Theme;

public class TableHeaderView extends JScrollPane {

    /** The corner component to re-paint when the header has been painted. */
    Component cornerComponent;

    public TableHeaderView(final JTable table) {
        // A scroll pane for the table with a container in the upper right
        // corner that holds buttons to hide and restore columns.

        super(table);

        setBackground(Theme.backgroundColor);

        getViewport().setBackground(Theme.backgroundColor);

        setOpaque(true);

        TableColumnModel columnModel = table.getColumnModel();
        JTableHeader header = new JTableHeader(columnModel) {
            {
                setFont(Theme.dialogFont);
            }

            public void paintComponent(Graphics rg) {
                super.paintComponent(rg);

                // Keeps the corner panel drawn in step with the header.
                cornerComponent.repaint();
            }
        };
        header.setReorderingAllowed(false);
        // Must come before createCornerComponent, which calls header.getTable();
        // JTable.setTableHeader links the header to this table.
        table.setTableHeader(header);
        cornerComponent = createCornerComponent(header);

        setCorner(UPPER_RIGHT_CORNER, cornerComponent);

        setVerticalScrollBarPolicy(VERTICAL_SCROLLBAR_ALWAYS);

        // this works since the layout overrides "setVerticalScrollBarPolicy"

        HeaderAlignedScrollLayout layout = new HeaderAlignedScrollLayout();
        setLayout(layout);
        // A fresh ScrollPaneLayout holds no references to the pane's viewport, scroll bars,
        // headers or corners; this copies them in so layoutContainer can place them.
        layout.syncWithScrollPane(this);
    }

    /**
     * Creates the upper corner component of the table with buttons to hide the last column and to restore hidden
     * columns.
     * 
     * @param header
     *            The header to create this component for.
     */
    protected Component createCornerComponent(JTableHeader header) {
        JPanel panel = new JPanel() {

            /** The table that this component is buttons for. */
            JTable table;
            /** The column model. */
            TableColumnModel columnModel;
            /** The button to restore a column. */
            JButton restoreButton;
            /** The button to hide a column. */
            JButton hideButton;
            /** The hidden columns. */
            Stack hiddenColumns;

            {
                setLayout(new GridLayout(1, 2));
                // Only the left inset is 1, so a single shadow-coloured line separates the buttons
                // from the header.
                setBorder(new MultiColorBorder(SystemColor.controlShadow, new Insets(0, 1, 0, 0)));
                hiddenColumns = new Stack();
                table = header.getTable();
                columnModel = table.getColumnModel();
                restoreButton = createArrowButton(header, SwingConstants.WEST);
                hideButton = createArrowButton(header, SwingConstants.EAST);

                add(restoreButton);
                add(hideButton);
                restoreButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // The restore button is enabled only while the stack is non-empty, so pop
                        // does not run on an empty stack.
                        TableColumn column = (TableColumn) hiddenColumns.pop();
                        // addColumn appends, and hidden columns were taken from the end, so
                        // popping restores them in reverse order to their former places.
                        columnModel.addColumn(column);
                        if (hiddenColumns.empty()) {
                            restoreButton.setEnabled(false);
                        }
                        hideButton.setEnabled(true);
                        // With -1, the table redistributes widths across all visible columns to
                        // fill the width.
                        table.sizeColumnsToFit(-1);
                    }
                });

                hideButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        int columnCount = columnModel.getColumnCount();
                        TableColumn column = columnModel.getColumn(columnCount - 1);
                        hiddenColumns.push(column);
                        columnModel.removeColumn(column);
                        // columnCount is the count before removal: with 2 columns, one remains and
                        // the button is disabled, so at least one column always stays visible.
                        if (columnCount < 3) {
                            hideButton.setEnabled(false);
                        }
                        restoreButton.setEnabled(true);
                        table.sizeColumnsToFit(-1);
                    }
                });

                // Hiding needs at least two columns, because the last one is never hidden.
                if (1 < columnModel.getColumnCount()) {
                    hideButton.setEnabled(true);
                } else {
                    hideButton.setEnabled(false);
                }
                restoreButton.setEnabled(false);
            }

            protected JButton createArrowButton(JTableHeader header, int direction) {
                int iconSize = 8;
                JButton b = new JButton();
                b.setIcon(new ArrowIcon(iconSize, direction, true));
                b.setDisabledIcon(new ArrowIcon(iconSize, direction, false));
                b.setRequestFocusEnabled(false);
                b.setForeground(header.getForeground());
                b.setBackground(header.getBackground());
                b.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
                return b;
            }
        };

        return panel;
    }

}
