package com.welvibex.utcsclient.administrator.frame;

import com.welvibex.utcsclient.AppTheme;
import com.welvibex.utcsclient.ui.ResourceManager;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * ToolButton is a JButton with a set of default characteristics to allow it to
 * fit nicely in the user interface.
 *
 */
public class ToolButton extends JButton {

    public ToolButton(String textCode, String iconName) {
        super();
        this.setText(ResourceManager.getInstance().getText(textCode));
        this.setFont(AppTheme.PLAIN_LABEL_FONT);
        this.setIcon(ResourceManager.getInstance().getNonbrandImage(iconName));
        this.setBorderPainted(false);
        this.setBorder(BorderFactory.createEmptyBorder());

        // Text sits below the icon, so each button is an icon over a caption.
        this.setVerticalTextPosition(SwingConstants.BOTTOM);
        this.setHorizontalTextPosition(SwingConstants.CENTER);
        this.setHorizontalAlignment(SwingConstants.CENTER);

        // Centered X alignment keeps the button centered in the vertical tool bar of ButtonBar.
        this.setAlignmentX(0.5F);

        this.setBackground(AppTheme.PANEL_GREY);
    }
}
