/*
 * Callbacks through which a cell reports presses and releases.
 */
package com.welvibex.utcsclient.treeview.dataline;

interface CellPressListener {

	void onPress( int cellNumber, boolean input );
	
	void onRelease( int cellNumber, boolean input );
	
}
