/*
 * Swing tests that drive one TreePanel, built once by the fixture and shared by every test,
 * through its connected and disconnected trees. Each test selects a node by its label and then
 * checks the ValuePanel editor or label it shows, the value the service returns, the logged-data
 * statistics and CSV export, the scene table's jump, or the spinner repeat threads. Changes to
 * components go through onEdt or invokeLater. Results are awaited with waitFor, waitForLabel or
 * flush before they are asserted.
 */
package com.welvibex.utcsclient.treeview.dataline;

import static com.welvibex.utcsclient.treeview.dataline.TreeViewFixture.find;
import static com.welvibex.utcsclient.treeview.dataline.TreeViewFixture.onEdt;
import static com.welvibex.utcsclient.treeview.dataline.TreeViewFixture.path;
import static com.welvibex.utcsclient.treeview.dataline.TreeViewFixture.root;
import static com.welvibex.utcsclient.treeview.dataline.TreeViewFixture.select;
import static com.welvibex.utcsclient.treeview.dataline.TreeViewFixture.texts;
import static com.welvibex.utcsclient.treeview.dataline.TreeViewFixture.waitFor;
import static com.welvibex.utcsclient.treeview.dataline.TreeViewFixture.waitForLabel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.welvibex.time.values.FloatValue;
import com.welvibex.utcs.webservice.WSLoggedData;
import com.welvibex.utcs.webservice.values.WSIntegerValue;
import com.welvibex.utcsclient.dispatch.ConnectionManager;
import com.welvibex.utcsclient.spinner.PhoneNumberPanel;
import com.welvibex.utcsclient.spinner.DateSpinnerPanel;
import com.welvibex.utcsclient.spinner.DayOfWeekEditor;
import com.welvibex.utcsclient.spinner.IntSpinnerPanel;
import com.welvibex.utcsclient.spinner.NumericSpinner;
import com.welvibex.utcsclient.spinner.OnOffSelectorPanel;
import com.welvibex.utcsclient.spinner.PercentSliderPanel;
import com.welvibex.utcsclient.spinner.PlaceholderEditor;
import com.welvibex.utcsclient.spinner.SceneResourcePanel;
import com.welvibex.utcsclient.spinner.SpinnerController;
import com.welvibex.utcsclient.spinner.StateSpinner;
import com.welvibex.utcsclient.spinner.TablePanel;
import com.welvibex.utcsclient.spinner.TimeSpinnerPanel;
import com.welvibex.utcsclient.spinner.ValuePanel;
import com.welvibex.utcsclient.treeview.nodes.BaseValueNode;
import com.welvibex.utcsclient.treeview.nodes.TreeNodeBase;
import com.welvibex.utcsclient.ui.ResourceManager;

/**
 * The detail panel of the selected node: the editor each resource type gets, the enum names, setting
 * a value from the editor, the statistics and export of logged data, and the scene table's jump.
 */
public class DetailPanelTest {

    /**
     * Set once in load and never reset, so a test cannot rely on the previous selection and
     * selects its own node first.
     */
    private static TreePanel panel;

    @BeforeClass
    public static void load() throws Exception {
        panel = TreeViewFixture.startWithPanel();
    }

    @AfterClass
    public static void stop() {
        TreeViewFixture.stop();
    }

    /**
     * Returns the first ValuePanel under the panel, unfiltered because of the null. It is null
     * when the selected node shows no editor, as for a read-only value.
     */
    private static ValuePanel editor() {
        return find(panel, ValuePanel.class, null);
    }

    /**
     * Matches by the localized label from ResourceManager, so the lookup follows whatever texts
     * the resource key resolves to.
     */
    private static AbstractButton button(String key) {
        return findButton(panel, ResourceManager.getInstance().getText(key));
    }

