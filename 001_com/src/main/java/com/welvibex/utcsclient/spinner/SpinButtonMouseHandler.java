/*
 * Routes mouse press and release on one spinner button to the panel's onButtonPressed and
 * onButtonReleased. A press reloads a counter and starts a PollingThread, and a release cancels
 * that thread.
 */
package com.welvibex.utcsclient.spinner;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

class SpinButtonMouseHandler extends MouseAdapter {
    final JButton button;
    final TimeSpinnerPanel panel;

    SpinButtonMouseHandler(TimeSpinnerPanel panel, JButton button) {
        super();
        this.panel = panel;
        this.button = button;
    }

    @Override
    public void mousePressed(MouseEvent event) {
        panel.onButtonPressed(button, event);
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        panel.onButtonReleased(button, event);
    }
}
