/*
 * Connects one spin button to its DateSpinnerPanel: a mouse press calls onButtonPressed and a
 * release calls onButtonReleased, each with the stored button so the panel can read its action
 * command, such as "UpDay" or "DownMonth".
 */
package com.welvibex.utcsclient.spinner;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

/**
 * Forwards the pressed and released events of a spin button to the DateSpinnerPanel
 */
class SpinButtonMouseListener extends MouseAdapter
{

    final DateSpinnerPanel panel;
    final JButton button;

    SpinButtonMouseListener(DateSpinnerPanel panel, JButton button)
    {
        this.panel = panel;
        this.button = button;
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
        this.panel.onButtonPressed(this.button, e);
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
        this.panel.onButtonReleased(this.button, e);
    }

}
