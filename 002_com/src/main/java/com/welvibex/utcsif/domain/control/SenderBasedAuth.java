/*
 * Authorization kind that pairs the trigger subject with one sender string. The sender takes part
 * in equality, in the hash and in the printed form.
 */
package com.welvibex.utcsif.domain.control;

public class SenderBasedAuth extends AuthorizationType {

    /**
     * The authorized sender
     */
    private final String sender;
    
    public final static String SENDER_BASED_TYPE = "text.emailcontrol.authorization.sender_based";

    /**
     * Cache for the subclass-specific hash part
     */
    private volatile int hashCache4 = 0;
    
    
    public SenderBasedAuth(String subject, String sender) {
        super(SENDER_BASED_TYPE, subject);
        this.sender = sender;
    }

    
    public String getSender() {
        return sender;
    }


    public boolean equals(Object obj) {
        if (obj == this) return true;
        
        if (obj instanceof SenderBasedAuth) {
            SenderBasedAuth sba = (SenderBasedAuth)obj;
            // Requires a non-null sender and subject, because equals is called on them.
            return sender.equals(sba.sender) && 
            triggerSubject.equals(sba.triggerSubject) && 
            typeName.equals(sba.typeName);
        }
        
        return false;
    }
    
    
    protected int computeHash() {
        if (hashCache4 == 0) {
            // The sender's hash becomes the part that the base hashCode adds after mixing the type
            // name and subject. A value of 0 is recomputed on each call.
            hashCache4 = sender.hashCode(); 
        }
        
        return hashCache4;
    }

    
    public String toString() {
        // Wraps the base form, e.g. [[Type: text.emailcontrol.authorization.sender_based,
        // triggersubject: S], auth-sender: X].
        return new StringBuffer()
            .append("[").append(super.toString()).append(", ")
            .append("auth-sender: ").append(sender)
            .append(']').toString();
    }
}
