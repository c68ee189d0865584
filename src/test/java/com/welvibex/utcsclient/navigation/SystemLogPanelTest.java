/*
 * Drives the log panel of a client logged in to a controller, using the panel's popup menu the way
 * a user would. Class setup starts the fixture and logs in, then builds the panel, finds its text
 * area and starts it. Teardown stops the panel before the fixture. One test picks a logging mode
 * and toggles dataline inputs on the controller until the expected line appears. The other checks
 * that the two clear entries empty the local text and the server's user log. The panel and text
 * area are static, so each test sees the mode and text the other left behind.
 */
package com.welvibex.utcsclient.navigation;

import static com.welvibex.utcsclient.treeview.dataline.TreeViewFixture.controller;
import static com.welvibex.utcsclient.treeview.dataline.TreeViewFixture.find;
import static com.welvibex.utcsclient.treeview.dataline.TreeViewFixture.onEdt;
import static com.welvibex.utcsclient.treeview.dataline.TreeViewFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.awt.Component;
import java.awt.event.MouseListener;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JTextArea;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.welvibex.utcs.webservice.values.WSBooleanValue;
import com.welvibex.utcsclient.dispatch.ConnectionManager;
import com.welvibex.utcsclient.treeview.dataline.TreeViewFixture;
import com.welvibex.utcsclient.ui.ResourceManager;

/**
 * The treeview's log view: the controller's user log, the dataline inputs logged as chosen in its
 * popup (none, unmapped, all), and clearing the local and the server log.
 */
public class SystemLogPanelTest {

    /**
     * Built once, after login, and shared by both tests.
     */
    private static SystemLogPanel panel;

    /**
     * The panel's text area, found once by type. Both choose and waitForLog read its text.
     */
    private static JTextArea log;

    @BeforeClass
    public static void login() throws Exception {
        TreeViewFixture.start();
        TreeViewFixture.login();
        // The panel is created only after the fixture is started and logged in.
        panel = new SystemLogPanel();
        log = find(panel, JTextArea.class, null);
        // Started after the text area is found, so the field is set before any log text arrives.
        panel.start();
    }

    @AfterClass
    public static void stop() {
        // The panel is stopped before the fixture it runs on is shut down.
        panel.stop();
        TreeViewFixture.stop();
    }

    /** Clicks the item of the log view's popup menu. */
    private static void choose(final String key) throws Exception {
        // The menu is searched and clicked on the event dispatch thread, as Swing requires.
        onEdt(new Runnable() {
            public void run() {
                for (MouseListener l : log.getMouseListeners()) {
                    // The popup is reached through the text area's LogPopupAdapter listener, whose
                    // menu field holds the items.
                    if (l instanceof LogPopupAdapter) {
                        for (Component item : ((LogPopupAdapter) l).menu.getComponents()) {
                            // Items are matched by the localized text of the key. Every matching
                            // button is clicked. A key that matches nothing clicks nothing and
                            // raises no error.
                            if (item instanceof AbstractButton
                                    && ResourceManager.getInstance().getText(key).equals(((AbstractButton) item).getText())) {
                                ((AbstractButton) item).doClick();
                            }
                        }
                    }
                }
            }
        });
    }

    /** Switches the dataline input on and off until the log shows the text. */
    private static void waitForLog(final int id, final String text) throws Exception {
        waitFor(text, new Callable<Boolean>() {
            // Starts false and is flipped on every call, so the input is sent On, Off, On and so
            // on until the text shows.
            boolean on;

            public Boolean call() throws Exception {
                controller.setRuntimeValue(id, new WSBooleanValue(on = !on));
                // The pause gives the panel time to append the new line before the text is
                // checked.
                Thread.sleep(200);
                return log.getText().contains(text);
            }
        });
    }

    @Test
    public void datalineInputsAreLoggedAsChosen() throws Exception {
        // Lower key (112) is on no link of the project, Upper key (111) is
        choose("text.userlog.log_extra_datalines");
        // In unmapped mode, input 112 is logged with the Extra dataline prefix and its address
        // 1:02.
        waitForLog(112, "Extra dataline\tUnmapped dataline input 1:02 = On");
        choose("text.userlog.log_all_datalines");
        // In all mode, input 111 is logged as well, even though it is on a link.
        waitForLog(111, "Dataline input 1:01 = On");

        choose("text.userlog.log_no_datalines");
        Thread.sleep(500);
        choose("text.userlog.clear_log");
        // Sends On, Off, On, Off to input 111 (i%2==0 holds for i=0 and i=2). None of these may
        // reach the log.
        for (int i = 0; i < 4; i++) {
            controller.setRuntimeValue(111, new WSBooleanValue(i % 2 == 0));
            Thread.sleep(200);
        }
        // The whole log is the failure message, so a stray line is visible.
        assertFalse(log.getText(), log.getText().contains("Dataline input"));
    }

    @Test
    public void showsTheControllersUserLogAndClearsItLocallyAndOnTheServer() throws Exception {
        // as after a project load
        panel.start();
        // Waits for the login entry from the controller's user log to appear in the panel.
        waitFor("user log shown", new Callable<Boolean>() {
            public Boolean call() {
                return log.getText().contains("admin logged in");
            }
        });
        choose("text.userlog.clear_log");
        assertEquals("", log.getText());
        // A local clear empties only the text area; the server still returns a user log.
        assertFalse(ConnectionManager.getInstance().getConfigurationService().getUserLog("", 0, "en") == null);

        choose("text.userlog.clear_server_log");
        assertEquals("", log.getText());
        // After the server clear, the server returns no log at all.
        assertNull(ConnectionManager.getInstance().getConfigurationService().getUserLog("", 0, "en"));
    }
}
