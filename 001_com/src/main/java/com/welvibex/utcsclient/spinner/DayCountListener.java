/*
 * Forwards month combo selections to S0ConsumptionPanel.onMonthChanged, which refills the day list
 * to fit the chosen month.
 */
package com.welvibex.utcsclient.spinner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//~--- JDK imports ------------------------------------------------------------

class DayCountListener implements ActionListener {
    /**
     * Panel whose day combo gets rebuilt.
     */
    final S0ConsumptionPanel owner;
    DayCountListener(S0ConsumptionPanel owner) {
        this.owner = owner;
    }

    //~--- methods ------------------------------------------------------------

    @Override
	public void actionPerformed(ActionEvent e) {
        owner.onMonthChanged(e);
    }
}
