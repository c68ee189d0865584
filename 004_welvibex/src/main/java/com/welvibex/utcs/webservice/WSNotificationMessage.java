/*
 * Holds a notification message, made of sender, recipient, subject, body, date and a delivered
 * flag, as public fields for the web service. Strings start empty and the date starts at zero.
 * equals and hashCode use date, recipient, sender, subject and body but not delivered. hashCode
 * caches its first nonzero result, so fields should not change once a message has been hashed.
 */
package com.welvibex.utcs.webservice;

import java.io.Serializable;

public final class WSNotificationMessage implements Serializable {
  public String body = new String("");

  public WSDate date = new WSDate();
  
  public boolean delivered = false;

  public String recipient = new String("");

  public String sender = new String("");

  public String subject = new String("");

  public WSNotificationMessage() {
    super();
  }

  /**
   * The date goes through the WSDate copy constructor and the strings through new String;
   * delivered is not copied and stays false, and a null string in copy keeps the empty default.
   */
  public WSNotificationMessage(final WSNotificationMessage copy) {
    super();
    date = new WSDate(copy.date);
    if (copy.recipient != null) recipient = new String(copy.recipient);
    if (copy.sender != null) sender = new String(copy.sender);
    if (copy.subject != null) subject = new String(copy.subject);
    if (copy.body != null) body = new String(copy.body);
  }
  
  public WSNotificationMessage(
    final String subject,
    final String body,
    final String recipient,
    final String sender) {
    
    super();
    
    this.date = new WSDate();
    this.recipient = recipient;
    this.sender = sender;
    this.subject = subject;
    
    this.body = body;
  }
  
  /**
   * Zero means not yet computed, so a result that happens to be zero is worked out again on every
   * call.
   */
  private volatile int hashCode = 0;
  
  public int hashCode() {
    if (hashCode == 0) {
      // computed locally so other threads never see a partial value
      int result = 17;
      result = 37 * result + (date != null ? date.hashCode() : 0);
      result = 37 * result + (recipient != null ? recipient.hashCode() : 0);
      result = 37 * result + (sender != null ? sender.hashCode() : 0);
      result = 37 * result + (subject != null ? subject.hashCode() : 0);
      result = 37 * result + (body != null ? body.hashCode() : 0);
      hashCode = result;
    }
    
    return hashCode;
  }
  
  public boolean equals(final Object obj) {
    if (obj == this) return true;
    if (!(obj instanceof WSNotificationMessage)) return false;
    
    final WSNotificationMessage other = (WSNotificationMessage)obj;
    return
      other.date.equals(date) &&
      other.body.equals(body) &&
      other.recipient.equals(recipient) &&
      other.sender.equals(sender) &&
      other.subject.equals(subject);
  }
}
