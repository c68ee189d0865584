package com.welvibex.utcsclient.table;

import com.welvibex.utcsclient.AppTheme;

import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
    A JScrollPane with <br>
    A JTable in its Viewport. <br>
    A custom TableHeader that repaints the corner component.<br>
    A custom corner component which allows hiding the last column and restoring previously hidden ones.<br>
    An always visible vertical scrollbar.<br>
**/

public class TableScrollPane extends JScrollPane {
    Component corner;

    /**
     * The table's header is replaced before the corner is built, because the corner reads its
     * table and colours from that header.
     */
    public TableScrollPane(JTable table) {
        super(table);
        setBackground(AppTheme.BACKGROUND_COLOR);
        getViewport().setBackground(AppTheme.BACKGROUND_COLOR);
        setOpaque(true);


        // Replace header with ours
        TableColumnModel cm = table.getColumnModel();
        JTableHeader th = new RepaintingTableHeader(this, cm);
        th.setReorderingAllowed(false);
        table.setTableHeader(th);

        // Replace corner
        corner = createCorner(th);
        // The corner has to be set before the layout is swapped in, so the sync below picks it up.
        setCorner(UPPER_RIGHT_CORNER, corner);
        setVerticalScrollBarPolicy( VERTICAL_SCROLLBAR_ALWAYS );

        // Fix scroll layout
        HeaderScrollLayout hsl = new HeaderScrollLayout();
        // HeaderScrollLayout overrides any scrollbar policy with VERTICAL_SCROLLBAR_ALWAYS.
        setLayout(hsl);
        // Let the new layout pick up the components already in this scroll pane
        hsl.syncWithScrollPane(this);
    }

    protected Component createCorner(JTableHeader th) {
        return new HiddenColumnsPanel(this, th);
    }
}
