/*
 * Holds one fixed vertical toolbar whose buttons are replaced whenever the frame changes views;
 * setButtons clears it and adds the given buttons with a 20-pixel strut between neighbours.
 */
package com.welvibex.utcsclient.administrator.form;

import com.welvibex.utcsclient.Theme;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * Panel containing the view's toolbar buttons.
 * 
 */
public class ToolbarPanel extends JPanel {
	private final JToolBar toolBar = new JToolBar(SwingConstants.VERTICAL);

	public ToolbarPanel() {
		try {
			initComponents();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setButtons(ToolbarButton[] buttons) {
		toolBar.removeAll();

		// A null array leaves the toolbar empty; three buttons give button, strut, button, strut,
		// button, with no strut before the first.
		for (int i = 0; (buttons != null) && (i < buttons.length); i++) {
			if (i != 0) {
				toolBar.add(Box.createVerticalStrut(20));
			}
			toolBar.add(buttons[i]);
		}
	}

	private void initComponents() throws Exception {
		toolBar.setBorder(BorderFactory.createEmptyBorder());
		toolBar.setBackground(Theme.panelColor);
		toolBar.setFloatable(false);
		add(toolBar);
	}
}
