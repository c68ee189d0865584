/*
 * Runs ValueConverter in both directions between web-service value classes and model values,
 * together with the EnumRegistry singleton it consults for enum names. Scene values must keep
 * their delay, ramp and level through a round trip. Enum definitions are filtered and registered
 * before enum values can be named. The @After hook resets the shared registry so a definition
 * registered by one test does not leak into the next.
 */
package com.welvibex.time.values;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welvibex.utcs.webservice.values.WSEnumDefinition;
import com.welvibex.utcs.webservice.values.WSEnumValue;
import com.welvibex.utcs.webservice.values.WSFloatingPointValue;
import com.welvibex.utcs.webservice.values.WSSceneDimmerValue;
import com.welvibex.utcs.webservice.values.WSSceneRelayValue;
import com.welvibex.utcs.webservice.values.WSSceneShutterSimpleValue;

import org.junit.After;
import org.junit.Test;

public class ValueConverterTest {
    @After
    public void resetRegistry() {
        EnumRegistry.getInstance().reset();
    }

    @Test
    public void sceneValuesKeepDelayRampAndLevelBothWays() {
        // The web-service constructor takes level, delay and ramp, in that order. The model triple
        // holds delay first and level third, so 70, 1500, 3000 lands as value 1500, second 3000
        // and third 70.
        IntTriple dimmer = (IntTriple) ValueConverter.toModel(new WSSceneDimmerValue(70, 1500, 3000));
        assertEquals(1500, dimmer.getValue());   // delay
        assertEquals(3000, dimmer.getSecond());  // ramp
        assertEquals(70, dimmer.getThird());     // level
        WSSceneDimmerValue back = (WSSceneDimmerValue) ValueConverter.toWebService(dimmer);
        assertEquals(70, back.getDimmerPercentage());
        assertEquals(1500, back.getDelayTime());
        assertEquals(3000, back.getRampTime());

        WSSceneRelayValue relay = (WSSceneRelayValue) ValueConverter.toWebService(
            ValueConverter.toModel(new WSSceneRelayValue(200, true)));
        assertEquals(200, relay.getDelayTime());
        assertTrue(relay.getRelayValue());
        WSSceneShutterSimpleValue shutter = (WSSceneShutterSimpleValue) ValueConverter.toWebService(
            ValueConverter.toModel(new WSSceneShutterSimpleValue(300, true)));
        assertEquals(300, shutter.getDelayTime());
        assertTrue(shutter.getShutterPositionIsUp());
        // A null input converts to null instead of throwing.
        assertNull(ValueConverter.toModel(null));
    }

    @Test
    public void enumsAreResolvedThroughTheRegistry() {
        WSEnumDefinition ws = new WSEnumDefinition();
        ws.enumeratorDefinitionID = 7;
        // The null entry and the value that belongs to definition 8 are both dropped, so only Low
        // and High remain, in input order.
        ws.enumeratorValues = new WSEnumValue[] { new WSEnumValue(7, 1, "Low"), null, new WSEnumValue(7, 2, "High"),
            new WSEnumValue(8, 3, "Other definition") };
        EnumDefinition[] defs = ValueConverter.toModelEnumDefinitions(new WSEnumDefinition[] { ws });
        assertEquals(1, defs.length);
        assertArrayEquals(new String[] { "Low", "High" }, defs[0].getValueNames());
        // Registration must come before converting enum values, because their names are looked up
        // in the registry.
        EnumRegistry.getInstance().register(defs[0]);

        // The name "ignored" is not kept: converting back gives "High", taken from the registered
        // definition.
        EnumValue high = (EnumValue) ValueConverter.toModel(new WSEnumValue(7, 2, "ignored"));
        assertEquals(2, high.getEnumValueId());
        assertEquals("High", ((WSEnumValue) ValueConverter.toWebService(high)).getEnumName());
        // an id the definition does not know keeps its ids, numeric value 0, and has no name
        EnumValue unknown = (EnumValue) ValueConverter.toModel(new WSEnumValue(7, 9, "?"));
        assertEquals(9, unknown.getEnumValueId());
        assertEquals(0, unknown.getNumericValue());
        assertNull(((WSEnumValue) ValueConverter.toWebService(unknown)).getEnumName());
        // the built-in load-mode definition survives a reset
        EnumRegistry.getInstance().reset();
        assertNull(EnumRegistry.getInstance().getDefinition(7));
        assertEquals("RC", EnumRegistry.getInstance().getDefinition(EnumRegistry.DEFINITION_ID)
            .getValueName(EnumRegistry.RC_VALUE_ID));
    }

    @Test
    public void aFloatWithoutItsOwnRangeAdmitsZeroAndNegatives() {
        // Only the number is set, with no range of its own, so the model float must choose a
        // minimum that still admits -5.
        WSFloatingPointValue ws = new WSFloatingPointValue();
        ws.setFloatingPointValue(Double.valueOf(-5));
        FloatValue f = (FloatValue) ValueConverter.toModel(ws);
        assertTrue(f.getMinimum() <= -5);
    }

    @Test
    public void aCopiedWeekdayChangesAloneNotTheSharedDay() {
        // copy() gives a Weekday of its own. Renaming the copy to friday changes its code, while
        // the shared MONDAY constant keeps the Monday code.
        Weekday copy = (Weekday) Weekday.MONDAY.copy();
        copy.setName("friday");
        assertEquals(Weekday.FRIDAY_CODE, copy.getCode());
        assertEquals(Weekday.MONDAY_CODE, Weekday.MONDAY.getCode());
    }
}
