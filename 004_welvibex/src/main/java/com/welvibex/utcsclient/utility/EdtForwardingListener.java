package com.welvibex.utcsclient.utility;

import com.welvibex.utcsif.domain.ControllerState;
import com.welvibex.utcsif.domain.ControllerStateListener;

import javax.swing.SwingUtilities;

/**
 * takes and holds a reference to the real ControllerStateListener and then
 * uses SwingUtilities.invokeLater to route all the onControllerStateChanged
 * calls to the EDT.
 *
 */
public class EdtForwardingListener implements ControllerStateListener
{
    private ControllerStateListener delegate;

    public EdtForwardingListener( ControllerStateListener listener )
    {
        this.delegate = listener;
    }

    /** wrap of onControllerStateChanged to ensure it is always called in the EDT */
    public void onControllerStateChanged( final ControllerState newState )
    {
        // Returns at once; the delegate runs later on the event dispatch thread, in the order
        // calls were queued.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                delegate.onControllerStateChanged(newState);
            }
        });
    }
}
