/*
 * Gives the table header button-like feedback. A press marks the header column under the pointer
 * as pressed in the shared HeaderRenderer, a release clears it, and each change repaints the
 * header.
 */
package com.welvibex.utcsclient.spinner;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;

class HeaderMouseListener extends MouseAdapter {

	final TablePanel owner;
	HeaderMouseListener(TablePanel parent, JTableHeader hdr, HeaderRenderer hdrRenderer) {
		super();
		owner = parent;
        header = hdr;
        renderer = hdrRenderer;
	}

	JTableHeader header;
    HeaderRenderer renderer;
    @Override
	public void mousePressed(MouseEvent e) {
        // columnAtPoint gives -1 outside every column, so pressing there leaves no column drawn
        // pressed.
        int col = header.columnAtPoint(e.getPoint());

        renderer.setPressedColumn(col);
        header.repaint();
    }

    @Override
	public void mouseReleased(MouseEvent e) {
        int col = header.columnAtPoint(e.getPoint());

        renderer.setPressedColumn(-1);    // clear
        header.repaint();
    }
}
