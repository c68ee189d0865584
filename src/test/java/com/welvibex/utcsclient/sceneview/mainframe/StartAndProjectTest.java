/*
 * Drives the scene viewer's windows through three tests that run in name order (first, second,
 * third), so the second and third reuse the program and controller that the first one starts. The
 * first checks that the login dialog's host is prefilled from the controller's port and that a
 * wrong password leaves the connection closed, then logs in. The second logs off and in with the
 * SD card reported not ready, then moves the controller to the initialize state and back to ready.
 * The third puts a project copy in the temp cache and checks that login loads it and that a reload
 * keeps the selected scene. start, loggedIn, answer, waitFor and the other helpers come from the
 * static import of SceneviewFixture.
 */
package com.welvibex.utcsclient.sceneview.mainframe;

import static com.welvibex.utcsclient.sceneview.mainframe.SceneviewFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.welvibex.time.values.EnumRegistry;
import com.welvibex.utcsclient.dialog.LoginDialog;
import com.welvibex.utcsclient.dispatch.ConnectionManager;
import com.welvibex.utcsclient.model.SceneProjectSerializer;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.JPasswordField;
import javax.swing.JTree;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Start, login, the state after login and the scene project of the scene viewer, driven
 * through the program's windows against the stand-in controller.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartAndProjectTest {

    @Test
    public void firstHostArgumentPrefillsLoginAndWrongPasswordIsRefused() throws Exception {
        start();
        LoginDialog login = showing(LoginDialog.class);
        // Swing components are read and written only on the event thread, so the combo's selected
        // item is fetched through onEdt.
        assertEquals("localhost:" + controller.getPort(),
                onEdt(() -> find(login, JComboBox.class, null).getSelectedItem().toString()));
        onEdt(() -> {
            find(login, JPasswordField.class, null).setText("wrong");
            return null;
        });
        click(button(login, "gtext.login"));
        // The refused login shows a message, which is closed with its OK button before the
        // connection is checked.
        answer("gtext.ok_button");
        assertFalse(ConnectionManager.getInstance().isConnected());
        // The later tests start from this logged-in state, so it must end with the button showing
        // the log-off text.
        loggedIn("admin", "admin");
        assertEquals(text("gtext.logoff"), onEdt(frame.loginButton::getText));
    }

    @Test
    public void secondAfterLoginStateDialogSdCardWarningAndEnumTexts() throws Exception {
        loggedIn("admin", "admin");
        mouseClick(frame.loginButton);
        // Waiting for the disconnect keeps the next login from overlapping the close of the
        // previous session.
        waitFor(() -> !ConnectionManager.getInstance().isConnected());
        // The card is reported not ready only for this login and is set back to ready once a scene
        // is selected.
        controller.setSdCardReady(false);
        login("admin", "admin");
        // answer returns the message text of the dialog it closes, here the SD-card warning body.
        assertEquals(text("text.sdcarderror.bodytext"), answer("gtext.ok_button"));
        waitFor(() -> frame.connected && frame.sceneView.getSelectedScene() != null);
        controller.setSdCardReady(true);
        assertTrue(onEdt(() -> button(frame, "gtext.reload_project").isEnabled()));
        // the sample project's enum type 1 comes from the controller's enum definitions
        assertNotNull(EnumRegistry.getInstance().getDefinition(1));
        controller.setControllerState("text.ctrl.state.initialize");
        // A state other than ready must bring up the progress dialog; returning to ready must hide
        // it, enable the frame and leave a scene selected.
        waitFor(() -> frame.progressDialog.isShowing());
        controller.setControllerState("text.ctrl.state.ready");
        waitFor(() -> frame.isEnabled() && !frame.progressDialog.isShowing() && frame.sceneView.getSelectedScene() != null);
    }

    @Test
    public void thirdProjectComesFromTheCacheOnLoginAndReloadKeepsTheScene() throws Exception {
        withProject();
        // the scene designer keeps the project it stores in the temp directory; this copy has the
        // same name and CRC but its two pictures swapped
        File cache = new File(SceneProjectSerializer.getTempDirectory(), SceneProjectSerializer.toSafeFileName(PROJECT));
        // Name and CRC match the controller's project, so CLIMATE as the background after login
        // shows that the cached copy was loaded and not the controller's.
        Files.write(cache.toPath(), projectBytes(true));
        try {
            // Logging off first makes the following login read the project again, this time from
            // the cache.
            mouseClick(frame.loginButton);
            waitFor(() -> !ConnectionManager.getInstance().isConnected());
            loggedIn("admin", "admin");
            assertEquals(CLIMATE, background());
            onEdt(() -> {
                // Row 2 of the first tree is the Climate scene, as the wait below confirms.
                all(frame, JTree.class).get(0).setSelectionRow(2);
                return null;
            });
            waitFor(() -> "Climate".equals(frame.sceneView.getSelectedScene().getName()));
            reload();
            // The scene "Back" only reappears once the reload has finished, so the assertions
            // after it see the reloaded project.
            waitFor(() -> scene("Back") != null);
            assertEquals("Climate", onEdt(() -> frame.sceneView.getSelectedScene().getName()));
            assertEquals(CLIMATE, background());
        } finally {
            // The swapped copy is deleted even if an assertion fails, so later logins don't read
            // it from the cache.
            cache.delete();
        }
    }
}
