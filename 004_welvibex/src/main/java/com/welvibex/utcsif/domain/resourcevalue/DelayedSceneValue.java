/*
 * A ResourceValue that also reports an integer delay time through getDelayTime.
 */
package com.welvibex.utcsif.domain.resourcevalue;

public interface DelayedSceneValue  extends ResourceValue{

    public int getDelayTime() ;

}
