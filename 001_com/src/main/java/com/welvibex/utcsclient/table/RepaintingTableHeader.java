/*
 * Table header in the theme's status font that asks the scroll pane's corner panel to repaint each
 * time it paints itself, keeping the two in step.
 */
package com.welvibex.utcsclient.table;

import com.welvibex.utcsclient.AppTheme;

import java.awt.Graphics;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class RepaintingTableHeader extends JTableHeader {
    final TableScrollPane scrollPane;

    public RepaintingTableHeader(TableScrollPane scrollPane, TableColumnModel cm) {
        super(cm);
        this.scrollPane = scrollPane;
        setFont(AppTheme.STATUS_FONT);
    }

    public void paintComponent (Graphics g)  {
        super.paintComponent(g);
        scrollPane.corner.repaint();
    }
}
