/*
 * Flat, borderless button for a view's side toolbar. Its label and icon are looked up through
 * Messages, and the label is drawn centered below the icon in the theme's plain font on the panel
 * background colour.
 */
package com.welvibex.utcsclient.administrator.form;

import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.utility.Messages;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * Screen administrator button.
 * 
 */
public class ToolbarButton extends JButton {
	public ToolbarButton(String textKey, String iconName) {
		setText(Messages.getInstance().getText(textKey));
		setFont(Theme.plainFont);
		setIcon(Messages.getInstance().getIcon(iconName));
		setBorderPainted(false);
		setBorder(BorderFactory.createEmptyBorder());
		setVerticalTextPosition(AbstractButton.BOTTOM);
		setHorizontalTextPosition(AbstractButton.CENTER);
		setHorizontalAlignment(SwingConstants.CENTER);
		setAlignmentX(0.5f);
		setBackground(Theme.panelColor);
	}
}
