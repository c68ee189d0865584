/*
 * Forwards every item event, selection or deselection alike, to the dialog's onDstToggled, which
 * reads the checkbox state itself to choose the active zone.
 */
package com.welvibex.utcsclient.administrator.timesettings;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

    class DstToggleListener implements ItemListener {
        
        private final TimeSetupDialog dialog;
        DstToggleListener(TimeSetupDialog dialog) {
            this.dialog = dialog;
        }        
        public void itemStateChanged(ItemEvent e) {
            dialog.onDstToggled();            
        }
    }
