/*
 * Serializable value object for one notification message, with public mutable fields that default
 * to empty strings, a new WSDate and delivered false, so a default-built instance has no null
 * fields. Constructors cover an empty message, an SMS preset, a copy and a full field set. equals
 * and hashCode use the date and the five string fields and leave delivered out, so messages
 * differing only in delivery state compare equal.
 */
package com.welvibex.utcs.webservice;

import com.welvibex.net.Limits;
import com.welvibex.notification.model.NotificationType;

import java.io.Serializable;

public final class WSNotificationMessage implements Serializable {
    public WSDate date = new WSDate();
    public String notificationType = "";
    public String recipient = "";
    public String sender = "";
    public String subject = "";
    public String body = "";
    public boolean delivered = false;

    /**
     * Constructor
     */
    public WSNotificationMessage() {

    }

    /**
     * Constructor
     */
    public WSNotificationMessage(NotificationType notificationType) {
        // Throws NullPointerException on a null type. For SMS, recipient is preset to
        // Limits.maxSmsRecipients NUL characters, so it is never empty and its length equals that limit.
        if (notificationType.equals(NotificationType.SMS)) {
            int maxSMSRecipientsLength = Limits.maxSmsRecipients;
            char[] recipients = new char[maxSMSRecipientsLength];
            recipient = new String(recipients);
        }
    }

    /**
     * Constructor
     */
    public WSNotificationMessage(WSNotificationMessage input) {
        // The copy gets its own WSDate built from the input's; a null string in the input leaves
        // the matching field at its empty default instead of copying null.
        date = new WSDate(input.date);
        if (input.notificationType != null) {
            notificationType = input.notificationType;
        }
        if (input.recipient != null) {
            recipient = input.recipient;
        }
        if (input.sender != null) {
            sender = input.sender;
        }
        if (input.subject != null) {
            subject = input.subject;
        }
        if (input.body != null) {
            body = input.body;
        }
    }

    /**
     * Constructor
     */
    public WSNotificationMessage(String notificationType, String subject, String body, String recipient, String sender) {
        // Values are stored as given with no null check, so any of these fields can end up null;
        // date is always a fresh WSDate rather than a parameter.
        this.notificationType = notificationType;
        this.date = new WSDate();
        this.recipient = recipient;
        this.sender = sender;
        this.subject = subject;
        this.body = body;
    }

    /**
     * Cache for hashCode; 0 means not yet computed, and volatile makes a stored value visible to
     * other threads.
     */
    private volatile int hashCode = 0;    // Default to 0

    public int hashCode() {
        // lazily compute hashcode.
        if (hashCode == 0) {
            // Accumulates six fields as hash*37 + field, starting at 17 and counting null as 0;
            // int overflow wraps, e.g. all six null gives 17·37^6 = 43617348953, which wraps to
            // 667675993. A field set whose hash comes out exactly 0 is recomputed on every call.
            int myHash = 17;
            myHash = myHash * 37 + (date != null ? date.hashCode() : 0);
            myHash = myHash * 37 + (notificationType != null ? notificationType.hashCode() : 0);
            myHash = myHash * 37 + (recipient != null ? recipient.hashCode() : 0);
            myHash = myHash * 37 + (sender != null ? sender.hashCode() : 0);
            myHash = myHash * 37 + (subject != null ? subject.hashCode() : 0);
            myHash = myHash * 37 + (body != null ? body.hashCode() : 0);
            hashCode = myHash;
        }
        return hashCode;
    }

    public boolean equals(Object obj) {
       // Compares the same six fields hashCode uses, keeping the two consistent; delivered plays
       // no part.
       if (obj == this) return true;
       if (! (obj instanceof WSNotificationMessage)) return false;
       WSNotificationMessage other = (WSNotificationMessage) obj;
       return
          other.date.equals(date) &&
          other.body.equals(body) &&
          other.notificationType.equals(notificationType) &&
          other.recipient.equals(recipient) &&
          other.sender.equals(sender) &&
          other.subject.equals(subject);
    }
}
