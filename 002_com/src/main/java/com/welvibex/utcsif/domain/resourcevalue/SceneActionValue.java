/*
 * Represents a scene action as one of five shared constants, each carrying a numeric code, with a
 * private constructor so no other instances are made. Equality is by identity, copy returns the
 * same object, and readResolve maps a deserialised object back to the constant with its code so
 * identity still holds after serialisation.
 */
package com.welvibex.utcsif.domain.resourcevalue;

import java.io.ObjectStreamException;

public class SceneActionValue implements ResourceValue {
    
    private static final int STORE_CODE = 1;
    private static final int RECALL_CODE = 2;
    private static final int DECREASE_CODE = 3;
    private static final int INCREASE_CODE = 4;
    private static final int STOP_CODE = 5;

    public static final SceneActionValue STORE = new SceneActionValue(STORE_CODE);
    public static final SceneActionValue RECALL = new SceneActionValue(RECALL_CODE);
    public static final SceneActionValue DECREASE = new SceneActionValue(DECREASE_CODE);
    public static final SceneActionValue INCREASE = new SceneActionValue(INCREASE_CODE);
    public static final SceneActionValue STOP = new SceneActionValue(STOP_CODE);
    
    private int type;
    
    private static String[] names = {"X","STORE","RECALL","DECREASE","INCREASE","STOP"};
    
    private SceneActionValue(int aType) {
        type = aType;
    }


    public boolean equals(Object obj) {
        // Each action is one shared constant, so identity decides equality.
        return this == obj;
    }


    public boolean isNull() {
        return false;
    }

    /**
     * Returning the same instance keeps one object per action, which the identity-based equals
     * depends on.
     */
    public ResourceValue copy() {
        return this;
    }
    
    public void accept(ResourceValueVisitor visitor) {
        visitor.visit(this);
    }
    
    /**
     * Unknown codes are reported on standard error and resolve to STOP rather than failing
     * deserialisation.
     */
    private Object readResolve() throws ObjectStreamException {
        switch (type) {
            case STORE_CODE:
                return STORE;
            case RECALL_CODE:
                return RECALL;
            case DECREASE_CODE:
                return DECREASE;
            case INCREASE_CODE:
                return INCREASE;
            case STOP_CODE:
                return STOP;
            default:
                System.err.println("SceneActionValue: Received an unknown type when deserialising!");
                return STOP;
        }
    }
    
    public String toString() {
        // Names are indexed by code, with index 0 as the fallback; RECALL prints as
        // "SceneActionValue RECALL (2)", while a code of 7 prints as "SceneActionValue X (7)".
        String name = names[0];
        if ((0 <= type) && (type < names.length)) {
            name = names[type];
        }
        return "SceneActionValue "+name+" ("+type+")";
    }
}
