/*
 * Fixed set of three email-control actions, each identified by a message key; instances come only
 * from the private constructor, equality and hashing compare keys, and values() hands out the
 * three constants in one cached array.
 */
package com.welvibex.utcsif.domain.control;

import java.io.Serializable;

/**
 * An action to be performed on a resource within the context of Email Control:
 * on-to-off, off-to-on or pulse.
 */
public final class ActionType implements Serializable
{
    private volatile int hashCache = 0;

    private final String key;
    
    private static ActionType[] valuesCache = null;
    
    private final static String ON_TO_OFF_KEY = "text.emailcontrol.on_to_off_action";
    private final static String OFF_TO_ON_KEY = "text.emailcontrol.off_to_on_action";
    private final static String PULSE_KEY = "text.emailcontrol.pulse_action";
    
    public final static ActionType ON_TO_OFF = new ActionType(ON_TO_OFF_KEY);
    public final static ActionType OFF_TO_ON = new ActionType(OFF_TO_ON_KEY);
    public final static ActionType PULSE = new ActionType(PULSE_KEY);
    
    
    private ActionType(String key) {
        this.key = key;
    }
    
    public String getKey() {
        return key;
    }
    
    public String toString() {
        return getKey();
    }
    
    
    /**
     * Lazy-loads an array with the values
     */
    public static ActionType[] values() {
        // The array is built on the first call and then shared, so every caller gets the same
        // array in the order ON_TO_OFF, OFF_TO_ON, PULSE.
        if (valuesCache == null) {
            valuesCache = new ActionType[3];
            valuesCache[0] = ON_TO_OFF;
            valuesCache[1] = OFF_TO_ON;
            valuesCache[2] = PULSE;
        }
        
        return valuesCache;
    }
    
    
    public boolean equals(Object obj) {
        if (obj == this) return true;
        
        if (obj instanceof ActionType) {
            ActionType ct = (ActionType)obj;
            // Comparing keys lets a deserialized copy equal the constant it was written from.
            return key.equals(ct.getKey());
        }
        
        return false;
    }
    
    
    public int hashCode() {
        if (hashCache == 0) {
            // The hash is 629 (17 * 37) plus the key's hash; a result of 0 looks like an empty
            // cache and is recomputed on the next call.
            hashCache = 17 * 37 + key.hashCode();
        }
        
        return hashCache;
    }
}
