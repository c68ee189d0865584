/*
 * Drives the scene designer's File menu through the shared fixture, which @BeforeClass starts once
 * for the class. The first test puts a text element in the first scene, saves, saves again under a
 * second file, then opens that file and compares the new project with the old one: scenes, the
 * element's place, link and caption, and the template's size. The second marks a project modified,
 * chooses exit and answers cancel. The third moves the left divider and polls the brand
 * preferences for it. Every menu action is followed by a waitFor, since its work completes apart
 * from the test thread.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import static com.welvibex.utcsclient.scenedesign.ScenedesignFixture.answer;
import static com.welvibex.utcsclient.scenedesign.ScenedesignFixture.chooseFile;
import static com.welvibex.utcsclient.scenedesign.ScenedesignFixture.click;
import static com.welvibex.utcsclient.scenedesign.ScenedesignFixture.find;
import static com.welvibex.utcsclient.scenedesign.ScenedesignFixture.frame;
import static com.welvibex.utcsclient.scenedesign.ScenedesignFixture.menuItem;
import static com.welvibex.utcsclient.scenedesign.ScenedesignFixture.newProject;
import static com.welvibex.utcsclient.scenedesign.ScenedesignFixture.onEdt;
import static com.welvibex.utcsclient.scenedesign.ScenedesignFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.welvibex.format.ResourceId;
import com.welvibex.utcsclient.dialog.StackPane;
import com.welvibex.utcsclient.model.Item;
import com.welvibex.utcsclient.model.Point2;
import com.welvibex.utcsclient.model.Project;
import com.welvibex.utcsclient.model.StyledTextItem;
import com.welvibex.utcsclient.scenedesign.ScenedesignFixture;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.io.File;

import javax.swing.JSplitPane;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The File menu: new project, save, save as, open, and exit asking to save changes; the remembered
 * split positions.
 */
public class ProjectFileTest {

    @BeforeClass
    public static void start() throws Exception {
        ScenedesignFixture.start();
    }

    /**
     * Creates a unique temp path ending in .icz and deletes the file, so that only the save can
     * bring it back; the later wait on exists() relies on this.
     */
    private static File newFile() throws Exception {
        File f = File.createTempFile("scenes", ".icz");
        f.delete();
        return f;
    }

    @Test
    public void savedAndSavedAsProjectOpensWithSameScenesElementsAndLinks() throws Exception {
        Project p = newProject("House");
        StyledTextItem lamp = new StyledTextItem("Lamp");
        lamp.setPosition(new Point2(200, 150));
        lamp.setTargetAndCaption(new ResourceId(121), "resource_output");
        // The item is added on the event thread, and markModified sets the flag that the waitFor
        // below expects the save to clear.
        onEdt(() -> {
            p.getScenes()[0].addItem(lamp);
            p.markModified();
            return null;
        });
        File saved = newFile();
        click(menuItem("gtext.save_local_project"));
        chooseFile(saved);
        // Waits for both the file and the cleared modified flag before the next menu action.
        waitFor(() -> saved.exists() && !p.isModified());

        File savedAs = newFile();
        click(menuItem("gtext.save_as_local_project"));
        chooseFile(savedAs);
        // Save as counts as done once the project's file is the new one.
        waitFor(() -> savedAs.equals(p.getFile()));
        assertTrue(savedAs.exists());

        click(menuItem("gtext.open_local_project"));
        chooseFile(savedAs);
        // Opening builds a new Project object, so the wait is for a different current project and
        // a frame enabled again.
        waitFor(() -> frame.getCurrentProject() != p && frame.isEnabled());
        Project q = frame.getCurrentProject();
        // the file keeps the name it was saved under
        assertEquals(savedAs.getName().substring(0, savedAs.getName().indexOf('.')), q.getName());
        // The reopened project has as many scenes as the saved one, and its first scene has the
        // same name.
        assertEquals(p.getScenes().length, q.getScenes().length);
        assertEquals(p.getScenes()[0].getName(), q.getScenes()[0].getName());
        Item[] items = q.getScenes()[0].getItems();
        assertEquals(1, items.length);
        StyledTextItem loaded = (StyledTextItem) items[0];
        assertEquals("Lamp", loaded.getName());
        // the views are built on opening; the element keeps its place
        assertEquals(200, loaded.getPosition().x);
        assertEquals(150, loaded.getPosition().y);
        assertEquals(new ResourceId(121), loaded.getTarget());
        assertEquals("resource_output", loaded.getCaption());
        // Only the template data's length is compared, not its bytes.
        assertEquals(p.getTemplate().getData().length, q.getTemplate().getData().length);
    }

    @Test
    public void exitAsksToSaveChangesAndCancelKeepsTheProject() throws Exception {
        Project p = newProject("Changed");
        onEdt(() -> {
            p.markModified();
            return null;
        });
        // Because the project is marked modified, exit asks to save; after cancel the frame must
        // still be displayable and hold the same project.
        click(menuItem("gtext.exit"));
        answer("gtext.cancel_button");
        waitFor(() -> frame.isEnabled());
        assertTrue(frame.isDisplayable());
        assertSame(p, frame.getCurrentProject());
    }

    @Test
    public void splitPositionIsKeptWhereTheFrameReadsIt() throws Exception {
        onEdt(() -> {
            // Picks the split pane whose left component is a StackPane, whose location the frame
            // stores as lastLeftDividerLocation.
            JSplitPane left = find(frame, JSplitPane.class, s -> s.getLeftComponent() instanceof StackPane);
            left.setDividerLocation(263);
            return null;
        });
        // The preference is polled because it may be written after this call returns; the default
        // 0 keeps the wait going while the key is absent.
        waitFor(() -> ResourceManager.getInstance().getBrandPrefs().getInt("lastLeftDividerLocation", 0) == 263);
    }
}
