package com.welvibex.utcsclient.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Implements the item listener for the PhoneNumberPicker; in single selection mode it deselects
 * the other check boxes, and it always notifies the picker's listener.
 */
class SelectionListener implements ItemListener {
    final PhoneNumberPicker picker;
    
    SelectionListener(PhoneNumberPicker picker) {
        this.picker = picker;
    }

    /**
     * A check box has been clicked, deal with it.
     */
    public void itemStateChanged(ItemEvent e) {
        // Deselecting the other boxes fires this listener again with DESELECTED events; the
        // SELECTED check keeps that from looping.
        if (e.getStateChange() == ItemEvent.SELECTED && picker.singleSelect) {
            for (int i = 0; i < PhoneNumberPicker.COUNT; i++)
            {
                if (!e.getSource().equals(picker.checkBoxes[i]))
                    picker.checkBoxes[i].setSelected(false);
            }
        }        
        // The adapter is invoked with a null event, so it must not read its argument. If no
        // listener has been set, this throws.
        picker.listener.mousePressed(null);
    }
    
}