    /**
     * Depth-first search in component order, returning the first visible button with exactly this
     * text, or null. A hidden match is skipped but still searched into, since every AbstractButton
     * is also a Container.
     */
    private static AbstractButton findButton(java.awt.Container c, String text) {
        for (java.awt.Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()) && child.isVisible()) {
                return (AbstractButton) child;
            }
            if (child instanceof java.awt.Container) {
                AbstractButton found = findButton((java.awt.Container) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void eachResourceTypeOpensItsEditor() throws Exception {
        // Insertion order makes the nodes get selected in the listed order. The key doubles as the
        // assertion message, so a failure names the node.
        Map<String, Class<?>> editors = new LinkedHashMap<String, Class<?>>();
        editors.put("Holiday start", DateSpinnerPanel.class);
        editors.put("Wake-up time", SpinnerController.class);
        editors.put("Stair light timer", TimeSpinnerPanel.class);
        editors.put("Stair light delay", TimeSpinnerPanel.class);
        editors.put("Cleaning day", DayOfWeekEditor.class);
        editors.put("Public holiday", OnOffSelectorPanel.class);
        editors.put("Mode", StateSpinner.class);
        editors.put("Presses", IntSpinnerPanel.class);
        editors.put("Brightness", IntSpinnerPanel.class);
        editors.put("Dim level", PercentSliderPanel.class);
        editors.put("Set point", NumericSpinner.class);
        editors.put("Humidity sensor", PlaceholderEditor.class);
        editors.put("Evening: dimmer", SceneResourcePanel.class);
        editors.put("Evening", TablePanel.class);
        editors.put("Owner 1", PhoneNumberPanel.class);
        for (Map.Entry<String, Class<?>> e : editors.entrySet()) {
            select(panel.connectedTree.getTree(), e.getKey());
            assertNotNull(e.getKey(), editor());
            // Compares exact classes, so a subclass of the expected editor would fail.
            assertSame(e.getKey(), e.getValue(), editor().getClass());
        }
        // read-only values show no editor, only their statistics
        select(panel.connectedTree.getTree(), "Room temperature");
        // Run last because the loop leaves an editor selected, which proves editor() turns null
        // again rather than never being found.
        assertEquals(null, editor());
    }

    @Test
    public void enumValuesShowTheNamesOfTheControllersEnumDefinitions() throws Exception {
        // The disconnected tree must label the enum value by its definition's name, not its
        // number.
        waitForLabel(select(panel.disconnectedTree.getTree(), "Mode"), "Mode = Comfort");
    }

    @Test
    public void aValueSetInTheEditorReachesTheControllerAndComesBack() throws Exception {
        TreeNodeBase node = select(panel.connectedTree.getTree(), "Brightness");
        // Waiting for 50 first gives a known start, so seeing 70 later can only come from this
        // edit.
        waitForLabel(node, "Brightness = 50");
        onEdt(new Runnable() {
            public void run() {
                // Typing and clicking share one onEdt run, so the Set button reads the new text.
                find((IntSpinnerPanel) editor(), JTextField.class, null).setText("70");
                button("gtext.set_value").doClick();
            }
        });
        waitForLabel(node, "Brightness = 70");
        // Reads id 306 straight from the service, so the check does not depend on the tree label
        // alone.
        WSIntegerValue value = (WSIntegerValue) ConnectionManager.getInstance().getResourceInteractionService()
                .getRuntimeValue(306).getValue();
        assertEquals(70, value.getInteger());
    }

    @Test
    public void readResourcesShowAverageMinMaxOfTheLoggedDataAndExportThem() throws Exception {
        // the value is known once the node is shown
        final BaseValueNode temperature = (BaseValueNode) find(root(panel.connectedTree), "Room temperature");
        // Expanding the parent shows the node, which is when its value becomes known, so the label
        // wait below can succeed.
        onEdt(new Runnable() {
            public void run() {
                panel.connectedTree.getTree().expandPath(path(temperature.getParent()));
            }
        });
        waitForLabel(temperature, "Room temperature = 21.5\u00b0C");
        select(panel.connectedTree.getTree(), "Room temperature");

        WSLoggedData[] log = ConnectionManager.getInstance().getResourceInteractionService().getLoggedData(321);
        // Max starts at -MAX_VALUE, not Float.MIN_VALUE, which is the smallest positive float. For
        // logged values 20.0 and 23.0, the first entry replaces both bounds and the loop ends with
        // min 20.0 and max 23.0.
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (WSLoggedData d : log) {
            min = Math.min(min, Float.parseFloat(d.getValue()));
            max = Math.max(max, Float.parseFloat(d.getValue()));
        }
        List<String> shown = texts(panel);
        // Formatting through the resource's own value type yields the exact strings the panel
        // displays, unit included.
        assertTrue(shown.toString(), shown.contains(temperature.getResource().getValueType().format(new FloatValue(min))));
        assertTrue(shown.toString(), shown.contains(temperature.getResource().getValueType().format(new FloatValue(max))));

        final File file = new File(TreeViewFixture.dir, "temperature.csv");
        // Assigned before the export click, so the file is in place before the click handler runs.
        TreeViewFixture.saveAs = file;
        // invokeLater does not wait for the click to finish, so this thread goes on to poll the
        // file.
        javax.swing.SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                button("gtext.export").doClick();
            }
        });
        waitFor("exported", new Callable<Boolean>() {
            public Boolean call() {
                return file.length() > 0;
            }
        });
        // A non-empty file only shows writing has begun, so the short sleep gives the export time
        // to finish before the lines are read.
        Thread.sleep(200);
        List<String> lines = Files.readAllLines(file.toPath());
        // One line per logged entry. The first must hold the id, a dash-separated date, a
        // colon-separated time and the raw logged value, comma-separated.
        assertEquals(log.length, lines.size());
        assertTrue(lines.get(0), lines.get(0).matches("321,\\d+-\\d+-\\d+ \\d+:\\d+:\\d+," + log[0].getValue()));
    }

    @Test
    public void sceneTableRowJumpsToTheSceneValueInTheOtherTree() throws Exception {
        select(panel.disconnectedTree.getTree(), "Evening");
        final JTable table = find((TablePanel) editor(), JTable.class, null);
        // The table fills after selection, so its three rows are awaited before any row is
        // searched.
        waitFor("scene rows", new Callable<Boolean>() {
            public Boolean call() {
                return table.getRowCount() == 3;
            }
        });
        onEdt(new Runnable() {
            public void run() {
                // For the row whose first column mentions Dimmer, editing the last column exposes
                // its editor component, a JButton, which is clicked to jump.
                for (int row = 0; row < table.getRowCount(); row++) {
                    if (String.valueOf(table.getValueAt(row, 0)).contains("Dimmer")) {
                        table.setRowSelectionInterval(row, row);
                        table.editCellAt(row, table.getColumnCount() - 1);
                        ((JButton) table.getEditorComponent()).doClick();
                    }
                }
            }
        });
        // After the pending events run, the connected tree must hold the scene value and the
        // disconnected tree must have lost its selection.
        TreeViewFixture.flush();
        assertEquals("Evening: dimmer",
                ((TreeNodeBase) panel.connectedTree.getTree().getSelectionPath().getLastPathComponent()).getText());
        assertEquals(null, panel.disconnectedTree.getTree().getSelectionPath());
    }

    @Test
    public void aSceneShutterKeepsItsPositionTextWhenItsValueIsSet() throws Exception {
        select(panel.connectedTree.getTree(), "Evening: shutter");
        final String down = ResourceManager.getInstance().getText("text.scenelink.shutter_simple.down");
        waitFor("shutter position", new Callable<Boolean>() {
            public Boolean call() {
                // Filters text fields by the localized down text and waits until the editor shows
                // that position.
                return find((SceneResourcePanel) editor(), JTextField.class, f -> down.equals(f.getText())) != null;
            }
        });
        // The field is kept from before the click, so the final check reads this same component
        // rather than a fresh lookup.
        JTextField position = find((SceneResourcePanel) editor(), JTextField.class, f -> down.equals(f.getText()));
        onEdt(new Runnable() {
            public void run() {
                button("gtext.set_value").doClick();
            }
        });
        TreeViewFixture.flush();
        assertEquals(down, position.getText());
    }

    @Test
    public void aQuickSecondPressOnASpinnerArrowStepsWithOneRepeatThread() throws Exception {
        // Each row gives the node, the up button's action command, and the simple class name of
        // the thread expected to repeat the step.
        String[][] arrows = {{"Wake-up time", "UpMinutes", "RepeatThread"}, {"Holiday start", "UpDay", "AutoRepeatThread"}};
        for (String[] arrow : arrows) {
            select(panel.connectedTree.getTree(), arrow[0]);
            JButton up = find(editor(), JButton.class, b -> arrow[1].equals(b.getActionCommand()));
            // press, release and press again, as a quick double click that is then held
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_PRESSED}) {
                // Each event is a left button press or release at (5,5) with click count 1 and no
                // modifiers.
                onEdt(() -> up.dispatchEvent(new MouseEvent(up, id, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
            }
            // Holding the second press for a while lets the repeat thread start before the threads
            // are counted.
            Thread.sleep(800);
            // Counts live threads by simple class name. The quick second press must not add a
            // second repeat thread, so exactly one is expected.
            long stepping = Thread.getAllStackTraces().keySet().stream()
                    .filter(t -> t.getClass().getSimpleName().equals(arrow[2])).count();
            // Released before the assertion, so the repeat stops even when the count is wrong.
            onEdt(() -> up.dispatchEvent(new MouseEvent(up, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
            assertEquals(arrow[0], 1, stepping);
        }
    }
}
