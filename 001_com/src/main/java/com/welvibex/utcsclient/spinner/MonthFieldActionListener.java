package com.welvibex.utcsclient.spinner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action events of the month field to the DateSpinnerPanel
 */
class MonthFieldActionListener implements ActionListener
{

    final DateSpinnerPanel panel;

    /**
     * Forwards actions posted on the month field to the panel's onMonthEdited.
     */
    MonthFieldActionListener(DateSpinnerPanel panel)
    {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e)
    {
        this.panel.onMonthEdited(e);
    }

}
