/*
 * Exercises the scene viewer's board against the controller that the fixture starts in process,
 * and each test begins by calling withProject so the test project is stored and shown. The tests
 * follow a link to another scene, check that live values reach a resource only while its scene
 * shows, press and release a switch, and open the resource settings dialog for each entry of an
 * element's menu. Results are checked on both sides: controllerSide reads the value the controller
 * holds through the connection's service, and resource reads the client's cached entry for an id.
 */
package com.welvibex.utcsclient.sceneview.mainframe;

import static com.welvibex.utcsclient.sceneview.mainframe.SceneviewFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welvibex.format.ResourceId;
import com.welvibex.utcs.webservice.ResourceInteractionService;
import com.welvibex.utcs.webservice.values.WSBooleanValue;
import com.welvibex.utcs.webservice.values.WSIntegerValue;
import com.welvibex.utcsclient.dispatch.ConnectionManager;
import com.welvibex.utcsclient.remi.RemiMenuItem;
import com.welvibex.utcsclient.scene.SceneResource;
import com.welvibex.utcsclient.scene.SceneResourceCache;
import com.welvibex.utcsclient.spinner.PhoneNumberPanel;
import com.welvibex.utcsclient.spinner.DateSpinnerPanel;
import com.welvibex.utcsclient.spinner.DayOfWeekEditor;
import com.welvibex.utcsclient.spinner.IntSpinnerPanel;
import com.welvibex.utcsclient.spinner.NumericSpinner;
import com.welvibex.utcsclient.spinner.OnOffSelectorPanel;
import com.welvibex.utcsclient.spinner.PercentSliderPanel;
import com.welvibex.utcsclient.spinner.SceneResourcePanel;
import com.welvibex.utcsclient.spinner.SpinnerController;
import com.welvibex.utcsclient.spinner.StateSpinner;
import com.welvibex.utcsclient.spinner.TablePanel;
import com.welvibex.utcsclient.spinner.TimeSpinnerPanel;
import com.welvibex.utcsclient.spinner.ValuePanel;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The board of the scene viewer: navigation, live values, operating elements and the
 * resource settings dialog, against the stand-in controller.
 */
public class BoardTest {

    private static ResourceInteractionService controllerSide() {
        return ConnectionManager.getInstance().getResourceInteractionService();
    }

    private static SceneResource resource(int id) {
        // The cached resource for the id is where the board's received values appear as input
        // value and text.
        return SceneResourceCache.getInstance().getOrCreate(new ResourceId(id), null);
    }

    @Test
    public void treeSelectsTheBoardAndLinksJumpToTheNamedScene() throws Exception {
        withProject();
        showScene(1, "Living room");
        // The header shows the selected scene's name as a label.
        assertNotNull(find(frame.headerPanel, JLabel.class, l -> "Living room".equals(l.getText())));
        // A press and release on the link element jumps to the scene named by its text; the wait
        // also needs the Back element of the climate scene to show.
        mouse("To climate", MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1);
        mouse("To climate", MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON1);
        waitFor(() -> "Climate".equals(frame.sceneView.getSelectedScene().getName()) && scene("Back") != null);
        assertNotNull(find(frame.headerPanel, JLabel.class, l -> "Climate".equals(l.getText())));
    }

    @Test
    public void selectedSceneFollowsTheControllerAndALeftSceneIsUnsubscribed() throws Exception {
        withProject();
        showScene(1, "Living room");
        // The controller changes resource 306, which the living room's Brightness element shows;
        // the client gets it while that scene is selected.
        assertTrue(controller.setRuntimeValue(306, new WSIntegerValue(77, 0, 100)));
        waitFor(() -> "77".equals(resource(306).getInputText()));
        showScene(2, "Climate");
        // Leaving the scene clears the resource's input value.
        waitFor(() -> !resource(306).hasInputValue());
        assertTrue(controller.setRuntimeValue(306, new WSIntegerValue(33, 0, 100)));
        // A fixed pause is used instead of waitFor, because the check is that nothing arrives: a
        // value set while the scene is off screen must not reach the resource.
        Thread.sleep(1000);
        assertNull(resource(306).getInputValue());
        showScene(1, "Living room");
        // Returning to the scene brings the current value, 33.
        waitFor(() -> "33".equals(resource(306).getInputText()));
    }

