/*
 * Drives the scene designer's Controller menu through the UI against a controller fixture. The
 * class logs in once before all tests, which also loads the controller's scene project, and logs
 * off after all of them. The tests share that session and the frame's current project, so each
 * ends with the frame enabled and still connected. Changes to the project or to Swing components
 * run through onEdt, and waitFor polls until background work such as saving, loading or logging
 * off has finished.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import static com.welvibex.utcsclient.scenedesign.ScenedesignFixture.answer;
import static com.welvibex.utcsclient.scenedesign.ScenedesignFixture.button;
import static com.welvibex.utcsclient.scenedesign.ScenedesignFixture.click;
import static com.welvibex.utcsclient.scenedesign.ScenedesignFixture.find;
import static com.welvibex.utcsclient.scenedesign.ScenedesignFixture.frame;
import static com.welvibex.utcsclient.scenedesign.ScenedesignFixture.loggedIn;
import static com.welvibex.utcsclient.scenedesign.ScenedesignFixture.menuItem;
import static com.welvibex.utcsclient.scenedesign.ScenedesignFixture.onEdt;
import static com.welvibex.utcsclient.scenedesign.ScenedesignFixture.showing;
import static com.welvibex.utcsclient.scenedesign.ScenedesignFixture.text;
import static com.welvibex.utcsclient.scenedesign.ScenedesignFixture.type;
import static com.welvibex.utcsclient.scenedesign.ScenedesignFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.welvibex.controller.FileData;
import com.welvibex.utcs.webservice.WSProjectInfo;
import com.welvibex.utcsclient.dispatch.ConnectionManager;
import com.welvibex.utcsclient.model.Project;
import com.welvibex.utcsclient.scenedesign.ScenedesignFixture;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Controller menu against the stand-in: login with the auto-load of the controller's scene
 * project, save to and open from the controller, the revision warning, the import of the controller
 * project from the controller, log off.
 */
public class ControllerProjectTest {

    @BeforeClass
    public static void login() throws Exception {
        loggedIn();
        // on login the controller's scene project is loaded
        waitFor(() -> frame.getCurrentProject() != null && frame.isEnabled());
    }

    @AfterClass
    public static void logoff() throws Exception {
        click(menuItem("gtext.logoff"));
        // Waiting for both the disconnect and an enabled login item means a later login starts
        // from a settled state.
        waitFor(() -> !ConnectionManager.getInstance().isConnected() && menuItem("gtext.login").isEnabled());
    }

    @Test
    public void loginWarnsWhenTheControllersSdCardIsOut() throws Exception {
        // This test logs off and back in on its own, because the SD card state is reported at
        // login.
        click(menuItem("gtext.logoff"));
        waitFor(() -> !ConnectionManager.getInstance().isConnected() && menuItem("gtext.login").isEnabled());
        // With the card reported not ready, login shows a message that must be answered with OK.
        // The finally restores the flag so later tests see a ready card even if the login fails.
        ScenedesignFixture.controller.setSdCardReady(false);
        try {
            loggedIn();
            answer("gtext.ok_button");
        } finally {
            ScenedesignFixture.controller.setSdCardReady(true);
        }
        // The test ends logged in again, as the shared session the other tests expect.
        waitFor(() -> frame.isEnabled() && menuItem("gtext.logoff").isEnabled());
    }

