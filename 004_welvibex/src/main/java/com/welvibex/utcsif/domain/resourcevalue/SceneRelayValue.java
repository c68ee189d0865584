/*
 * Pairs an on/off relay state with a delay time. Equality needs both to match, and copy returns a
 * new instance with the same two fields.
 */
package com.welvibex.utcsif.domain.resourcevalue;

public class SceneRelayValue implements DelayedSceneValue{

    /**
     * Package-private and not final, so code in this package can change them after construction.
     */
    int delayTime;
    boolean relayValue;

    public SceneRelayValue(int delay, boolean value){
        delayTime = delay;
        relayValue = value;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public boolean getRelayValue(){
        return relayValue;
    }

    public ResourceValue copy() {
        return new SceneRelayValue(delayTime, relayValue);
    }

    public boolean isTimeBased() {
        return false;
    }

    public void accept( DomainValueVisitor visitor ) {
        visitor.visit(this);
    }

    public boolean equals( Object o ){
        if (o instanceof SceneRelayValue){
            SceneRelayValue other = (SceneRelayValue) o;
            return (relayValue == other.relayValue) && (delayTime == other.delayTime);
        }
        return false;
    }
}
