/*
 * Converts a domain ResourceValue into its web-service counterpart through double dispatch. The
 * value's accept calls the matching visit overload, which stores the converted result for
 * getResult to return. ResourceValueConverter keeps one shared instance and calls it from
 * synchronized methods, so the stored result is read back before another conversion can overwrite
 * it.
 */
package com.welvibex.utcsif.domain.resourcevalue;

import com.welvibex.utcs.webservice.values.WSResourceValue;

class DomainToWsVisitor implements DomainValueVisitor {

    /**
     * Holds the outcome of the most recent visit; each visit overload overwrites it.
     */
    WSResourceValue result;

    DomainToWsVisitor() {

    }

    public WSResourceValue getResult() {
        return result;
    }

    public void visit( BooleanValue booleanValue ) {
        result = ResourceValueConverter.toWsBoolean( booleanValue );
    }

    public void visit( DateValue dateValue ) {
        result = ResourceValueConverter.toWsDate( dateValue );
    }

    public void visit( EnumValue enumValue ) {
        result = ResourceValueConverter.toWsEnum( enumValue );
    }

    public void visit( TimerValue timerValue ) {
        result = ResourceValueConverter.toWsTimer( timerValue );
    }

    public void visit( TimeValue timeValue ) {
        result = ResourceValueConverter.toWsTime( timeValue );
    }

    public void visit( PhoneNumberValue phoneNumberValue ) {
        result = ResourceValueConverter.toWsPhoneNumber( phoneNumberValue );
    }

    public void visit( SceneDimmerValue sceneDimmerValue ) {
        result = ResourceValueConverter.toWsSceneDimmer( sceneDimmerValue );
    }

    public void visit( SceneShutterSimpleValue sceneShutterSimpleValue ) {
        result = ResourceValueConverter.toWsSceneShutterSimple( sceneShutterSimpleValue );
    }
    
    public void visit( SceneRelayValue sceneRelayValue ) {
        result = ResourceValueConverter.toWsSceneRelay( sceneRelayValue );
    }


    public void visit( IntegerResourceValue integerResourceValue ) {
        result = ResourceValueConverter.toWsInteger(integerResourceValue);

    }

    public void visit( WeekdayValue weekdayValue ) {
        result = ResourceValueConverter.toWsWeekday( weekdayValue );
    }

    public void visit( SceneActionValue sceneActionValue ) {
        // Scene action values have no web-service form here, so the conversion yields null.
        result = null;
    }

    /**
     * Unknown values also yield null, which toWsValue passes straight back to its caller.
     */
    public void visit( UnknownValue unknownValue ) {
        result = null;
    }

    public void visit( FloatingPointValue floatingPointValue ) {
       result = ResourceValueConverter.toWsFloatingPoint(floatingPointValue);
    }

}
