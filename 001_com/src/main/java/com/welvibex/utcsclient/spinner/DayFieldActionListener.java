package com.welvibex.utcsclient.spinner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action events of the day field to the DateSpinnerPanel
 */
class DayFieldActionListener implements ActionListener
{

    final DateSpinnerPanel panel;

    /**
     * Forwards enter presses and posted actions in the day field to the panel's onDayEdited.
     */
    DayFieldActionListener(DateSpinnerPanel panel)
    {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e)
    {
        this.panel.onDayEdited(e);
    }

}
