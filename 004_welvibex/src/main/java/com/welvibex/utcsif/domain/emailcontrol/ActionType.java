package com.welvibex.utcsif.domain.emailcontrol;

import java.io.Serializable;

public final class ActionType implements Serializable {
    /**
     * Zero means not yet computed; a hash that really works out to 0 is just recomputed every
     * time.
     */
    private volatile int hashCache = 0;

    private final String value;

    /**
     * Filled lazily without synchronization, so two threads may each build the array; both hold
     * the same three constants.
     */
    private static ActionType[] values = null;

    private static final String ON_TO_OFF_KEY = "text.emailcontrol.on_to_off_action";

    private static final String OFF_TO_ON_KEY = "text.emailcontrol.off_to_on_action";

    private static final String PULSE_KEY = "text.emailcontrol.pulse_action";

    public static final ActionType ON_TO_OFF = new ActionType(ON_TO_OFF_KEY);

    public static final ActionType OFF_TO_ON = new ActionType(OFF_TO_ON_KEY);

    public static final ActionType PULSE = new ActionType(PULSE_KEY);

    /**
     * Creates a new Enum instance.
     * 
     * @param value
     *            The string representing the action type itself.
     */
    private ActionType(String value) {
        this.value = value;
    }

    /**
     * Provide this if someone really wants to access a string-based
     * representation of this ActionType (value).
     */
    public String getValue() {
        return value;
    }

    /**
     * Provides a pretty string respresentation of this ActionType. That is,
     * this is supposed to be a human-readable string
     * 
     * @return String
     */
    public String toString() {
        return getValue();
    }

    /**
     * values
     * 
     * @return ActionType[]
     */
    public static ActionType[] values() {
        if (values == null) {
            values = new ActionType[3];
            values[0] = ON_TO_OFF;
            values[1] = OFF_TO_ON;
            values[2] = PULSE;
        }
        // The same shared array is returned each time, so a caller writing into it changes what
        // later callers see.
        return values;
    }

    /**
     * Performs namesake.
     * 
     * @param obj
     *            - object to compare to this
     * @return boolean is equal
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        boolean ans = false;
        if (obj instanceof ActionType) {
            ActionType rid = (ActionType) obj;
            // Equality is by key string, which keeps deserialized copies equal to the constants.
            return value.equals(rid.getValue());
        }

        return ans;
    }

    /**
     * Return the hashcode for this object. The hashcode is used to place similar
     * objects in proximal locations in memory for fast access.
     * 
     * @return int
     */
    public int hashCode() {
        if (hashCache == 0) {
            hashCache = 17;
            // Example: 37 * 17 = 629, plus the key's hash.
            hashCache = 37 * hashCache + value.hashCode();
        }
        return hashCache;
    }

}
