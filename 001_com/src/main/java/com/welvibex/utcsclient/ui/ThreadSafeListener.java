package com.welvibex.utcsclient.ui;

import com.welvibex.controller.ControllerState;
import com.welvibex.controller.ControllerStateListener;

import javax.swing.SwingUtilities;

/**
 * The ThreadSafeListener wraps a ControllerStateListener and guarantees that the
 * onStateChanged is only called from within the GUI thread -- even if called
 * from a non-GUI thread.
 */
public class ThreadSafeListener implements ControllerStateListener {
    /**
     * Package visible so NotifyTask can reach the wrapped listener.
     */
    ControllerStateListener target;

    public ThreadSafeListener(final ControllerStateListener target) {
        this.target = target;
    }

    public void onStateChanged(final ControllerState event) {
        // Always queued, even when already on the event thread, so delivery is never synchronous.
        SwingUtilities.invokeLater(new NotifyTask(this, event));
    }

}
