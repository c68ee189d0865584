/*
 * Turns mouse input on the board's top overlay into tooltips and events for the scene element
 * closest to the pointer. On each move it asks SceneBoard.findElementAt for the nearest element
 * and sets the overlay's tooltip text and board.toolTipPoint, which OverlayPanel returns as the
 * tooltip position. Clicks, presses and releases are copied and sent to that element's
 * handleMouseEvent with the element as source. The popup-trigger flag seen on press or release is
 * carried into the copy.
 */
package com.welvibex.utcsclient.sceneview.board;

import com.welvibex.utcsclient.widget.DrawableComponent;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

class BoardMouseHandler extends MouseInputAdapter {
    boolean popupPending;
    final SceneBoard board;

    public BoardMouseHandler(SceneBoard board) {
        this.board = board;
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        boolean showTooltip = true;
        if (showTooltip) {
            DrawableComponent foundView = board.findElementAt(e.getPoint().x,
                    e.getPoint().y);
            // A blank or whitespace-only title counts as no tooltip, so the old tooltip is cleared
            // instead of showing an empty one.
            if (foundView != null && foundView.getToolTipText() != null
                    && foundView.getToolTipText().trim().length() != 0) {
                board.overlay.setToolTipText(foundView.getToolTipText());
                board.toolTipPoint = foundView.getToolTipLocation(e);
            } else {
                // remove ToolTip
                board.overlay.setToolTipText(null);
                board.toolTipPoint = null;
            }
        }
    }

    /**
     * called on mouse click
     */
    @Override
    public void mouseClicked(MouseEvent e) {
        dispatchMouseEvent(e);
    }

    /**
     * called on mouse press
     */
    @Override
    public void mousePressed(MouseEvent e) {
        popupPending = e.isPopupTrigger();
        dispatchMouseEvent(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        popupPending = e.isPopupTrigger();
        dispatchMouseEvent(e);
    }

    /**
     * Nothing is sent when findElementAt returns null, which happens when no element's hit point
     * is within 75 pixels of the pointer.
     */
    private void dispatchMouseEvent(MouseEvent e) {
        Point targetPoint = e.getPoint();

        DrawableComponent foundView = board.findElementAt(targetPoint.x, targetPoint.y);

        if (foundView != null) {
            MouseEvent relativeEvent = new MouseEvent(foundView, e.getID(),
                    e.getWhen(), e.getModifiers(), targetPoint.x, targetPoint.y, e
                            .getClickCount(),
                    (e.isPopupTrigger() || popupPending));
            // NOTE the event keeps the board coordinates but targets the found element
            foundView.handleMouseEvent(relativeEvent);
        }
        // Cleared after every dispatch, so a click arriving after a popup-trigger press or release
        // is not marked as a popup trigger.
        popupPending = false;
    }
}