    @Test
    public void projectSavedToTheControllerOpensAgain() throws Exception {
        Project p = frame.getCurrentProject();
        // The project loaded at login carries the name the controller reports for its scene
        // project.
        assertEquals(ConnectionManager.getInstance().getModuleService().getSceneProjectInfo().getName(), p.getName());
        int scenes = p.getScenes().length;
        assertTrue(scenes > 0);
        // The rename runs on the EDT. It gives the save a change to carry to the controller and
        // back.
        onEdt(() -> {
            p.getScenes()[0].setName("Renamed on the controller");
            return null;
        });
        click(menuItem("gtext.save_remote_project"));
        SaveProjectDialog save = showing(SaveProjectDialog.class);
        assertNotNull(save);
        type(save.nameField, "Saved under a new name");
        click(button(save, "text.save_project_dialog.save_button"));
        // the save runs on its own thread: the progress dialog ends on the result, then closes
        String saved = text("text.mainframe.progressdialog.project_saved_successfully");
        waitFor(() -> saved.equals(find(frame.busyDialog, JTextArea.class, null).getText())
                && frame.isEnabled() && !frame.busyDialog.isShowing());
        // After finishing, the progress dialog's label still names the remote save.
        assertEquals(text("text.mainframe.progressdialog.saving_remote_project"),
                     onEdt(() -> find(frame.busyDialog, JLabel.class, null).getText()));

        onEdt(() -> {
            p.clearModified();
            return null;
        });
        click(menuItem("gtext.open_remote_project"));
        SceneProjectDialog open = showing(SceneProjectDialog.class);
        assertNotNull(open);
        onEdt(() -> {
            find(open, JTable.class, null).setRowSelectionInterval(0, 0);
            return null;
        });
        click(button(open, "text.icwprojectchooser.load_scene_project"));
        // Opening creates a new Project object, so comparing by identity with p shows that the
        // open has replaced it.
        waitFor(() -> frame.getCurrentProject() != p && frame.isEnabled());
        Project q = frame.getCurrentProject();
        assertEquals(scenes, q.getScenes().length);
        assertEquals("Renamed on the controller", q.getScenes()[0].getName());
        // Both the renamed scene and the name typed into the save dialog come back from the
        // controller.
        assertEquals("Saved under a new name", q.getName());
    }

    @Test
    public void otherIhcRevisionWarnsBeforeSavingAndRemoteImportTakesTheControllers() throws Exception {
        Project p = frame.getCurrentProject();
        String xml;
        try (InputStream in = getClass().getResourceAsStream("/standin/ihcproject.xml")) {
            xml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        ByteArrayOutputStream gz = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(gz)) {
            // replaceFirst raises only the first major_revision attribute to 99, so the template's
            // revision differs from the controller's.
            out.write(xml.replaceFirst("major_revision=\"\\d+\"", "major_revision=\"99\"").getBytes(StandardCharsets.UTF_8));
        }
        onEdt(() -> {
            // The new template bytes are read again for the project info, as the check for
            // revision 99 shows.
            p.setTemplate(new FileData(gz.toByteArray()));
            return null;
        });
        assertEquals(99, p.getProjectInfo().projectMajorRevision);

        click(menuItem("gtext.save_remote_project"));
        SaveProjectDialog save = showing(SaveProjectDialog.class);
        click(button(save, "text.save_project_dialog.save_button"));
        // The differing revision triggers a question before saving, and it is answered No.
        answer("gtext.no");
        // declining keeps the save dialog open, unconfirmed
        assertFalse(onEdt(() -> save.isConfirmed()));
        // a name typed into the cancelled dialog is not kept
        String name = p.getName();
        // A name typed into a cancelled dialog must not reach the project. The field is changed
        // here and then cancelled.
        type(save.nameField, "");
        click(save.cancelButton);
        waitFor(() -> !save.isShowing());
        assertEquals(name, p.getName());

        click(menuItem("text.mainframe.properties"));
        ProjectPropertiesDialog properties = showing(ProjectPropertiesDialog.class);
        // Importing the remote IHC file and submitting replaces the template with the
        // controller's, so afterwards the revisions match the controller's project info.
        click(button(properties, "text.project_properties_dialog.import_remote_ihc"));
        click(button(properties, "gtext.submit"));
        waitFor(() -> !properties.isShowing() && frame.isEnabled());
        WSProjectInfo controllers = ConnectionManager.getInstance().getControllerService().getProjectInfo();
        assertEquals(controllers.projectMajorRevision, p.getProjectInfo().projectMajorRevision);
        assertEquals(controllers.projectMinorRevision, p.getProjectInfo().projectMinorRevision);
    }
}
