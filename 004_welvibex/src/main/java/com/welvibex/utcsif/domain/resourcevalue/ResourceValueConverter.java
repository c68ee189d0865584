package com.welvibex.utcsif.domain.resourcevalue;

import com.welvibex.utcs.webservice.values.WSBooleanValue;
import com.welvibex.utcs.webservice.values.WSDateValue;
import com.welvibex.utcs.webservice.values.WSEnumDefinition;
import com.welvibex.utcs.webservice.values.WSEnumValue;
import com.welvibex.utcs.webservice.values.WSFloatingPointValue;
import com.welvibex.utcs.webservice.values.WSIntegerValue;
import com.welvibex.utcs.webservice.values.WSPhoneNumberValue;
import com.welvibex.utcs.webservice.values.WSResourceValue;
import com.welvibex.utcs.webservice.values.WSSceneDimmerValue;
import com.welvibex.utcs.webservice.values.WSSceneRelayValue;
import com.welvibex.utcs.webservice.values.WSSceneShutterSimpleValue;
import com.welvibex.utcs.webservice.values.WSTimeValue;
import com.welvibex.utcs.webservice.values.WSTimerValue;
import com.welvibex.utcs.webservice.values.WSWeekdayValue;

public final class ResourceValueConverter {

    private static final DomainToWsVisitor domainToWsVisitor = new DomainToWsVisitor();
    private static final WsToDomainVisitor wsToDomainVisitor = new WsToDomainVisitor();

    private ResourceValueConverter(){
    }

    static BooleanValue toDomainBoolean( WSBooleanValue value ) {
        return BooleanValue.fromBoolean( value.getValue() );
    }

    static DateValue toDomainDate( WSDateValue value ) {
        return new DateValue( value.getYear(), value.getMonth(), value.getDay() );
    }

    /**
     * Looks up the definition by type ID and then the value by value ID, and copies that value's
     * index. If either lookup returns null, the index stays 0.
     */
    static EnumValue toDomainEnum( WSEnumValue value ) {
        int enumIndex = 0;
        EnumDefinition definition = EnumDefinitionRegistry.getInstance().getDefinition( value.getDefinitionTypeID() );
        if (definition != null) {
            EnumValue enumValue = definition.getEnumValue( value.getEnumValueID() );
            if (enumValue != null) {
                enumIndex = enumValue.getIndex();
            }
        }
        EnumValue toReturn = new EnumValue( value.getDefinitionTypeID(), value.getEnumValueID(),
                                            enumIndex );

        return toReturn;
    }

    /**
     * The web-service getters return objects that are unwrapped with doubleValue; a null from any
     * of them throws NullPointerException.
     */
    static FloatingPointValue toDomainFloatingPoint( WSFloatingPointValue value ){
        return new FloatingPointValue(value.getFloatingPointValue().doubleValue(),
                                      value.getMinimumValue().doubleValue(),
                                      value.getMaximumValue().doubleValue()
        );
    }

    static IntegerResourceValue toDomainInteger( WSIntegerValue integerValue ) {
        return new IntegerResourceValue(integerValue.getInteger(),
                                        integerValue.getMinimumValue(),
                                        integerValue.getMaximumValue());
    }

    static PhoneNumberValue toDomainPhoneNumber( WSPhoneNumberValue value ) {
        return new PhoneNumberValue( value.getNumber() );
    }

    static SceneDimmerValue toDomainSceneDimmer( WSSceneDimmerValue animationValue ) {
        return new SceneDimmerValue( animationValue.getDelayTime(), animationValue.getRampTime(),
                                     animationValue.getDimmerPercentage() );
    }

    static SceneShutterSimpleValue toDomainSceneShutterSimple( WSSceneShutterSimpleValue animationValue ) {
        return new SceneShutterSimpleValue( animationValue.getDelayTime(), animationValue.getShutterPositionIsUp() );
    }

    static SceneRelayValue toDomainSceneRelay( WSSceneRelayValue value ){
        return new SceneRelayValue(value.getDelayTime(), value.getRelayValue());
    }

    static TimerValue toDomainTimer( WSTimerValue value ) {
        return new TimerValue( value.getMilliseconds() );
    }

    static TimeValue toDomainTime( WSTimeValue value ) {
        return new TimeValue( value.getHours(), value.getMinutes(), value.getSeconds() );
    }

    /**
     * WeekdayValue.fromIndex returns null for a number outside 0..6, so this conversion can yield
     * null.
     */
    static WeekdayValue toDomainWeekday( WSWeekdayValue value ) {
        return WeekdayValue.fromIndex( value.getWeekdayNumber() );
    }

    /**
     * Null in gives null out. Otherwise the web-service value's visit calls the matching visited
     * overload, which stores the domain value that getResult then returns. Holding the class lock
     * keeps another thread from overwriting that result in between.
     */
    public static synchronized ResourceValue toDomainValue( WSResourceValue value ){
        if (value == null) {
            return null;
        }
        value.visit( wsToDomainVisitor );
        return wsToDomainVisitor.getResult();
    }

