/*
 * Holds a dimmer percentage together with delay and ramp times, all plain ints with no range
 * checks. Equality compares all three, and copy builds a new instance with the same numbers.
 */
package com.welvibex.utcsif.domain.resourcevalue;

public class SceneDimmerValue implements DelayedSceneValue {


    int delayTime = 0;
    int rampTime = 0;
    int dimmerPercentage = 0;
    
    /**
     * Parameter order is delay, ramp, percent; the converter's toWsSceneDimmer passes the same
     * values to the web-service constructor in another order.
     */
    public SceneDimmerValue(int delay, int ramp, int percent){
        this.delayTime = delay;
        this.rampTime = ramp;
        this.dimmerPercentage = percent;
    }

    public int getDelayTime() {
        return this.delayTime;
    }
    
    public int getDimmerPercentage(){
        return this.dimmerPercentage;
    }
    
    public int getRampTime(){
        return this.rampTime;
    }
    
    public ResourceValue copy(){
        return new SceneDimmerValue(this.delayTime, this.rampTime, this.dimmerPercentage);
    }
    
    public boolean isTimeBased(){
        return false;
    }
    
    public void accept(DomainValueVisitor visitor){
        visitor.visit(this);
    }
    
    public boolean equals(Object obj){
        if(obj instanceof SceneDimmerValue){
            SceneDimmerValue other = (SceneDimmerValue) obj;
            return this.dimmerPercentage == other.dimmerPercentage && this.rampTime == other.rampTime && this.delayTime == other.delayTime;
        }
        else{    
            return false;
        }        
    }

}
