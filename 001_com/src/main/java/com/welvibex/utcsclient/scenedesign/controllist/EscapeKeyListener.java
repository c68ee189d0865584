/*
 * Asks the panel's callback to close the dialog when escape is pressed while the table has
 * keyboard focus.
 */
package com.welvibex.utcsclient.scenedesign.controllist;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Handle Key Listening.
 */
class EscapeKeyListener extends KeyAdapter {
    final ControlListPanel panel;

    EscapeKeyListener(final ControlListPanel passedPanel) {
        super();
        panel = passedPanel;
    }

    @Override
    public void keyPressed(final KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            panel.callback.close();
        }
    }

    @Override
    public void keyTyped(final KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            panel.callback.close();
        }
    }
}

// End
