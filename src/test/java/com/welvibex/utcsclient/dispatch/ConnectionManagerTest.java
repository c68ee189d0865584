/*
 * Logs in through ConnectionManager.connectAsync against a controller started once for the class.
 * It then checks the order of the events an observer receives, and the states a state-monitor
 * listener gets when RF configuration mode is entered and left. Each event becomes a short string
 * in a blocking queue, so the test thread can wait for events in order, up to 30 seconds for each.
 * The observer is removed in a finally block because ConnectionManager is a shared singleton.
 */
package com.welvibex.utcsclient.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JPanel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.welvibex.controller.ControllerState;
import com.welvibex.controller.ControllerStateListener;
import com.welvibex.utcsclient.SwingTestSupport;

import standin.ControllerStandIn;

/**
 * Logs in and out through the ConnectionManager against the stand-in controller, as the login
 * dialog does, and checks the events the observers and the state monitor's listeners receive.
 * Login, log-off and a wrong password through the login dialog are tested in the administrator's
 * SessionTest.
 */
public class ConnectionManagerTest {

    private static ControllerStandIn controller;

    /**
     * Filled by the observer's callbacks, which may run on another thread, and drained in arrival
     * order by nextEvent.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();

    /**
     * Turns each callback into one string; the user name is added where the test needs to tell
     * logins and failures apart.
     */
    private final ConnectionObserver observer = new ConnectionObserver() {
        public void onConnecting(boolean usb, String address, int port) {
            events.add("connecting");
        }

        public void onLoggedIn(boolean usb, String address, int port, String user) {
            events.add("loggedIn " + user);
        }

        public void onRestricted(boolean usb, String address, int port, String user) {
            events.add("restricted");
        }

        public void onAuthenticationFailed(boolean usb, String address, int port, String user) {
            events.add("authenticationFailed " + user);
        }

        public void onError(boolean usb, String address, int port, String user) {
            events.add("error");
        }

        public void onDisconnected() {
            events.add("disconnected");
        }
    };

    @BeforeClass
    public static void startController() throws Exception {
        controller = SwingTestSupport.startController();
    }

    @AfterClass
    public static void stopController() {
        controller.stop();
    }

    private String nextEvent() throws InterruptedException {
        // Null from poll means 30 seconds passed with no event, which the assert reports.
        String event = events.poll(30, TimeUnit.SECONDS);
        assertNotNull("no connection event", event);
        return event;
    }

    private void login(String user, String password) {
        // The login is asynchronous, and its outcome arrives only through the observer's
        // callbacks.
        ConnectionManager.getInstance().connectAsync(new JPanel(), "administrator", false, "localhost",
                                                     controller.getPort(), user, password);
    }

    @Test
    public void stateChangesReachStateListener() throws Exception {
        final BlockingQueue<ControllerState> states = new LinkedBlockingQueue<ControllerState>();
        ConnectionManager manager = ConnectionManager.getInstance();
        manager.addObserver(observer);
        try {
            login("admin", "admin");
            assertEquals("connecting", nextEvent());
            assertEquals("loggedIn admin", nextEvent());
            // Added after the loggedIn event, so the listener sees only the state changes caused
            // by the calls below.
            manager.getStateMonitor().addListener(new ControllerStateListener() {
                public void onStateChanged(ControllerState newState) {
                    states.add(newState);
                }
            });

            // Each call is expected to produce one state event, RF_CONFIGURATION on entering and
            // READY on leaving.
            assertTrue(manager.getAirlinkService().enterRFConfiguration());
            assertEquals(ControllerState.RF_CONFIGURATION, states.poll(30, TimeUnit.SECONDS));
            assertTrue(manager.getAirlinkService().exitRFConfiguration());
            assertEquals(ControllerState.READY, states.poll(30, TimeUnit.SECONDS));

            // Closing the session must produce the disconnected event.
            manager.close();
            assertEquals("disconnected", nextEvent());
        } finally {
            manager.removeObserver(observer);
        }
    }
}
