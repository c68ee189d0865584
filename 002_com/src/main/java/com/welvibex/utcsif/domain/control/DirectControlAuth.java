/*
 * Authorization kind that holds only a trigger subject and adds no fields of its own to the base
 * type.
 */
package com.welvibex.utcsif.domain.control;

public class DirectControlAuth extends AuthorizationType {

    public static final String DIRECT_CONTROL_TYPE = "text.emailcontrol.authorization.direct_control";

    
    /**
     * Cache for the subclass-specific hash part
     */
    private volatile int hashCache2 = 0;
    
    public DirectControlAuth(String subject) {
        super(DIRECT_CONTROL_TYPE, subject);
    }
    

    public boolean equals(Object obj) {
        if (obj == this) return true;
        
        // All instances share one type name, so two objects are equal exactly when their trigger
        // subjects are equal.
        if (obj instanceof DirectControlAuth) {
            DirectControlAuth dc = (DirectControlAuth)obj;
            return triggerSubject.equals(dc.triggerSubject) && 
            typeName.equals(dc.typeName);
        }
        
        return false;
    }

    
    /**
     * Computes the hash code for this class
     */
    protected int computeHash() {
        // Always supplies the same constant, so the hash that AuthorizationType builds differs
        // between instances only through the trigger subject.
        if (hashCache2 == 0) {
            hashCache2 = 3495;
        }
        
        return hashCache2;
    }

    
    public String toString() {
        return super.toString();
    }
}
