/*
 * Closes the control log dialog through the selection handler when Escape (key code 27) is pressed
 * in the table and a handler is set.
 */
package com.welvibex.utcsclient.sceneview.control;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class LogTableKeyAdapter extends KeyAdapter
{
    private final LogTablePanel panel;

    LogTableKeyAdapter(LogTablePanel panel)
    {
        this.panel = panel;
    }

    public void keyPressed(KeyEvent e)
    {
        if(e.getKeyCode() == 27 && LogTablePanel.getSelectionHandler(panel) != null)
            LogTablePanel.getSelectionHandler(panel).close();
    }
}
