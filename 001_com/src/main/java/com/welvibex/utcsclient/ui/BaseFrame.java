package com.welvibex.utcsclient.ui;

import javax.swing.JFrame;

/**
 * Base class for the application's main frames.
 */
public abstract class BaseFrame extends JFrame {
    /**
     * Makes this frame the active one.
     *
     * @param joinDesktop flag supplied by the caller.
     */
    public abstract void setActive(boolean joinDesktop);
}
