/*
 * Watches the controller's state with two threads that the constructor starts. A poller long-polls
 * the controller service for a changed state and queues each change, and a submitter drains that
 * queue in order and hands each state to the registered listeners. The pendingStates list is both
 * the hand-off queue and the lock the two threads share. The stopped flag, read by both threads
 * without a lock, ends both loops once stop() sets it and wakes them. Repeated service failures
 * make the poller close the connection, and while disconnected it sleeps on stateLock instead of
 * polling.
 */
package com.welvibex.utcsclient.dispatch;

import com.welvibex.utcs.webservice.WSControllerState;
import com.welvibex.controller.ControllerState;
import com.welvibex.controller.ControllerStateListener;

import java.lang.reflect.UndeclaredThrowableException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class ControllerStateMonitor
{
    private static final int STATE_WAIT_TIMEOUT = 10;

    private final Object    stateLock           = new Object();

    private volatile boolean stopped             = false;

    private final LinkedList pendingStates       = new LinkedList();

    /**
     * Last state seen, passed as the first argument of each wait call; it stays null if the
     * constructor's fetch failed.
     */
    private volatile WSControllerState state        = null;

    private final Thread    pollerThread;
    private final Thread    submitterThread;

    private final List     listeners           = new LinkedList();

	// Constructors ------------------------------------------------------------

    ControllerStateMonitor()
    {
        try
        {
            // A failure here is swallowed and leaves state null, so the first successful poll
            // queues whatever state it gets.
            state = ConnectionManager.getInstance().getControllerService().getState();
        }
        catch( UndeclaredThrowableException e )
        {
            
        }
        
        pollerThread = new Thread( new Runnable()
        {
            public void run()
            {
                int errorCount = 0;
                
                while( !( stopped ) )
                {
                    if( ConnectionManager.getInstance().isConnected() )
                    {
                        boolean error = false;

                        try
                        {
                            WSControllerState newState = null;

                            try
                            {
                                newState = ConnectionManager.getInstance().getControllerService().waitForControllerStateChange
                                    ( state, STATE_WAIT_TIMEOUT );
                            }
                            finally
                            {
                                // A null reply falls back to the previous state, so the check
                                // below finds no change and nothing is queued.
                                if( newState == null )
                                {
                                    newState = state;
                                }
                            }

                            errorCount = 0;

                            // The stopped check keeps a reply that arrives after stop() out of the
                            // queue; states are compared by their getState() values.
                            if( !( stopped )
                                && ( ( state == null ) || !state.getState().equals( newState.getState() ) ) )
                            {
                                state = newState;

                                synchronized( pendingStates )
                                {
                                    pendingStates.addLast( state );
                                    pendingStates.notify();
                                }
                            }
                        }
                        catch( UndeclaredThrowableException e )
                        {
                            e.printStackTrace();
                            errorCount++;

                            // One UndeclaredThrowableException is tolerated. Fail, fail gives
                            // errorCount 2 and closes the connection, but fail, success, fail
                            // never does, since each success resets the count.
                            if( errorCount > 1 )
                            {
                                error = true;
                            }
                        }
                        catch( Exception e )
                        {
                            error = true;
                        }

                        if( error )
                        {
                            synchronized( pendingStates )
                            {
                                // Drops states that were queued but not yet delivered before the
                                // connection is closed, and wakes the submitter.
                                pendingStates.clear();

                                pendingStates.notify();
                            }

                            ConnectionManager.getInstance().close();
                        }
                    }
                    else
                    {
                        try
                        {
                            synchronized( stateLock )
                            {
                                // Bounded wait, so a reconnect is noticed within 10000 ms even if
                                // nothing notifies stateLock; stop() does notify it.
                                stateLock.wait( 10000L );
                            }
                        }
                        catch( InterruptedException ex )
                        {

                        }
                    }
                }
            }
        } );

        pollerThread.setName( "Controller state poller" );
        pollerThread.start();

        submitterThread = new Thread()
        {
            public void run()
            {
                while( !( stopped ) )
                {
                    WSControllerState newState = null;
                    
                    synchronized( pendingStates )
                    {
                        if( pendingStates.isEmpty() )
                        {
                            try
                            {
                                // Woken by a new state, a clear or stop(); the loop re-checks the
                                // queue, so a wake-up with nothing queued just waits again.
                                if( !( stopped ) )
                                {
                                    // stopped is checked under the queue lock, and stop() notifies
                                    // under the same lock, so its wake-up cannot be lost before
                                    // this wait begins.
                                    pendingStates.wait();
                                }
                            }
                            catch( InterruptedException e )
                            {

                            }
                        }
                        else
                        {
                            newState = ( WSControllerState )pendingStates.removeFirst();
                        }
                    }

                    // Listeners are called outside the queue lock, so the poller can keep queuing
                    // while they run.
                    if( newState != null )
                    {
                        notifyListeners( newState );
                    }
                }
            }
        };

        submitterThread.setName( "Controller state submission thread" );
        submitterThread.start();
    }

    /**
     * Neither interrupts nor joins the threads. A poller inside waitForControllerStateChange
     * finishes that call first, and each thread ends at its next loop check.
     */
    void stop()
    {
        stopped = true;

        synchronized( stateLock )
        {
            // Wakes the poller's disconnected wait.
            stateLock.notify();
        }

        synchronized( pendingStates )
        {
            // Wakes a submitter blocked on an empty queue so it sees the stop flag.
            pendingStates.notify();
        }
    }

    // Instance methods --------------------------------------------------------

    public void addListener( ControllerStateListener listener )
    {
        synchronized( listeners )
        {
            listeners.add( listener );
        }
    }

    public void removeListener( ControllerStateListener listener )
    {
        synchronized( listeners )
        {
            listeners.remove( listener );
        }
    }

    /**
     * Notifies all listeners of a change in controller state.
     * 
     * @param wsState The controller state to submit.
     */
    private void notifyListeners( WSControllerState wsState )
    {
        synchronized( listeners )
        {
            // Converted once and shared by all listeners. They run in registration order while the
            // listeners lock is held, so addListener and removeListener from other threads wait
            // for the round to finish.
            ControllerState state = ControllerState.fromWSControllerState( wsState );
            Iterator i = listeners.iterator();

            while( i.hasNext() )
            {
                ControllerStateListener listener = ( ControllerStateListener )i.next();

                try
                {
                    listener.onStateChanged( state );
                }
                catch( Exception e )
                {
                    // A listener that throws an Exception is removed and gets no later states.
                    i.remove();
                }
            }
        }
    }
}
