/*
 * Lets the Escape key, pressed in the event table, close the whole log dialog through the
 * selection handler; it does nothing while no handler is set.
 */
package com.welvibex.utcsclient.sceneview.emailcontrol;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EscapeKeyListener extends KeyAdapter {

    private final EventTablePanel panel;

    EscapeKeyListener(EventTablePanel panel)
    {
        this.panel = panel;
    }
    
    public void keyPressed (KeyEvent event)
    {
        if (event.getKeyCode() == KeyEvent.VK_ESCAPE && EventTablePanel.getSelectionHandler(panel) != null)
        {
            EventTablePanel.getSelectionHandler(panel).closeDialog();
        }
    }
}
