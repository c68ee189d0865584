package com.welvibex.utcsclient.sceneview.mainframe;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.welvibex.controller.FileData;
import com.welvibex.format.ResourceId;
import com.welvibex.utcsclient.SwingTestSupport;
import com.welvibex.utcsclient.dialog.LoginDialog;
import com.welvibex.utcsclient.dispatch.ConnectionManager;
import com.welvibex.utcsclient.model.ImageItem;
import com.welvibex.utcsclient.model.ImageSet;
import com.welvibex.utcsclient.model.MouseAction;
import com.welvibex.utcsclient.model.Point2;
import com.welvibex.utcsclient.model.Project;
import com.welvibex.utcsclient.model.Scene;
import com.welvibex.utcsclient.model.SceneProjectSerializer;
import com.welvibex.utcsclient.model.StyledTextItem;
import com.welvibex.utcsclient.model.TextItem;
import com.welvibex.utcsclient.sceneview.MainEntryPoint;
import com.welvibex.utcsclient.sceneview.board.SceneBoard;
import com.welvibex.utcsclient.widget.DrawableComponent;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import standin.ControllerStandIn;

/**
 * Test helper: starts the scene viewer as its main method does (host URL argument included) against an
 * in-process stand-in controller, and works its windows the way a user does; the Swing helpers it shares
 * with the other programs' fixtures are in {@link SwingTestSupport}. Needs a display (xvfb-run).
 */
final class SceneviewFixture extends SwingTestSupport {

    /**
     * withProject uploads only when the controller's project has another name, and the scene
     * designer's cache file is named after it too.
     */
    static final String PROJECT = "Test house";
    /**
     * Fill colours of bg1 and bg2; background() reads one pixel of the shown picture, so tests
     * tell the two pictures apart by these.
     */
    static final Color LIVING = new Color(0xE8, 0xE4, 0xD8);
    static final Color CLIMATE = new Color(0xD8, 0xE4, 0xE8);

    /**
     * Shared by every test in the JVM; frame stays null until start() has run once.
     */
    static ControllerStandIn controller;
    static MainFrame frame;

    private SceneviewFixture() {
    }

    /** Starts the stand-in and the program once per JVM (surefire forks one per test class). */
    static synchronized void start() throws Exception {
        // frame doubles as the started flag; the method is synchronized so two callers cannot
        // start the program twice.
        if (frame == null) {
            scratchPreferences();
            controller = startController();
            // the constructor shows the modal login dialog on the event thread and waits for it
            new Thread(() -> new MainEntryPoint("sceneview", "LK", "en", "GB",
                    "https://localhost:" + controller.getPort())).start();
            // The program counts as started once its login dialog shows; the thread above stays
            // blocked inside the constructor until that dialog closes.
            assertNotNull("login dialog", showing(LoginDialog.class));
            // Read only after the dialog shows, while the program's own thread still waits on it.
            frame = MainFrame.getInstance();
        }
    }

    /** Logs in through the login dialog unless a session is open. */
    static void loggedIn(String user, String password) throws Exception {
        // Tests may run in any order, so each entry point starts the program itself.
        start();
        // An open session is kept whoever owns it; user and password are then ignored.
        if (ConnectionManager.getInstance().isConnected()) {
            return;
        }
        login(user, password);
        // The project loads after the login, so a connected flag alone does not mean a scene shows
        // yet.
        waitFor(() -> frame.connected && frame.sceneView.getSelectedScene() != null);
    }

    /** Fills in the login dialog (opening it from the toolbar if needed) and presses Login. */
    static void login(String user, String password) throws Exception {
        LoginDialog login = showing(LoginDialog.class);
        if (login == null) {
            // The toolbar login button reacts to the mouse, not to actions, so it needs mouseClick
            // rather than click.
            mouseClick(frame.loginButton);
            login = showing(LoginDialog.class);
        }
        assertNotNull("login dialog", login);
        // login is reassigned above and cannot be captured by the lambda; this copy can.
        LoginDialog dialog = login;
        onEdt(() -> {
            // JPasswordField extends JTextField, so the password field is excluded to reach the
            // user field.
            find(dialog, JTextField.class, f -> !(f instanceof JPasswordField)).setText(user);
            find(dialog, JPasswordField.class, null).setText(password);
            return null;
        });
        click(button(dialog, "gtext.login"));
    }

    /** Logged in as admin with the test project stored on the controller and shown. */
    static void withProject() throws Exception {
        loggedIn("admin", "admin");
        // Uploading is skipped when the stored project has the test name, so a run reuses what an
        // earlier test stored.
        if (!PROJECT.equals(ConnectionManager.getInstance().getModuleService().getSceneProjectInfo().getName())) {
            assertTrue(SceneProjectSerializer.uploadSceneProject(PROJECT,
                    ConnectionManager.getInstance().getModuleService(), projectBytes(false), null));
        }
        // No Switch on the shown board means either another project or another scene shows.
        if (onEdt(() -> scene("Switch") == null)) {
            reload();
            // a reload keeps the scene shown before; the test project's first scene holds the switch
            showScene(1, "Living room");
        }
    }

