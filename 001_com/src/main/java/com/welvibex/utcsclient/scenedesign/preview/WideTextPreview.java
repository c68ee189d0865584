/*
 * Previews an action item's name through TextPreview.drawText, with a hint chosen from the
 * inherited value fields.
 */
package com.welvibex.utcsclient.scenedesign.preview;

import com.welvibex.utcsclient.model.ActionItem;
import com.welvibex.utcsclient.widget.ResourceDisplay;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

public class WideTextPreview extends ResourceDisplay {

    public WideTextPreview(ActionItem resource, int type) {
        super(resource, type);
    }

    /**
     * Empty, so no label is drawn here.
     */
    @Override
    protected void drawLabel(Graphics g, String text, String valueText, Color valueColor, boolean focus, boolean selected) {
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);

        String text = getItem().getName();
        if (text == null) {
            text = "";
        }

        String hintText = "";
        // A non-blank valueText wins. Otherwise onText is shown when valueActive differs from
        // inverted, so active and inverted together give offText.
        if (valueText != null && valueText.trim().length() > 0) {
            hintText = valueText;
        } else if (valueActive != inverted) {
            hintText = onText;
        } else {
            hintText = offText;
        }
        TextPreview.drawText(g, text, hintText);
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(500, 150);
    }
}
