/*
 * Tests the scene viewer's notification log, control log, full-screen switch, divider memory and
 * logging off. relogin ends any open session through the toolbar button and logs in again with the
 * same string as name and password, so a test can switch between user and admin. A plain user sees
 * the notification log with clearing disabled; admin clears each log after confirming, and each
 * clear is checked both in the dialog's table and on the controller's service.
 */
package com.welvibex.utcsclient.sceneview.mainframe;

import static com.welvibex.utcsclient.sceneview.mainframe.SceneviewFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.welvibex.utcsclient.dialog.LoginDialog;
import com.welvibex.utcsclient.dispatch.ConnectionManager;
import com.welvibex.utcsclient.sceneview.controllog.ControlLogDetailsDialog;
import com.welvibex.utcsclient.sceneview.controllog.ControlLogDialog;
import com.welvibex.utcsclient.sceneview.notification.NotificationLogDialog;
import com.welvibex.utcsclient.sceneview.notification.NotificationMessageDialog;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.Container;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.KeyStroke;

import org.junit.Test;

/**
 * The notification and control logs and the window of the scene viewer against the
 * stand-in controller, which starts with one sent message and one control event.
 */
public class LogsAndWindowTest {

    /** Logs off, then in as the user. */
    private static void relogin(String user) throws Exception {
        // start does nothing after the first call in this JVM, but it lets relogin be a test's
        // first step.
        start();
        if (ConnectionManager.getInstance().isConnected()) {
            // The toolbar login button logs off when connected; the wait ensures the session has
            // ended before the new login.
            mouseClick(frame.loginButton);
            waitFor(() -> !ConnectionManager.getInstance().isConnected());
        }
        loggedIn(user, user);
    }

    private static void selectFirstRow(Container dialog) throws Exception {
        onEdt(() -> {
            // Row 0 must exist, because the show buttons act on the selected row.
            find(dialog, JTable.class, null).setRowSelectionInterval(0, 0);
            return null;
        });
    }

    @Test
    public void notificationLogShowsMessagesAndOnlyAnAdministratorClearsIt() throws Exception {
        relogin("user");
        click(button(frame, "text.mainframe.notification_log"));
        NotificationLogDialog log = showing(NotificationLogDialog.class);
        assertEquals(1, (int) onEdt(() -> find(log, JTable.class, null).getRowCount()));
        // For a plain user the clear button is disabled.
        assertFalse(onEdt(() -> button(log, "text.notification_log_dialog.clear_log_button").isEnabled()));
        selectFirstRow(log);
        click(button(log, "text.notification_log_dialog.show_message_button"));
        NotificationMessageDialog message = showing(NotificationMessageDialog.class);
        // The message dialog shows the message as a label holding the translated yes.
        assertNotNull(onEdt(() -> find(message, JLabel.class, l -> text("gtext.yes").equals(l.getText()))));
        click(button(message, "gtext.close"));
        click(button(log, "gtext.close"));
        // As admin the clear button works, and after OK both the table and the controller's
        // message list must be empty.
        relogin("admin");
        click(button(frame, "text.mainframe.notification_log"));
        NotificationLogDialog adminLog = showing(NotificationLogDialog.class);
        click(button(adminLog, "text.notification_log_dialog.clear_log_button"));
        answer("gtext.ok_button");
        waitFor(() -> find(adminLog, JTable.class, null).getRowCount() == 0);
        assertEquals(0, ConnectionManager.getInstance().getNotificationManagerService().getMessages().length);
        click(button(adminLog, "gtext.close"));
    }

    @Test
    public void controlLogShowsAnEventsDetailsAndAnAdministratorClearsIt() throws Exception {
        relogin("admin");
        click(button(frame, "text.mainframe.controls_log"));
        ControlLogDialog log = showing(ControlLogDialog.class);
        selectFirstRow(log);
        click(button(log, "text.control_log_dialog.show_event_button"));
        ControlLogDetailsDialog details = showing(ControlLogDetailsDialog.class);
        // The details dialog shows the event's text as a label.
        assertNotNull(onEdt(() -> find(details, JLabel.class, l -> "lights on".equals(l.getText()))));
        click(button(details, "gtext.close"));
        click(button(log, "text.control_log_dialog.clear_log_button"));
        answer("gtext.ok_button");
        waitFor(() -> find(log, JTable.class, null).getRowCount() == 0);
        assertEquals(0, ConnectionManager.getInstance().getMessageControlLogService().getEvents().length);
        // The control log closes with its own close key, not gtext.close.
        click(button(log, "text.control_log_dialog.close_button"));
    }

    @Test
    public void fullScreenDividerAndLogOff() throws Exception {
        // the about and language dialogs are the programs' shared ones, tested in the administrator's SessionTest
        withProject();
        // F11 switches to scene-only mode with an undecorated frame; a second press restores the
        // decorations and the split pane.
        pressF11();
        waitFor(() -> frame.isSceneOnly() && frame.isUndecorated() && scene("Switch") != null);
        pressF11();
        waitFor(() -> !frame.isSceneOnly() && !frame.isUndecorated() && frame.splitPane.isShowing());
        onEdt(() -> {
            frame.splitPane.setDividerLocation(260);
            return null;
        });
        // The preference is read at once without waitFor, so the frame must store it while
        // setDividerLocation runs on the event thread.
        assertEquals(260, ResourceManager.getInstance().getBrandPrefs().getInt("lastDividerLocation", 0));
        // Logging off ends the connection, leaves the tree with one row, removes the board's
        // elements, shows the login dialog and disables reload.
        mouseClick(frame.loginButton);
        waitFor(() -> !ConnectionManager.getInstance().isConnected()
                && all(frame, JTree.class).get(0).getRowCount() == 1 && scene("Switch") == null);
        assertNotNull(showing(LoginDialog.class));
        assertTrue(onEdt(() -> !button(frame, "gtext.reload_project").isEnabled()));
    }

    /** F11 in the frame, through the key binding the program registers. */
    private static void pressF11() throws Exception {
        onEdt(() -> {
            // Runs the action bound to F11 in the root pane directly; getActionForKeyStroke
            // returns null when nothing is bound, so a missing binding fails the test here.
            frame.getRootPane().getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_F11, 0)).actionPerformed(null);
            return null;
        });
    }
}
