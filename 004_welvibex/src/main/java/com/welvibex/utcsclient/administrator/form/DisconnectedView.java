/*
 * Placeholder view shown while there is no server connection: it supplies only a translated title,
 * returns null buttons, which ToolbarPanel treats as none, and its refresh does nothing.
 */
package com.welvibex.utcsclient.administrator.form;

import com.welvibex.utcsclient.dataview.DataViewPanel;

/**
 * Disconnected view.
 * 
 */
public final class DisconnectedView extends DataViewPanel {
	/**
	 * Administrator form owner.
	 */
	private final AdministratorFrame owner;

	/**
	 * Main constructor
	 * 
	 * @param owner
	 *            owner
	 */
	public DisconnectedView(AdministratorFrame owner) {
		this.owner = owner;
		title = com.welvibex.utcsclient.utility.Messages.getInstance().getText(
				"gtext.disconnected");
		try {
			initComponents();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ToolbarButton[] getButtons() {
		return null;
	}

	public void refresh() {
	}

	private void initComponents() throws Exception {
	}
}
