package com.welvibex.utcsclient.widget;

import com.welvibex.utcsclient.logging.Logger;
import com.welvibex.utcsclient.model.TextItem;
import com.welvibex.utcsclient.remi.ActivatableMenuItem;

import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

/**
 * Panel element that presses and releases the current menu item when it is clicked.
 */
public final class ActiveSwitchDisplay extends DrawableComponent {

    // Private fields
    private ImageIcon activeIcon = null;

    /**
     * True makes currentIcon reload the active image on next use.
     */
    private boolean iconStale = true;

    private static final Logger LOG = new Logger(ActiveSwitchDisplay.class);

    /**
     * Constructor
     */
    public ActiveSwitchDisplay(final TextItem item, final int style) {
        super(item, style);
        // Runs before subclass field initializers only through super; here fields are already set.
        updateFromItem();
    }

    /**
     * Arming, disarming and toggling have no effect on this element.
     */
    @Override
    public void activate() {
    }

    @Override
    public void deactivate() {
    }

    @Override
    public void clearResources() {
    }

    /**
     * This element always counts as clickable.
     * 
     * @return true
     */
    @Override
    public boolean isActive() {
        return true;
    }

    /**
     * Reload from the model and mark the icon stale.
     */
    @Override
    public void updateFromItem() {
        super.updateFromItem();
        iconStale = true;
    }

    /**
     * At runtime a single click, otherwise a double click, with the first button presses the
     * current menu item on mouse press and releases it on mouse release.
     */
    @Override
    public void handleMouseEvent(final MouseEvent e) {
        super.handleMouseEvent(e);

        // Skip events already consumed by the superclass
        if (e.isConsumed())
            return;

        // && binds tighter than ||: at runtime any button-1 event, in the editor only button-1
        // with click count 2.
        if (isActivatable() && (e.getButton() == MouseEvent.BUTTON1)
                || !isActivatable() && (e.getButton() == MouseEvent.BUTTON1)
                && e.getClickCount() == 2) {
            final ActivatableMenuItem mi = popupMenu.getSelectedItem();
            // No current menu item means the click is ignored.
            if (null == mi)
                return;
            if (e.getID() == MouseEvent.MOUSE_PRESSED) {
                // Press and release are separate so the item stays pressed while the button is
                // held.
                mi.press();
            } else if (e.getID() == MouseEvent.MOUSE_RELEASED) {
                mi.release();
            }
        }
    }

    /**
     * The active image is fetched from the image set of this element.
     * 
     * @return the icon for the active state
     */
    @Override
    protected ImageIcon getIcon() {
        if (iconStale) {
            // Reloaded only after refresh(), caching the icon between paints.
            activeIcon = loadIcon("active");
            iconStale = false;
        }
        return activeIcon;
    }
}
