/*
 * Applies a timer format chosen in the combo box: the shared TimeFormatter gets the entry's
 * pattern and is set as the image item's formatter, then the preview is redrawn.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import com.welvibex.format.TimeFormatter;
import com.welvibex.utcsclient.model.ImageItem;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class FormatItemListener implements ItemListener
{
    final TimeFormatter format;
    final RefreshThread view;
    final ResourceViewControls owner;
    FormatItemListener(ResourceViewControls owner, TimeFormatter format, RefreshThread view)
    {
        this.owner = owner;
        this.format = format;
        this.view = view;
    }
    public void itemStateChanged(ItemEvent e)
    {
        // The box also fires DESELECTED for the old entry; only the newly selected one is acted
        // on.
        if (e.getStateChange() == ItemEvent.SELECTED)
        {
            TimeFormatItem formatItem = (TimeFormatItem) e.getItem();
            format.setPattern(formatItem.getPattern());
            ((ImageItem) (owner.settings)).setImage(format);
            view.refresh();
        }
    }
}
