/*
 * Forwards clicks on the meter value set button to S0ConsumptionPanel.onSetClicked, which checks
 * the entered reading, asks for confirmation and sends it to the controller.
 */
package com.welvibex.utcsclient.spinner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//~--- JDK imports ------------------------------------------------------------

class SetConsumptionListener implements ActionListener {

    /**
     * The panel whose set action is triggered.
     */
    final S0ConsumptionPanel owner;
    SetConsumptionListener(S0ConsumptionPanel owner) {
        this.owner = owner;
    }

    //~--- methods ------------------------------------------------------------

    @Override
	public void actionPerformed(ActionEvent e) {
        owner.onSetClicked(e);
    }
}
