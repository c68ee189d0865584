package com.welvibex.utcsclient.administrator.frame;

import com.welvibex.utcsclient.AppTheme;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * A ButtonBar is a JPanel which manages a collection of ToolButton objects.
 */
public class ButtonBar extends JPanel {

    private final JToolBar toolBar;

    public ButtonBar() {
        toolBar = new JToolBar(JToolBar.VERTICAL);

        try {
            buildToolBar();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds all supplied tool buttons to button bar
     *
     * @param buttons
     */
    public void setButtons(ToolButton[] buttons) {
        // Clearing first means each call replaces the previous button set rather than appending to
        // it.
        toolBar.removeAll();
        // A null array leaves the bar empty; a 20 pixel strut goes between buttons but never
        // before the first.
        for (int i = 0; buttons != null && i < buttons.length; i++) {
            if (i != 0) {
                toolBar.add(Box.createVerticalStrut(20));
            }
            toolBar.add(buttons[i]);
        }
    }

    private void buildToolBar() {
        toolBar.setBorder(BorderFactory.createEmptyBorder());
        toolBar.setBackground(AppTheme.PANEL_GREY);
        toolBar.setFloatable(false);
        add(toolBar);
    }
}
