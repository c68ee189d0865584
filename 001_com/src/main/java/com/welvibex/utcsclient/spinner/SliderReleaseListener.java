package com.welvibex.utcsclient.spinner;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Handles the release of the PercentSliderPanel's slider.
 * The action will trigger the reading of the selected position
 */
class SliderReleaseListener extends MouseAdapter
{

    final PercentSliderPanel owner;

    SliderReleaseListener (PercentSliderPanel owner)
    {

        this.owner = owner;

    }

    @Override
    public void mouseReleased(MouseEvent e)
    {

        // The value is sent only on release; dragging only updates the label.
        owner.setPercent(owner.slider.getValue());

    }

}
