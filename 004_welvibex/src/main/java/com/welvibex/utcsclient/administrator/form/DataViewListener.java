package com.welvibex.utcsclient.administrator.form;

import com.welvibex.utcsclient.dataview.DataViewPanel;

/**
 * Listens to component alterations.
 * 
 */
public interface DataViewListener {
	/**
	 * Shows new data view.
	 * 
	 * @param view
	 *            data panel
	 */
	void showView(DataViewPanel view);
}
