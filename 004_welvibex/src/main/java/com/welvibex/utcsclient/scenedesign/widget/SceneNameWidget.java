/*
 * Paints a 500 by 150 widget that shows the element's name as the left title and a status text as
 * the gray, right-aligned subtitle; both are laid out by TitledWidget.drawLabels after the base
 * class paints.
 */
package com.welvibex.utcsclient.scenedesign.widget;

import com.welvibex.utcsclient.sceneproject.ContainerElement;
import com.welvibex.utcsclient.widget.BaseWidget;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

public class SceneNameWidget extends BaseWidget {
    public SceneNameWidget(ContainerElement element, int index) {
        super(element, index);
    }

    protected void drawText(Graphics graphics, String text, String subtext, Color color, boolean selected, boolean highlighted) {
    }

    public void paint(Graphics g) {
        super.paint(g);
        String sceneName = getElement().getName();
        // drawLabels calls toCharArray on the title, so a null name must become empty.
        if (sceneName == null) {
            sceneName = "";
        }

        String title = "";
        // Non-blank customText wins; otherwise secondaryText is shown while the state differs from
        // defaultState, else defaultText.
        if (customText != null && customText.trim().length() > 0) {
            title = customText;
        } else if (currentState != defaultState) {
            title = secondaryText;
        } else {
            title = defaultText;
        }

        TitledWidget.drawLabels(g, sceneName, title);
    }

    public Dimension getPreferredSize() {
        return new Dimension(500, 150);
    }
}
