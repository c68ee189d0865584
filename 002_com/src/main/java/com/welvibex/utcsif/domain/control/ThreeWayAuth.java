package com.welvibex.utcsif.domain.control;

public class ThreeWayAuth extends AuthorizationType {

    /**
     * In which message the confirmation code must be specified
     */
    private final String confirmVia;
    
    /**
     * Recipient of the confirmation request
     */
    private final String recipient;
    
    public final static String THREE_WAY_TYPE = "text.emailcontrol.authorization.three_way";
    
    
    /**
     * Cache for the subclass-specific hash part
     */
    private volatile int hashCache3 = 0;
    

    /**
     * 
     * @param subject
     * @param msgType
     * @param recip
     */
    public ThreeWayAuth(String subject, String msgType, String recip) {

        super(THREE_WAY_TYPE, subject);
        
        confirmVia = msgType;
        recipient = recip;
    }

    
    /**
     * Gets the recipient of a confirm-request message
     */
    public String getRecipient() {
        return recipient;
    }
    
    
    /**
     * Gets the message type in which the 
     * confirmation code should be specified
     */
    public String getConfirmVia() {
        return confirmVia;
    }
    

    public boolean equals(Object obj) {
        if (obj == this) return true;
        
        if (obj instanceof ThreeWayAuth) {
            ThreeWayAuth twa = (ThreeWayAuth)obj;
            // All four fields must match, and any null field throws NullPointerException.
            return confirmVia.equals(twa.confirmVia) &&
            recipient.equals(twa.recipient) && 
            triggerSubject.equals(twa.triggerSubject) && 
            typeName.equals(twa.typeName);
        }
        
        return false;
    }
    
    
    protected int computeHash() {
        if (hashCache3 == 0) {
            // Only confirmVia feeds the hash; recipient is compared in equals but not hashed,
            // which is allowed for equal objects.
            hashCache3 = confirmVia.hashCode();
        }
        
        return hashCache3;
    }
    
    public String toString() {
        // The recipient is not printed.
        return new StringBuffer()
            .append("[").append(super.toString()).append(", ")
            .append("confirm-via: ").append(confirmVia)
            .append(']').toString();
    }
}