    /**
     * Presses reload and waits until the reloaded project shows. The loader runs on its own thread, so
     * the old project, still shown when the press returns, does not count: a reload makes new scenes.
     */
    static void reload() throws Exception {
        // Compared by identity, not name: a reload of the same project also has a scene of the
        // same name. If nothing was selected before, any selected scene counts.
        Scene before = frame.sceneView.getSelectedScene();
        click(button(frame, "gtext.reload_project"));
        waitFor(() -> frame.isEnabled() && frame.sceneView.getSelectedScene() != null
                && frame.sceneView.getSelectedScene() != before);
    }

    /** Selects the scene in the tree's row, as a click does, and waits until its board shows. */
    static void showScene(int row, String name) throws Exception {
        onEdt(() -> {
            // Row numbers count visible rows; the first JTree in the frame is taken as the scene
            // tree.
            all(frame, JTree.class).get(0).setSelectionRow(row);
            return null;
        });
        waitFor(() -> frame.sceneView.getSelectedScene() != null && name.equals(frame.sceneView.getSelectedScene().getName()));
    }

    /** The element of the shown board with the name, or null. */
    static DrawableComponent scene(String element) {
        // Boards of other scenes may still hold elements, so only showing ones count; the first
        // match wins, and names are unique within the test project.
        for (DrawableComponent d : all(frame, DrawableComponent.class)) {
            if (d.isShowing() && d.getItem().getName().equals(element)) {
                return d;
            }
        }
        return null;
    }

