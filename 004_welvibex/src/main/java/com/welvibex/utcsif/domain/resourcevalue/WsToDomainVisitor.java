package com.welvibex.utcsif.domain.resourcevalue;

import com.welvibex.utcs.webservice.values.WSBooleanValue;
import com.welvibex.utcs.webservice.values.WSDateValue;
import com.welvibex.utcs.webservice.values.WSEnumValue;
import com.welvibex.utcs.webservice.values.WSFloatingPointValue;
import com.welvibex.utcs.webservice.values.WSIntegerValue;
import com.welvibex.utcs.webservice.values.WSPhoneNumberValue;
import com.welvibex.utcs.webservice.values.WSResourceValueVisitor;
import com.welvibex.utcs.webservice.values.WSSceneDimmerValue;
import com.welvibex.utcs.webservice.values.WSSceneRelayValue;
import com.welvibex.utcs.webservice.values.WSSceneShutterSimpleValue;
import com.welvibex.utcs.webservice.values.WSTimeValue;
import com.welvibex.utcs.webservice.values.WSTimerValue;
import com.welvibex.utcs.webservice.values.WSWeekdayValue;

class WsToDomainVisitor implements WSResourceValueVisitor {

    /**
     * Overwritten by each visited call; it keeps the last conversion until the next one replaces
     * it.
     */
    ResourceValue result;

    WsToDomainVisitor() {

    }

    public ResourceValue getResult() {
        return result;
    }

    /**
     * The boolean conversion returns one of the two shared BooleanValue constants, not a new
     * object.
     */
    public void visited(WSBooleanValue booleanValue) {
        result = ResourceValueConverter.toDomainBoolean(booleanValue);

    }

    public void visited(WSDateValue dateValue) {
       result = ResourceValueConverter.toDomainDate(dateValue);
    }

    /**
     * The domain index comes from the enum registry and is 0 when the registry lookup of the
     * definition or of the value returns null.
     */
    public void visited(WSEnumValue enumValue) {
        result = ResourceValueConverter.toDomainEnum(enumValue);
    }


    public void visited(WSIntegerValue integerValue){
        result = ResourceValueConverter.toDomainInteger(integerValue);
    }

    public void visited(WSPhoneNumberValue phoneNumberValue) {
        result = ResourceValueConverter.toDomainPhoneNumber(phoneNumberValue);
    }

    public void visited(WSSceneDimmerValue sceneDimmerValue) {
        result = ResourceValueConverter.toDomainSceneDimmer(sceneDimmerValue);
    }

    public void visited(WSSceneShutterSimpleValue simpleShutterValue) {
        result = ResourceValueConverter.toDomainSceneShutterSimple(simpleShutterValue);
    }

    public void visited(WSSceneRelayValue relayValue) {
        result = ResourceValueConverter.toDomainSceneRelay(relayValue);
    }


    public void visited(WSTimerValue timerValue) {
        result = ResourceValueConverter.toDomainTimer(timerValue);
    }

    public void visited(WSTimeValue timeValue) {
        result = ResourceValueConverter.toDomainTime(timeValue);
    }

    /**
     * Can store null when the weekday number lies outside 0..6.
     */
    public void visited(WSWeekdayValue weekdayValue) {
        result = ResourceValueConverter.toDomainWeekday(weekdayValue);
    }

    public void visited(WSFloatingPointValue floatArray) {
        result = ResourceValueConverter.toDomainFloatingPoint(floatArray);
    }

}
