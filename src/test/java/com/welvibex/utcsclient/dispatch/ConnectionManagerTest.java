package com.welvibex.utcsclient.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JPanel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.welvibex.controller.ControllerState;
import com.welvibex.controller.ControllerStateListener;

import standin.ControllerStandIn;

/**
 * Logs in and out through the ConnectionManager against the stand-in controller, as the login
 * dialog does, and checks the events the observers and the state monitor's listeners receive.
 */
public class ConnectionManagerTest {

    private static ControllerStandIn controller;

    private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();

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
        File keystore = File.createTempFile("standin", ".p12");
        keystore.delete();
        controller = ControllerStandIn.start(0, keystore);
        System.setProperty("javax.net.ssl.trustStore", keystore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", ControllerStandIn.KEYSTORE_PASSWORD);
    }

    @AfterClass
    public static void stopController() {
        controller.stop();
    }

    private String nextEvent() throws InterruptedException {
        String event = events.poll(30, TimeUnit.SECONDS);
        assertNotNull("no connection event", event);
        return event;
    }

    private void login(String user, String password) {
        ConnectionManager.getInstance().connectAsync(new JPanel(), "administrator", false, "localhost",
                                                     controller.getPort(), user, password);
    }

    @Test
    public void loginAndLogoff() throws Exception {
        ConnectionManager manager = ConnectionManager.getInstance();
        manager.addObserver(observer);
        try {
            login("admin", "admin");
            assertEquals("connecting", nextEvent());
            assertEquals("loggedIn admin", nextEvent());
            assertTrue(manager.isConnected());
            assertEquals("admin", manager.getCurrentUser().username);
            assertNotNull(manager.getControllerService().getState());
            assertNotNull(manager.getStateMonitor());

            manager.close();
            assertEquals("disconnected", nextEvent());
            assertFalse(manager.isConnected());
        } finally {
            manager.removeObserver(observer);
        }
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
            manager.getStateMonitor().addListener(new ControllerStateListener() {
                public void onStateChanged(ControllerState newState) {
                    states.add(newState);
                }
            });

            assertTrue(manager.getAirlinkService().enterRFConfiguration());
            assertEquals(ControllerState.RF_CONFIGURATION, states.poll(30, TimeUnit.SECONDS));
            assertTrue(manager.getAirlinkService().exitRFConfiguration());
            assertEquals(ControllerState.READY, states.poll(30, TimeUnit.SECONDS));

            manager.close();
            assertEquals("disconnected", nextEvent());
        } finally {
            manager.removeObserver(observer);
        }
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        ConnectionManager manager = ConnectionManager.getInstance();
        manager.addObserver(observer);
        try {
            login("admin", "wrong");
            assertEquals("connecting", nextEvent());
            assertEquals("authenticationFailed admin", nextEvent());
            assertFalse(manager.isConnected());
        } finally {
            manager.removeObserver(observer);
        }
    }
}
