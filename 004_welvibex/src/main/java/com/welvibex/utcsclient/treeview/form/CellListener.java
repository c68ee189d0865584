/*
 * Callback pair, keyed by cell index and a boolean, that a GridCell stores through setListener.
 */
package com.welvibex.utcsclient.treeview.form;

interface CellListener {

	void onSelected(int index, boolean value);
	
	void onToggled(int index, boolean value);
}
