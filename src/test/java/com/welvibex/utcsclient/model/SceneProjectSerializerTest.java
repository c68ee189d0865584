/*
 * Round-trips a scene project through SceneProjectSerializer. sampleProject builds a project with
 * a gzipped IHC template, an image set, a standard scene and a popup scene holding styled, image
 * and text items with mouse actions, one e-mail notification and two controls. The tests save it
 * to a temporary folder and then load, import, list or Java-serialize it, checking that each field
 * comes back. zipWith writes hand-made project.icw archives to show that bad versions and image
 * files missing from the archive are rejected with specific FileException texts.
 */
package com.welvibex.utcsclient.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welvibex.controller.FileData;
import com.welvibex.controller.control.AuthorizationFactory;
import com.welvibex.controller.control.ControlEvent;
import com.welvibex.controller.control.ControlType;
import com.welvibex.controller.control.EmailControlAction;
import com.welvibex.files.FileException;
import com.welvibex.format.ResourceId;
import com.welvibex.format.TimeFormatter;
import com.welvibex.notification.model.NotificationEvent;
import com.welvibex.notification.model.NotificationRecord;
import com.welvibex.notification.model.NotificationType;
import com.welvibex.utcs.webservice.WSNotificationMessage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SceneProjectSerializerTest {
    /**
     * The rule gives each test a fresh directory and deletes it afterwards, so the folder listing
     * sees only the files that test wrote.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Minimal IHC project XML. Its major_revision of 4 is what the loaded project info must report
     * once the gzipped template is read back.
     */
    private static final String IHC = "<ihc_project major_revision=\"4\" minor_revision=\"2\"><groups/></ihc_project>";

    private static Project sampleProject() throws Exception {
        Project p = new Project("Villa");
        p.setDescription("two floors");
        // The template is stored gzipped through a helper from ProjectTest. After load, the
        // project info is read from these bytes.
        p.setTemplate(new FileData(com.welvibex.utcsclient.project.ProjectTest.gzip(IHC), "x.ihc"));

        ImageSet lamp = new ImageSet("lamp");
        lamp.putImage("on", new FileData(new byte[] { 1, 2, 3 }, "lamp_on.png"));
        p.putImageSet("lamp", lamp);

        Scene pc = new Scene("Ground floor");
        pc.setType(Scene.STANDARD);
        pc.setDescription("main");
        pc.setKey("lamp");
        StyledTextItem light = new StyledTextItem("Light");
        light.setTitle("ceiling");
        light.setPosition(new Point2(120, 80));
        light.setHint("lamp");
        // These font strings, and the popup's lower-case on/off, are compared back verbatim after
        // load, including their case.
        light.setFontFace("ON");
        light.setFontSize("OFF");
        light.setItalic(true);
        light.setTextColor("#00ff00");
        // The target and the PRESS action share one resource id. The HOVER action points to
        // another id and is disabled, so after load the two actions can be told apart by type,
        // enabled flag and target.
        light.setTargetAndCaption(new ResourceId(0x1a2b), "resource_output");
        light.addAction(new MouseAction("toggle", MouseAction.PRESS, true, new ResourceId(0x1a2b), "resource_output"));
        light.addAction(new MouseAction("show", MouseAction.HOVER, false, new ResourceId(0x99), "resource_input"));
        pc.addItem(light);
        ImageItem clock = new ImageItem("Timer");
        clock.setTitle("runs");
        clock.setPosition(new Point2(10, 20));
        // The image of an ImageItem is a formatter here. After load it must still be a
        // TimeFormatter with the pattern HH:MM:SS.
        clock.setImage(new TimeFormatter("HH:MM:SS"));
        clock.setTargetAndCaption(new ResourceId(0x300), "resource_timer");
        pc.addItem(clock);
        TextItem link = new TextItem("Upstairs");
        link.setTitle("go up");
        link.setPosition(new Point2(5, 6));
        link.setText("First floor");
        pc.addItem(link);
        p.addScene(pc);

        Scene popup = new Scene("Remote");
        popup.setType(Scene.POPUP);
        popup.setDescription("tv");
        StyledTextItem button = new StyledTextItem("Lamp");
        button.setTitle("lamp");
        button.setHint("text");
        button.setBold(true);
        button.setFontFace("on");
        button.setFontSize("off");
        button.setTargetAndCaption(new ResourceId(0x44), "resource_output");
        button.addAction(new MouseAction("set", MouseAction.RELEASE, true, new ResourceId(0x45), "resource_input"));
        popup.addItem(button);
        p.addScene(popup);

        // The message is filled through its public fields. The load check reads back body and
        // sender.
        WSNotificationMessage message = new WSNotificationMessage();
        message.recipient = "a@b.c";
        message.sender = "home@b.c";
        message.subject = "Alarm";
        message.body = "door open";
        p.addResource(new NotificationRecord(NotificationType.EMAIL, message, NotificationEvent.INACTIVE_TO_ACTIVE,
            new ResourceId(0x77)));

        // The first control is enabled and given a subject and body. The SMS control keeps its
        // defaults and is expected to load as disabled.
        ControlEvent mail = new ControlEvent(ControlType.EMAIL, new ResourceId(0x55), EmailControlAction.PULSE,
            AuthorizationFactory.createThreeWay("heat", "me@b.c", "sure?"));
        mail.setEnabled(true);
        mail.setSubjectAndBody("done", "heating on");
        p.addControl(mail);
        p.addControl(new ControlEvent(ControlType.SMS, new ResourceId(0x56), EmailControlAction.OFF_TO_ON,
            AuthorizationFactory.createSenderBased("go", "+4512345678")));
        return p;
    }

    @Test
    public void savedProjectReadsBackTheSame() throws Exception {
        Project p = sampleProject();
        File file = new File(tmp.getRoot(), "villa.icz");
        // true writes the template into the file; templateIsLeftOutOnRequest passes false. Saving
        // also clears the modified flag, as the next assertion checks.
        SceneProjectSerializer.saveProject(p, file, true, null);
        assertFalse("saving clears the modified flag", p.isModified());

        Project q = SceneProjectSerializer.loadProject(file, null);
        assertFalse(q.isModified());
        assertEquals("Villa", q.getName());
        assertEquals("two floors", q.getDescription());
        // Only the year of the creation date and the minute of the modification date are compared,
        // not the full timestamps.
        assertEquals(p.getCreatedDate().getYear(), q.getCreatedDate().getYear());
        assertEquals(p.getDate().getMinutes(), q.getDate().getMinutes());
        assertArrayEquals(p.getTemplate().getData(), q.getTemplate().getData());
        assertEquals(4, q.getProjectInfo().projectMajorRevision);
        assertArrayEquals(new byte[] { 1, 2, 3 }, q.getImageSet("lamp").getImage("on").getData());

        Scene pc = q.getSceneByName("Ground floor");
        assertSame(Scene.STANDARD, pc.getType());
        assertEquals("lamp", pc.getKey());
        Item[] items = pc.getItems();
        // Items come back in insertion order: styled text, then image, then text. The casts below
        // depend on that order.
        assertEquals(3, items.length);
        StyledTextItem light = (StyledTextItem) items[0];
        assertEquals("ceiling", light.getTitle());
        assertEquals(120, light.getPosition().x);
        assertEquals(80, light.getPosition().y);
        assertEquals("lamp", light.getHint());
        assertEquals("ON", light.getFontFace());
        assertEquals("OFF", light.getFontSize());
        assertTrue(light.isItalic());
        assertEquals("#00ff00", light.getTextColor());
        assertEquals(new ResourceId(0x1a2b), light.getTarget());
        assertEquals("resource_output", light.getCaption());
        MouseAction[] actions = light.getActions();
        // Both actions keep their order, PRESS first and HOVER second, along with their enabled
        // flags.
        assertEquals(2, actions.length);
        assertSame(MouseAction.PRESS, actions[0].getType());
        assertTrue(actions[0].isEnabled());
        assertSame(MouseAction.HOVER, actions[1].getType());
        assertFalse(actions[1].isEnabled());
        assertEquals(new ResourceId(0x99), actions[1].getTarget());
        ImageItem clock = (ImageItem) items[1];
        assertEquals("HH:MM:SS", ((TimeFormatter) clock.getImage()).getPattern());
        assertEquals(new ResourceId(0x300), clock.getTarget());
        assertEquals("First floor", ((TextItem) items[2]).getText());

        Scene popup = q.getSceneByName("Remote");
        assertSame(Scene.POPUP, popup.getType());
        StyledTextItem button = (StyledTextItem) popup.getItems()[0];
        assertTrue(button.isBold());
        assertEquals("on", button.getFontFace());
        assertEquals(new ResourceId(0x44), button.getTarget());
        assertSame(MouseAction.RELEASE, button.getActions()[0].getType());
        assertEquals(new ResourceId(0x45), button.getActions()[0].getTarget());

        NotificationRecord note = q.getResources()[0];
        assertSame(NotificationType.EMAIL, note.type);
        // Events are compared by their text rather than by identity.
        assertEquals(NotificationEvent.INACTIVE_TO_ACTIVE.getText(), note.event.getText());
        assertEquals(new ResourceId(0x77), note.resource);
        assertEquals("door open", note.message.body);
        assertEquals("home@b.c", note.message.sender);

        ControlEvent[] controls = q.getControls();
        assertEquals(2, controls.length);
        assertEquals(ControlType.EMAIL, controls[0].getControlType());
        assertEquals(EmailControlAction.PULSE, controls[0].getAction());
        // The loaded authorizations are compared with equals against new factory results, so the
        // test needs them to match by content.
        assertEquals(AuthorizationFactory.createThreeWay("heat", "me@b.c", "sure?"), controls[0].getAuthType());
        assertTrue(controls[0].isEnabled());
        assertEquals("heating on", controls[0].getBody());
        assertEquals(ControlType.SMS, controls[1].getControlType());
        assertEquals(AuthorizationFactory.createSenderBased("go", "+4512345678"), controls[1].getAuthType());
        assertFalse(controls[1].isEnabled());

        // importing the bytes a controller would serve gives the same project, without a file
        Project r = SceneProjectSerializer.importProject("Villa", java.nio.file.Files.readAllBytes(file.toPath()), null);
        assertNull(r.getFile());
        assertEquals(2, r.getScenes().length);
    }

    @Test
    public void projectWithScenesSurvivesJavaSerialization() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The whole object graph is written with ObjectOutputStream, so every model class
        // reachable from the project must be Serializable. Reading it back must keep the scene
        // items and the popup type.
        new ObjectOutputStream(bytes).writeObject(sampleProject());
        Project q = (Project) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(3, q.getSceneByName("Ground floor").getItems().length);
        assertSame(Scene.POPUP, q.getSceneByName("Remote").getType());
    }

    @Test
    public void folderListingReadsTheHeadersAndReportsBrokenFiles() throws Exception {
        File file = new File(tmp.getRoot(), "villa.icz");
        SceneProjectSerializer.saveProject(sampleProject(), file, true, null);
        // A three-byte file that starts like a zip archive but is cut short. Listing must skip it
        // and report it instead of failing.
        java.nio.file.Files.write(new File(tmp.getRoot(), "broken.icz").toPath(), new byte[] { 'P', 'K', 1 });
        // Errors are collected here. Listing goes on past the broken file, so exactly one
        // FileException lands in the vector while the good project is still listed.
        java.util.Vector errors = new java.util.Vector();

        com.welvibex.utcs.webservice.WSSceneProjectInfo[] infos = SceneProjectSerializer.listSceneProjects(tmp.getRoot(), errors);
        assertEquals(1, infos.length);
        assertEquals("Villa", infos[0].getName());
        assertEquals("two floors", infos[0].getDescription());
        // The listed path is canonical, so the expectation uses getCanonicalPath rather than the
        // raw File.
        assertEquals(file.getCanonicalPath(), infos[0].getFilepath());
        assertEquals(1, errors.size());
        assertEquals("text.errorreadingfile", ((FileException) errors.get(0)).getText());
    }

    @Test
    public void templateIsLeftOutOnRequest() throws Exception {
        File file = new File(tmp.getRoot(), "bare.icz");
        // false leaves the template out of the file. After load, both the template and the project
        // info read from it are null.
        SceneProjectSerializer.saveProject(sampleProject(), file, false, null);
        Project q = SceneProjectSerializer.loadProject(file, null);
        assertNull(q.getTemplate());
        assertNull(q.getProjectInfo());
    }

    /**
     * Date attributes used for both the created and lastmodified elements, so the third case
     * carries the dates a saved project has.
     */
    private static final String DATE = "year=\"2020\" month=\"1\" day=\"2\" hour=\"3\" min=\"4\" sec=\"5\"";
    private static final String DATES = "<created " + DATE + "/><lastmodified " + DATE + "/>";

    /**
     * Writes a fresh temporary archive holding a single project.icw entry with the given XML as
     * UTF-8.
     */
    private File zipWith(String icw) throws Exception {
        File file = tmp.newFile();
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file));
        out.putNextEntry(new ZipEntry("project.icw"));
        out.write(icw.getBytes(StandardCharsets.UTF_8));
        out.close();
        return file;
    }

    @Test
    public void rejectsNewerVersionsAndDanglingImages() throws Exception {
        // Each row pairs XML with the expected error text: version 3 is reported incompatible,
        // "2a" is not a valid number, and version 2 names an image file that the archive does not
        // contain.
        String[][] cases = {
            { "<icwproject version=\"3\" name=\"n\"/>", "text.icw_project_serializer.incompatible_project_version" },
            { "<icwproject version=\"2a\" name=\"n\"/>", "text.icw_project_serializer.invalid_project_version" },
            { "<icwproject version=\"2\" name=\"n\">" + DATES
                + "<images><image id=\"s\" on=\"missing.png\"/></images><scenes/></icwproject>", "text.imagepathnotexist" } };
        for (int i = 0; i < cases.length; i++) {
            try {
                SceneProjectSerializer.loadProject(zipWith(cases[i][0]), null);
                // fail sits inside the try, but its AssertionError is not a FileException, so a
                // load that wrongly succeeds still fails the test.
                fail("case " + i + " must be rejected");
            } catch (FileException e) {
                assertEquals(cases[i][1], e.getText());
            }
        }
    }
}
