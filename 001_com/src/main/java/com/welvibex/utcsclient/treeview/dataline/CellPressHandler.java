/*
 * Turns a pressed output cell green by looking it up in the host's outputCells map by its number;
 * input presses and all releases do nothing.
 */
package com.welvibex.utcsclient.treeview.dataline;

import java.awt.Color;

class CellPressHandler implements CellPressListener {

	final DatalineTreeView host;
	
	CellPressHandler( DatalineTreeView host ) {
		this.host = host;
	}
	
	
	public void onPress( int cellNumber, boolean input ) {
		if( !input ) {
			DatalineCell cell = (DatalineCell)host.outputCells.get(
				new Integer( cellNumber ) );
			cell.setBackground( Color.GREEN );
		}
	}
	
	
	
	public void onRelease( int cellNumber, boolean input ) {
	}
	
	
}
