/*
 * Pairs a delay time with the shutterUp flag taken from the constructor's shutterPositionIsUp
 * argument. Equality compares both fields, and copy returns a new instance with the same two.
 */
package com.welvibex.utcsif.domain.resourcevalue;

public class SceneShutterSimpleValue implements DelayedSceneValue {

    int delayTime = 0;
    boolean shutterUp;
    
	/**
	 * Stores the delay as given; negative or large values are not checked.
	 */
	public SceneShutterSimpleValue(int delay, boolean shutterPositionIsUp) {
        this.delayTime = delay;
        this.shutterUp = shutterPositionIsUp;
	}

    public int getDelayTime() {
        return this.delayTime;
    }

    public boolean getShutterUp() {
        return this.shutterUp;
    }

    public ResourceValue copy() {
        return new SceneShutterSimpleValue( this.delayTime, this.shutterUp );
    }

    public boolean isTimeBased() {
        return false;
    }

    public void accept( DomainValueVisitor visitor ) {
        visitor.visit( this );
    }

    public boolean equals( Object obj ) {
        if(obj instanceof SceneShutterSimpleValue){
            SceneShutterSimpleValue other = (SceneShutterSimpleValue) obj;
            return this.shutterUp == other.shutterUp && this.delayTime == other.delayTime;
        }
        else{
            return false;
        }
    }

}
