package com.welvibex.utcsclient.spinner;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/**
 * Mouse wheel listener of the PercentSliderPanel's slider.
 * Using this you can use the mouse's/track pad's wheel to scroll up and down on the slider.
 */
class SliderWheelListener implements MouseWheelListener
{

    final PercentSliderPanel owner;

    SliderWheelListener (PercentSliderPanel owner)
    {

        this.owner = owner;

    }

    public void mouseWheelMoved(MouseWheelEvent e)
    {

        // Scrolling one way raises the value and the other lowers it; JSlider clamps the result to
        // 0 to 100.
        owner.slider.setValue(owner.slider.getValue() - e.getUnitsToScroll());

        // Each wheel notch sends the new value right away.
        owner.setPercent(owner.slider.getValue());

    }

}
