/*
 * Base panel for a data view: subclasses supply refresh and toolbar buttons, and set the title
 * that getTitle returns.
 */
package com.welvibex.utcsclient.dataview;

import com.welvibex.utcsclient.administrator.form.ToolbarButton;

import javax.swing.JPanel;

public abstract class DataViewPanel extends JPanel {
	protected String title;

	public abstract void refresh();

	public abstract ToolbarButton[] getButtons();

	public String getTitle() {
		return title;
	}
}