    /**
     * The test project as saved by the scene designer: a living room with a push switch, a flag, a
     * value display, an element whose settings menu holds one entry per editor, and a link; a climate
     * scene with a temperature and a link back. With swapped, the two background pictures change
     * places: the same zip entries under each other's names, so the project's name and CRC stay.
     */
    static byte[] projectBytes(boolean swapped) throws Exception {
        // Built once per JVM and reused; the swapped variant is derived from these same bytes each
        // time.
        if (project == null) {
            project = saveProject();
        }
        if (!swapped) {
            return project;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Each entry gets a fresh ZipEntry, so ZipOutputStream computes size and CRC anew for the
        // bytes written under the swapped name.
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(project));
             ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
                String name = e.getName();
                out.putNextEntry(new ZipEntry(name.equals("images/bg1.png") ? "images/bg2.png"
                        : name.equals("images/bg2.png") ? "images/bg1.png" : name));
                // readAllBytes stops at the end of the current entry, not of the whole zip.
                out.write(in.readAllBytes());
                out.closeEntry();
            }
        }
        // Taken only after the try has closed out, since closing writes the zip's central
        // directory.
        return bytes.toByteArray();
    }

    private static byte[] project;

    private static byte[] saveProject() throws Exception {
        Project p = new Project(PROJECT);
        p.putImageSet("bg1", image("bg1", LIVING));
        p.putImageSet("bg2", image("bg2", CLIMATE));
        Scene living = new Scene("Living room");
        living.setDescription("Lights");
        living.setKey("bg1");
        StyledTextItem sw = binary("Switch", 100, 80, 304, "resource_input");
        // The switch acts on the press, the Away flag on the release; mouse() sends the two
        // separately for that reason.
        sw.addAction(new MouseAction("Switch", MouseAction.PRESS, true, new ResourceId(304), "resource_input"));
        living.addItem(sw);
        StyledTextItem away = binary("Away", 300, 80, 305, "resource_flag");
        away.addAction(new MouseAction("Away mode", MouseAction.RELEASE, true, new ResourceId(305), "resource_flag"));
        living.addItem(away);
        ImageItem brightness = new ImageItem("Brightness");
        brightness.setPosition(new Point2(100, 250));
        brightness.setTargetAndCaption(new ResourceId(306), "resource_integer");
        living.addItem(brightness);
        StyledTextItem all = binary("All", 300, 250, 303, "resource_output");
        // id (decimal text), resource type and the caption shown in the element's settings menu.
        String[][] settings = {{"307", "resource_counter", "Presses"}, {"308", "resource_enum", "Mode"},
            {"341", "resource_date", "Holiday start"}, {"342", "resource_time", "Wake-up time"},
            {"343", "resource_timer", "Stair light timer"}, {"345", "resource_weekday", "Cleaning day"},
            {"324", "resource_floating_point", "Set point"}, {"511", "sms_modem_phonenumber", "Owner"},
            {"401", "resource_scene", "Evening"}, {"133", "scene_dimmer", "Evening: dimmer"},
            {"143", "scene_dimmer", "Evening: shutter"},
            {"131", "airlink_dimming", "Level"}};
        for (String[] s : settings) {
            all.addAction(new MouseAction(s[2], MouseAction.RELEASE, false, new ResourceId(Integer.parseInt(s[0])), s[1]));
        }
        living.addItem(all);
        // Both links sit at (500, 80) on their own scenes; each one's text names the other scene.
        living.addItem(link("To climate", "Climate"));
        Scene climate = new Scene("Climate");
        climate.setDescription("Temperatures");
        climate.setKey("bg2");
        ImageItem temperature = new ImageItem("Temperature");
        temperature.setPosition(new Point2(150, 150));
        temperature.setTargetAndCaption(new ResourceId(321), "resource_temperature");
        climate.addItem(temperature);
        climate.addItem(link("Back", "Living room"));
        // Order matters: Living room is the tree's row 1 for withProject, Climate row 2 for the
        // cache test.
        p.addScene(living);
        p.addScene(climate);
        // saveProject writes to a File, so the bytes go through a temp file that is deleted once
        // read.
        File file = File.createTempFile("scenes", ".icz");
        SceneProjectSerializer.saveProject(p, file, false, null);
        byte[] bytes = Files.readAllBytes(file.toPath());
        file.delete();
        return bytes;
    }

    private static ImageSet image(String name, Color color) throws Exception {
        // A uniform 640 x 480 fill, written as lossless PNG, so any pixel read back later has
        // exactly this colour.
        BufferedImage im = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 640, 480);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(im, "png", png);
        ImageSet set = new ImageSet(name);
        set.putImage("file", new FileData(png.toByteArray(), name + ".png"));
        return set;
    }

    private static StyledTextItem binary(String name, int x, int y, int id, String type) {
        StyledTextItem t = new StyledTextItem(name);
        t.setPosition(new Point2(x, y));
        t.setTargetAndCaption(new ResourceId(id), type);
        t.setFontFace(name + " on");
        t.setFontSize(name + " off");
        return t;
    }

    private static TextItem link(String name, String scene) {
        TextItem t = new TextItem(name);
        t.setPosition(new Point2(500, 80));
        t.setText(scene);
        return t;
    }

    /** The colour of the shown board's background picture. */
    static Color background() throws Exception {
        return onEdt(() -> {
            SceneBoard board = find(frame, SceneBoard.class, null);
            // Drawing into a 1 x 1 image keeps only the top-left pixel and works for any Image,
            // not only BufferedImage; TYPE_INT_RGB drops alpha.
            BufferedImage im = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
            im.getGraphics().drawImage(board.getBackgroundImage(), 0, 0, null);
            return new Color(im.getRGB(0, 0));
        });
    }

    /**
     * Set by a press and read by the following release; a release with no press before it finds
     * null.
     */
    private static Point pressed;

    /**
     * A mouse press or release of the button on the element, sent to the board as the mouse sends it.
     * A release goes to the point of the last press, on whichever board shows by then.
     */
    static void mouse(String element, int id, int button) throws Exception {
        // Only a press waits for the element: a release goes to the stored point, which may
        // already lie on another board after a link was pressed.
        if (id == MouseEvent.MOUSE_PRESSED) {
            waitFor(() -> scene(element) != null);
        }
        onEdt(() -> {
            if (id == MouseEvent.MOUSE_PRESSED) {
                DrawableComponent d = scene(element);
                // Point (75, 75) inside the element, converted to the board's coordinates.
                pressed = SwingUtilities.convertPoint(d, 75, 75, SwingUtilities.getAncestorOfClass(SceneBoard.class, d));
            }
            SceneBoard board = find(frame, SceneBoard.class, null);
            // getComponentAt returns the topmost child at the point, so an overlay above the
            // element gets the event as it would from the mouse.
            Component overlay = board.getComponentAt(pressed);
            // Any button other than BUTTON1 is sent as button 3.
            int mods = button == MouseEvent.BUTTON1 ? InputEvent.BUTTON1_MASK : InputEvent.BUTTON3_MASK;
            overlay.dispatchEvent(new MouseEvent(overlay, id, System.currentTimeMillis(), mods, pressed.x, pressed.y, 1,
                    button == MouseEvent.BUTTON3 && id == MouseEvent.MOUSE_PRESSED, button));
            return null;
        });
    }

    /** A click for the toolbar buttons that listen to the mouse rather than to actions. */
    static void mouseClick(Component c) throws Exception {
        // Queued rather than waited for: the press may open a modal dialog, whose show does not
        // return until the dialog closes.
        SwingUtilities.invokeLater(() -> {
            // Press, release and click in the order the toolkit sends them, so listeners on any of
            // the three react.
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
                c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), InputEvent.BUTTON1_MASK, 5, 5, 1,
                        false, MouseEvent.BUTTON1));
            }
        });
        flush();
    }

    /** As {@link SwingTestSupport#find}, among the components that show. */
    public static <T> T find(Component root, Class<T> type, Predicate<T> test) {
        // The showing check runs first, so test only ever sees showing components; a null test
        // accepts any of them.
        return SwingTestSupport.find(root, type, c -> ((Component) c).isShowing() && (test == null || test.test(c)));
    }
}
