/*
 * Declares one visit overload per resource value type. Each value's accept calls the overload for
 * its own class, so a visitor such as DomainToWsVisitor handles every type without instanceof
 * checks. Adding a value type means adding an overload here and implementing it in every visitor.
 */
package com.welvibex.utcsif.domain.resourcevalue;

public interface DomainValueVisitor {

    
    public void visit( FloatingPointValue floatingPointValue );
    public void visit( BooleanValue booleanValue );
    public void visit( DateValue dateValue );
    public void visit( EnumValue enumValue );
    public void visit( IntegerResourceValue integerResourceValue);
    public void visit( PhoneNumberValue phoneNumberValue );
    public void visit( SceneActionValue sceneActionValue );
    public void visit( UnknownValue unknownValue );
    public void visit( TimerValue timerValue );
    public void visit( TimeValue timeValue );
    public void visit( WeekdayValue weekdayValue );
    public void visit( SceneRelayValue sceneRelayValue );
    public void visit( SceneDimmerValue sceneDimmerValue );
    public void visit( SceneShutterSimpleValue sceneShutterSimpleValue );
    
}