    @Test
    public void pressingTheSwitchTurnsItsInputOnUntilReleased() throws Exception {
        withProject();
        showScene(1, "Living room");
        // The Switch element has a PRESS mouse action on resource 304, so the press alone turns it
        // on; the release must turn it off again, on the controller and in the client's text.
        mouse("Switch", MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1);
        waitFor(() -> ((WSBooleanValue) controllerSide().getRuntimeValue(304).getValue()).getValue()
                && resource(304).getInputText().equals(text("gtext.on")));
        mouse("Switch", MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON1);
        waitFor(() -> !((WSBooleanValue) controllerSide().getRuntimeValue(304).getValue()).getValue()
                && resource(304).getInputText().equals(text("gtext.off")));
        // the right button opens the element's menu, with the value in the settings entry
        mouse("Away", MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON3);
        // The fixture marks a right-button press as a popup trigger, so it opens the element's
        // menu.
        assertTrue(onEdt(() -> scene("Away").getPopupMenu().isShowing()));
        // The expected text follows the value 305 holds now, since the controller keeps values
        // from earlier tests in the same JVM.
        String away = ((WSBooleanValue) controllerSide().getRuntimeValue(305).getValue()).getValue() ? "gtext.on" : "gtext.off";
        assertEquals("Away mode = " + text(away), onEdt(() -> settingsItem("Away", "Away mode").getText()));
        onEdt(() -> {
            // Hides the menu so it does not stay open into the next test.
            scene("Away").getPopupMenu().setVisible(false);
            return null;
        });
    }

    /** The entry of the element's menu whose resource name is given. */
    private static JMenuItem settingsItem(String element, String name) {
        // The entry's text starts with the name and carries the value after it; a name that
        // prefixes another, such as Evening, returns whichever entry comes first in the menu.
        for (RemiMenuItem m : all(scene(element).getPopupMenu(), RemiMenuItem.class)) {
            if (m.getText().startsWith(name)) {
                return m;
            }
        }
        return null;
    }

    /** Opens the settings dialog of the entry as a click on it does; returns its value panel. */
    private static ValuePanel openSettings(String element, String name) throws Exception {
        JMenuItem item = onEdt(() -> settingsItem(element, name));
        // The press and release are posted instead of run through onEdt, so this thread does not
        // wait for the click's handling and goes on to look for the dialog.
        SwingUtilities.invokeLater(() -> {
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
                item.dispatchEvent(new MouseEvent(item, id, System.currentTimeMillis(), InputEvent.BUTTON1_MASK, 5, 5, 1,
                        false, MouseEvent.BUTTON1));
            }
        });
        ResourceSettingsDialog dialog = showing(ResourceSettingsDialog.class);
        // The entry name is the failure message, telling which entry opened no dialog.
        assertNotNull(name, dialog);
        return onEdt(() -> find(dialog, ValuePanel.class, null));
    }

    private static void close() throws Exception {
        ResourceSettingsDialog dialog = showing(ResourceSettingsDialog.class);
        onEdt(() -> {
            // Disposing closes the dialog without setting any value.
            dialog.dispose();
            return null;
        });
        waitFor(() -> !dialog.isShowing());
    }

    @Test
    public void eachResourceTypeGetsItsEditorAndSetValueReachesTheController() throws Exception {
        withProject();
        showScene(1, "Living room");
        // Each pair gives an entry of the All element's menu and the exact ValuePanel class its
        // resource type must get.
        Object[][] editors = {{"Presses", IntSpinnerPanel.class}, {"Mode", StateSpinner.class},
            {"Holiday start", DateSpinnerPanel.class}, {"Wake-up time", SpinnerController.class},
            {"Stair light timer", TimeSpinnerPanel.class}, {"Cleaning day", DayOfWeekEditor.class},
            {"Set point", NumericSpinner.class}, {"Owner", PhoneNumberPanel.class}, {"Evening", TablePanel.class},
            {"Evening: dimmer", SceneResourcePanel.class}, {"Level", PercentSliderPanel.class}};
        for (Object[] e : editors) {
            // Classes are compared exactly, so a subclass of the expected panel fails; the entry
            // name is the message.
            assertEquals((String) e[0], e[1], openSettings("All", (String) e[0]).getClass());
            close();
        }
        // a scene shutter shows its position as text
        ValuePanel shutter = openSettings("All", "Evening: shutter");
        // The scene's shutter entry shows the translated down position in a text field rather than
        // in an editor.
        assertNotNull(onEdt(() -> find(shutter, JTextField.class,
                f -> text("text.scenelink.shutter_simple.down").equals(f.getText()))));
        close();
        ValuePanel counter = openSettings("All", "Presses");
        onEdt(() -> {
            // Typing 5 into the counter's field and pressing Set value must write 5 to resource
            // 307 on the controller.
            find(counter, JTextField.class, null).setText("5");
            return null;
        });
        click(button(showing(ResourceSettingsDialog.class), "gtext.set_value"));
        waitFor(() -> ((WSIntegerValue) controllerSide().getRuntimeValue(307).getValue()).getInteger() == 5);
        ValuePanel flag = openSettings("Away", "Away mode");
        // The Away entry's flag gets the on/off selector; selecting row 0 must turn resource 305
        // on, as the wait below checks.
        assertTrue(flag instanceof OnOffSelectorPanel);
        onEdt(() -> {
            find(flag, JTable.class, null).setRowSelectionInterval(0, 0);
            return null;
        });
        click(button(showing(ResourceSettingsDialog.class), "gtext.set_value"));
        waitFor(() -> ((WSBooleanValue) controllerSide().getRuntimeValue(305).getValue()).getValue()
                && resource(305).getInputText().equals(text("gtext.on")));
    }
}
