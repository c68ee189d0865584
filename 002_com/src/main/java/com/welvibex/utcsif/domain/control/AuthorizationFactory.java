/*
 * Static entry points for the three authorization kinds; each method only passes its arguments to
 * the matching constructor.
 */
package com.welvibex.utcsif.domain.control;

/**
 * Factory class for instantiating AuthorizationType classes
 * @see AuthorizationType
 * @see ThreeWayAuth
 * @see SenderBasedAuth
 */
public final class AuthorizationFactory {
    
    /**
     * Can't instantiate
     */
    private AuthorizationFactory() {
    }

    public final static AuthorizationType newThreeWay(
            String subject, String replyKey1, String replyTo) 
    {
        // replyKey1 becomes the confirm-via value and replyTo the recipient.
        return new ThreeWayAuth(subject, replyKey1, replyTo);
    }
    
    public final static AuthorizationType newDirectControl(String subject) {
        return new DirectControlAuth(subject);
    }
    
    public final static AuthorizationType newSenderBased(String subject, String sender) {
        return new SenderBasedAuth(subject, sender);
    }
}
