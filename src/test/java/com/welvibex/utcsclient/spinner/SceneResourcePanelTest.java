/*
 * Tests the dimmer editor against a scene resource seeded with delay 2000 ms, ramp 125000 ms and
 * level 40. Each test builds a fresh panel, types into a field and then reads the panel's parsed
 * value and its changed flag.
 */
package com.welvibex.utcsclient.spinner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welvibex.format.ResourceId;
import com.welvibex.time.values.IntTriple;
import com.welvibex.utcsclient.scene.SceneResource;
import com.welvibex.utcsclient.scene.SceneResourceCache;

import org.junit.Test;

/** The dimmer scene-link editor: level and ramp fields are parsed and clamped as the user types. */
public class SceneResourcePanelTest {

    private static SceneResourcePanel dimmerPanel() {
        SceneResource res = SceneResourceCache.getInstance().getOrCreate(new ResourceId(0x5150), "scene_dimmer");
        // The resource is subscribed and given an input value before attach, so the panel has
        // values to fill its fields from.
        res.setValueSubscribed(true, true);
        res.updateInputValue(new IntTriple(2000, 125000, 40)); // delay, ramp, level
        SceneResourcePanel panel = new SceneResourcePanel();
        panel.attach(res);
        return panel;
    }

    @Test
    public void attachedDimmerFillsTheFields() {
        SceneResourcePanel panel = dimmerPanel();
        assertEquals("40", panel.levelField.getText());
        // 125000 ms is 2 min 5 s, shown as "02:05"; the 2000 ms delay shows as "00:02".
        assertEquals("02:05", panel.rampField.getText());
        assertEquals("00:02", panel.timeField.getText());
    }

    @Test
    public void rampTextIsParsedAndCapped() {
        SceneResourcePanel panel = dimmerPanel();
        // Each case is the text, the expected milliseconds and the expected flag: "3:07" is
        // 187000, "90" without a colon counts as 90 seconds, "75:30" (4530000) is capped at one
        // hour (3600000), ":9" is 9 s, and "1:x" or empty text gives 0.
        String[][] cases = { { "3:07", "187000", "false" }, { "90", "90000", "true" }, { "75:30", "3600000", "true" },
            { ":9", "9000", "true" }, { "1:x", "0", "true" }, { "", "0", "true" } };
        for (int i = 0; i < cases.length; i++) {
            panel.rampField.setText(cases[i][0]);
            assertEquals(cases[i][0], Integer.parseInt(cases[i][1]), panel.rampMs);
            assertEquals(cases[i][0], Boolean.valueOf(cases[i][2]), panel.rampChanged);
        }
    }

    @Test
    public void levelTextIsClampedToPercent() {
        SceneResourcePanel panel = dimmerPanel();
        panel.levelField.setText("150");
        // 150 is clamped to 100 and "07" is read as 7, and both set levelChanged; 55 is in range
        // and leaves it false.
        assertEquals(100, panel.level);
        assertTrue(panel.levelChanged);
        panel.levelField.setText("07");
        assertEquals(7, panel.level);
        assertTrue(panel.levelChanged);
        panel.levelField.setText("55");
        assertEquals(55, panel.level);
        assertFalse(panel.levelChanged);
    }
}
