/*
 * A navigation panel with no content, shown while no connection exists; its title comes from the
 * resource text and it supplies no module buttons.
 */
package com.welvibex.utcsclient.administrator.frame;

import com.welvibex.utcsclient.navigation.NavigationPanel;
import com.welvibex.utcsclient.ui.ResourceManager;

/**
 * Presents the app when the user is disconnected.
 * 
 */
public final class DisconnectedPanel extends NavigationPanel {

	private final MainFrame owner;

	public DisconnectedPanel(MainFrame a_owner) {
		 owner = a_owner;
		this.title = ResourceManager.getInstance().getText(	"gtext.disconnected");
		try {
			initPanel();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public ToolButton[] getDatalineResources() {
		// Null leaves the module bar empty, because ButtonBar.setButtons clears the bar and then
		// adds nothing for a null array.
		return null;
	}

	@Override
	public void refresh() {
	}

	private void initPanel() {
	}
}
