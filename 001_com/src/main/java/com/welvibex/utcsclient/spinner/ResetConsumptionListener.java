/*
 * Forwards clicks on the reset button to S0ConsumptionPanel.onResetClicked, which asks for
 * confirmation and then resets the periods whose check boxes are selected.
 */
package com.welvibex.utcsclient.spinner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//~--- JDK imports ------------------------------------------------------------

class ResetConsumptionListener implements ActionListener {
    final S0ConsumptionPanel owner;

    /**
     * Creates a ResetConsumptionListener object
     */
    ResetConsumptionListener(S0ConsumptionPanel owner) {
        this.owner = owner;
    }

    //~--- methods ------------------------------------------------------------

    @Override
	public void actionPerformed(ActionEvent e) {
        owner.onResetClicked(e);
    }
}
