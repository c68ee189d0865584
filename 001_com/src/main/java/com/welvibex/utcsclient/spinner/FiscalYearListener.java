/*
 * Forwards clicks on the fiscal-year set button to S0ConsumptionPanel.onFiscalYearClicked, which
 * asks for confirmation and then sends the chosen start day and month.
 */
package com.welvibex.utcsclient.spinner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//~--- JDK imports ------------------------------------------------------------

class FiscalYearListener implements ActionListener {
    final S0ConsumptionPanel owner;
    FiscalYearListener(S0ConsumptionPanel owner) {
        this.owner = owner;
    }

    //~--- methods ------------------------------------------------------------

    @Override
	public void actionPerformed(ActionEvent e) {
        owner.onFiscalYearClicked(e);
    }
}
