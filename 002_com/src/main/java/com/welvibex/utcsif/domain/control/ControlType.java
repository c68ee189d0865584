package com.welvibex.utcsif.domain.control;

import java.io.Serializable;

/**
 * Type for a control command is either to be controlled via SMS or Email
 */
public final class ControlType implements Serializable
{
    /**
     * Control through SMS
     */
    public final static int STATE_SMS_VALUE = 0;
    
    /**
     * Control through Email
     */
    public final static int STATE_EMAIL_VALUE = 1;

    /**
     * Zero means "not yet computed".
     */
    private volatile int hashCache = 0;
    
    private final String typeKey;
    
    private static ControlType[] valuesCache = null;
    
    private final static String SMS_TYPE_KEY = "text.control.sms_type";
    private final static String EMAIL_TYPE_KEY = "text.control.email_type";
    
    //---------------------------------------------------------------
    
    /**
     * Via SMS
     */
    public final static ControlType SMS = new ControlType(SMS_TYPE_KEY);

    /**
     * Via E-mail
     */
    public final static ControlType EMAIL = new ControlType(EMAIL_TYPE_KEY);
    
    //---------------------------------------------------------------
	    
    
    /**
     * Constructor, private
     * @param key A key 
     */
    private ControlType(String key) {
        this.typeKey = key;
    }
    
    
    /**
     * @return a key
     */
    public String getKey() {
        return typeKey;
    }
    

    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return getKey();
    }
    
    
    /**
     * Gets the readable display name
     */
    public String getDisplayName() {
        // Any key other than the SMS key is shown as "E-mail".
        return typeKey.equals(SMS_TYPE_KEY) ? "SMS" : "E-mail";
    }
    
    
    /**
     * Lazy-loads an array with the values 
     */
    public static ControlType[] values() {
        if (valuesCache == null) {
            // The array has one slot per value.
            // The lazy fill is not synchronized.
            valuesCache = new ControlType[2];
            valuesCache[0] = EMAIL;
            valuesCache[1] = SMS;
        }
        
        return valuesCache;
    }
    
    
    public boolean equals(Object obj) {
        if (obj == this) return true;
        
        if (obj instanceof ControlType) {
            ControlType ct = (ControlType)obj;
            // Equality is by key, so a copy created by deserialization still equals SMS or EMAIL
            // even though it is not the same instance.
            return typeKey.equals(ct.getKey());
        }
        
        return false;
    }
    
    
    public int hashCode() {
        if (hashCache == 0) {
            // This caches 999 plus the key's hash.
            hashCache = 27 * 37 + typeKey.hashCode();
        }
        
        return hashCache;
    }
}
