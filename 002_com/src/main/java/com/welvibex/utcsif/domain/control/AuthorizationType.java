package com.welvibex.utcsif.domain.control;

import java.io.Serializable;

/**
 * This class is abstract.<br>
 * All it's sub-classes actually contain the implementation of 
 * the particular authorization type, such as 3-way authorization and
 * sender-based authorization.
 */
public abstract class AuthorizationType implements Serializable {
    
    /**
     * A cache for the hash code 
     * for this class
     */
    private volatile int hashCache = 0;

    /** Key of the type name */
    protected final String typeName;
    
    protected final String triggerSubject;
        
    /**
     * Constructor, to be used by subclasses only
     * @param key
     * @param triggerSubject
     */
    protected AuthorizationType(String key, String triggerSubject) {
        this.typeName = key;
        this.triggerSubject = triggerSubject;
    }

    /**
     * Gets this authorization's type name
     * @return A key to the description of the type name
     */
    public final String getTypeName() {
        return typeName;
    }

    public final String getTriggerSubject() {
        return triggerSubject;
    }
    
    /**
     * The result is computed once and cached; zero marks "not yet computed", so a hash that really
     * is zero is recomputed on every call. A null typeName or triggerSubject throws here.
     */
    public final int hashCode() {
        if (hashCache == 0) {
            final int c = 37;
            // This combines the type name, the subject and the subclass part in a 37-based
            // polynomial seeded with 17.
            hashCache = 
                c * (c * (c * 17 + typeName.hashCode()) + 
                     triggerSubject.hashCode()) + 
                        computeHash();
        }
        
        return hashCache;
    }
    
    
    /**
     * Method to be implemented by extending classes
     * @return the subclass-specific part of the hash code
     */
    protected abstract int computeHash();
    

    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return new StringBuffer()
            .append("[Type: ").append(getTypeName())
            .append(", triggersubject: ").append(triggerSubject)
            .append("]")
            .toString();
    }

}
