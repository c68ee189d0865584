/*
 * Relays changes of the offset combo to the dialog's onZoneChanged. Only SELECTED events pass, so
 * the deselect event for the previous item does not cause a second update.
 */
package com.welvibex.utcsclient.administrator.timesettings;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class TimeZoneListener implements ItemListener {
    
        private final TimeSetupDialog dialog;


        TimeZoneListener(TimeSetupDialog dialog) {this.dialog = dialog;} 		            
        public void itemStateChanged(ItemEvent e) {
            if (e.getStateChange() == ItemEvent.SELECTED ) {
                dialog.onZoneChanged();
            }
        }
    }
