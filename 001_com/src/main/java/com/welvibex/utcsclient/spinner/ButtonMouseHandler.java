/*
 * Forwards mouse presses and releases on one arrow button to the controller's onArrowPressed and
 * onArrowReleased methods.
 */
package com.welvibex.utcsclient.spinner;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

class ButtonMouseHandler extends MouseAdapter {
    /**
     * The button fixed at construction; each forwarded call passes it along with the mouse event.
     */
    final JButton button;
    final SpinnerController controller;

    ButtonMouseHandler(SpinnerController controller, JButton button) {
        super();
        this.controller = controller;
        this.button = button;
    }

    @Override
    public void mousePressed(MouseEvent event) {
        controller.onArrowPressed(button, event);
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        controller.onArrowReleased(button, event);
    }
}
