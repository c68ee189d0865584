/*
 * Keeps the PercentSliderPanel's label in line with the slider during a drag, writing the value
 * plus "%" without sending anything; sending happens on release in SliderReleaseListener.
 */
package com.welvibex.utcsclient.spinner;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

/**
 * Updates the PercentSliderPanel's value label while the slider is dragged.
 */
class SliderDragListener implements MouseMotionListener

{

    final PercentSliderPanel owner;

    SliderDragListener (PercentSliderPanel owner)
    {
        this.owner = owner;
    }

    public void mouseDragged(MouseEvent e)
    {
        owner.valueLabel.setText(Integer.toString(owner.slider.getValue()) + "%");
    }

    public void mouseMoved(MouseEvent e)
    {

    }

}
