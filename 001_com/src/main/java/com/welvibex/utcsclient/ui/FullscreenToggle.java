/*
 * Switches the main frame between a borderless, screen-sized window and its earlier bounds.
 * MainApplication registers it as the F11 action and also calls setFullscreen to restore a saved
 * fullscreen state. Entering fullscreen records the frame's location and size so that leaving can
 * restore them, and every switch ends by storing the window state.
 */
package com.welvibex.utcsclient.ui;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FullscreenToggle implements ActionListener {

    private boolean fullscreen;
    private Dimension savedSize;
    private Point savedLocation;
    final MainApplication app;

    FullscreenToggle(MainApplication app) {
        this.app = app;
        this.fullscreen = false;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public void actionPerformed(ActionEvent e) {
        setFullscreen(!fullscreen);
    }

    final void setFullscreen(boolean flag) {
        fullscreen = flag;

        // Save position and size before flipping
        if (fullscreen) {
            // These are read while the frame is still showing, since getLocationOnScreen requires
            // a visible component.
            savedLocation = app.frame.getLocationOnScreen();
            savedSize = app.frame.getSize();
        }

        // Flip the undecorated property
        app.frame.setVisible(false);
        // The undecorated flag can only change on a frame that is not displayable, so the frame is
        // disposed first.
        app.frame.dispose();
        app.frame.setUndecorated(fullscreen);

        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension screen = toolkit.getScreenSize();
        if (fullscreen) {
            // Maximize
            app.frame.setLocation(0, 0);
            app.frame.setSize(screen);
        }
        else {
            // Restore earlier position and size
            app.frame.setLocation(savedLocation);
            app.frame.setSize(savedSize);
        }

        if (app.frame instanceof BaseFrame) {
            ((BaseFrame) app.frame).setActive(fullscreen);
        }
        app.frame.validate();
        app.frame.show();
        app.frame.setVisible(true);

        // Runs after the flag has changed, so in fullscreen only the flags are stored.
        app.saveWindowState();
    }

}