    public static synchronized WSResourceValue toWsValue( ResourceValue resourceValue ){
        if (resourceValue == null) {
            return null;
        }
        resourceValue.accept( domainToWsVisitor );
        return domainToWsVisitor.getResult();
    }

    static WSResourceValue toWsFloatingPoint( FloatingPointValue value ){
        return new WSFloatingPointValue(value.getValue(), value.getMinimum(), value.getMaximum());
    }

    static WSBooleanValue toWsBoolean( BooleanValue value ) {
        return new WSBooleanValue( value.getValue() );
    }

    static WSDateValue toWsDate( DateValue value ) {
        return new WSDateValue( value.getYear(), value.getMonth(), value.getDay() );
    }

    /**
     * Reads the value name from the registry definition for the value's type ID, so the chained
     * call needs that definition to be present.
     */
    static WSEnumValue toWsEnum( EnumValue value ) {
        String enumValueName = EnumDefinitionRegistry.getInstance().getDefinition( value.getDefinitionTypeID() )
            .getEnumValueName( value.getEnumValueID() );
        return new WSEnumValue( value.getDefinitionTypeID(), value.getEnumValueID(), enumValueName );
    }

    static WSIntegerValue toWsInteger( IntegerResourceValue value ) {
        return new WSIntegerValue( value.getValue(), value.getMinimum(), value.getMaximum() );
    }

    static WSPhoneNumberValue toWsPhoneNumber( PhoneNumberValue value ) {
        return new WSPhoneNumberValue( value.getNumber() );
    }

    static WSSceneDimmerValue toWsSceneDimmer( SceneDimmerValue value ) {
        return new WSSceneDimmerValue( value.getDimmerPercentage(), value.getDelayTime(), value.getRampTime() );
    }

    static WSSceneRelayValue toWsSceneRelay(SceneRelayValue value)
    {
        return new WSSceneRelayValue( value.getDelayTime(), value.getRelayValue() );
    }

    static WSSceneShutterSimpleValue toWsSceneShutterSimple( SceneShutterSimpleValue value ) {
        return new WSSceneShutterSimpleValue( value.getDelayTime(), value.getShutterUp() );
    }

    /**
     * Reads the public milliseconds field directly, since TimerValue has no getter for the whole
     * count.
     */
    static WSTimerValue toWsTimer( TimerValue value ) {
        return new WSTimerValue( value.milliseconds );
    }

    static WSTimeValue toWsTime( TimeValue value ) {
        return new WSTimeValue( value.getHours(), value.getMinutes(), value.getSeconds() );
    }

    static WSWeekdayValue toWsWeekday( WeekdayValue value ) {
        return new WSWeekdayValue( value.getDayIndex() );
    }

    public static EnumDefinition[] toDomainEnumDefinitions( WSEnumDefinition[] wsEnumDefinitions ) {
        if (wsEnumDefinitions == null) {
            return new EnumDefinition[ 0 ];
        }

        EnumDefinition[] domainEnumArray = new EnumDefinition[ wsEnumDefinitions.length ];
        for (int i = 0; i < wsEnumDefinitions.length; i++) {
            domainEnumArray[ i ] = new EnumDefinition( wsEnumDefinitions[ i ].enumeratorDefinitionID );

            WSEnumValue[] enumeratorValues = wsEnumDefinitions[ i ].enumeratorValues;
            for (int j = 0; j < enumeratorValues.length; j++) {
                if (enumeratorValues[ j ] != null) {
                    EnumValue newEnumValue = (EnumValue) toDomainValue( (WSResourceValue) enumeratorValues[ j ] );

                    if (newEnumValue != null) {
                        domainEnumArray[ i ].addValue( newEnumValue, enumeratorValues[ j ].getEnumName() );
                    }
                }
            }
        }
        return domainEnumArray;
    }

    /**
     * Builds web-service definitions from every definition in the registry; a null array from the
     * registry gives an empty result.
     */
    public static WSEnumDefinition[] toWsEnumDefinitions( ) {

        EnumDefinition[] enumDefinitions = EnumDefinitionRegistry.getInstance().getDefinitions();

        if (enumDefinitions == null) {
            return new WSEnumDefinition[ 0 ];
        }
        WSEnumDefinition[] wsEnumArray = new WSEnumDefinition[ enumDefinitions.length ];

        for (int i = 0; i < enumDefinitions.length; i++) {
            wsEnumArray[ i ] = new WSEnumDefinition();
            wsEnumArray[ i ].enumeratorDefinitionID = enumDefinitions[ i ].getDefinitionID();

            EnumValue[] enumValue = enumDefinitions[ i ].getEnumValues();
            WSEnumValue[] enumeratorValues = new WSEnumValue[enumValue.length];

            for (int j = 0; j < enumValue.length; j++) {
                // Each domain enum value goes through toWsValue, which for an EnumValue dispatches
                // to toWsEnum, so the cast to WSEnumValue holds.
                enumeratorValues[ j ] = (WSEnumValue) ResourceValueConverter.toWsValue( enumValue[ j ] );
            }
            wsEnumArray[ i ].enumeratorValues = enumeratorValues;
        }
        return wsEnumArray;
    }
}
