/*
 * Forwards presses and releases on an output cell's panel to that cell's current listener, with
 * the cell number and input flag.
 */
package com.welvibex.utcsclient.treeview.dataline;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CellMouseListener extends MouseAdapter {

	
	final DatalineCell cell;
	
	
	CellMouseListener( DatalineCell cell ) {
		this.cell = cell;
	}
	
	
	@Override
	public void mousePressed( MouseEvent me ) {
		// The listener is read on each event, so a later setListener takes effect at once and a
		// null one means nothing happens.
		if( cell.listener != null ) {
			cell.listener.onPress( cell.cellNumber, cell.inputCell );
		}
	}
	
	
	@Override
	public void mouseReleased( MouseEvent me ) {
		if( cell.listener != null ) {
			cell.listener.onRelease( cell.cellNumber, cell.inputCell );
		}
	}
	
	
}
