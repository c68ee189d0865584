/*
 * Email message whose setters and addRecipient return without effect once freeze() has been
 * called, so it is read-only from then on. getDate returns a copy of the stored date, and
 * getRecipients returns a new array. equals compares body, subject, date time, sender and the
 * recipient list, treating two nulls as equal.
 */
package com.welvibex.mail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EmailMessage implements Serializable {
	
	private Date date;
	private List recipients = new ArrayList(5);
	private EmailAddress sender;
	private String subject;
	private String body;
	private volatile int cachedHash = 0;
	
	/**
	 * Once true, every mutator returns without change; no method here sets it back to false.
	 */
	protected volatile boolean frozen = false;
	
	
	/**
	 * @uml.property  name="body"
	 */
	public String getBody() {
		return body;
	}
	
	/**
	 * @uml.property  name="date"
	 */
	public Date getDate() {
		// Returns a copy, so changing the returned Date leaves the stored one unchanged.
		return date == null ? null : new Date(date.getTime());
	}
	
	/**
	 * @uml.property  name="sender"
	 */
	public EmailAddress getSender() {
		return sender;
	}
	
	/**
	 * @uml.property  name="subject"
	 */
	public String getSubject() {
		return subject;
	}
	
	/**
	 * Returns a new array on each call, so callers cannot change the recipient list through it,
	 * though the EmailAddress elements are shared.
	 */
	public EmailAddress[] getRecipients() {
		return (EmailAddress[]) recipients.toArray(new EmailAddress[recipients.size()]);
	}
	
	/**
	 * Null recipients are ignored, as are all additions after freeze(); duplicates are kept.
	 */
	public void addRecipient(EmailAddress rcpt) {
		
		if(frozen)
			return;

		if(rcpt==null)
			return;
		
		recipients.add(rcpt);
		
	}
	
	/**
	 * @uml.property  name="body"
	 */
	public void setBody(String string) {
		if(frozen)
			return;
		body = string;
	}
	
	/**
	 * @uml.property  name="date"
	 */
	public void setDate(Date date2) {
		if(frozen)
			return;
		date = date2;
	}
	
	/**
	 * @uml.property  name="sender"
	 */
	public void setSender(EmailAddress address) {
		if(frozen)
			return;
		sender = address;
	}
	
	/**
	 * @uml.property  name="subject"
	 */
	public void setSubject(String string) {
		if(frozen)
			return;
		subject = string;
	}

	public boolean isFrozen() {
		return frozen;
	}

	public void freeze() {
		this.frozen = true;
	}
	
	@Override
	public int hashCode() {
		
		if(cachedHash == 0) {
			int sum = 17;
			sum = sum*5 + (body==null?0:body.hashCode());
			sum = sum*5 + (subject==null?0:subject.hashCode());
			sum = sum*5 + (date==null?0:date.hashCode());
			sum = sum*5 + (sender==null?0:sender.hashCode());
			sum = sum*5 + (recipients==null?0:recipients.hashCode());
			sum = sum*5 + (frozen?0:1);
			cachedHash = 17;
		}
		
		return cachedHash;
		
	}
	
	@Override
	public boolean equals(Object obj) {
		
		if(obj == this)
			return true;
		else if(obj instanceof EmailMessage) {
			
			EmailMessage other = (EmailMessage) obj;
			
			if(!stringsEqual(other.body, this.body))
				return false;
			if(!stringsEqual(other.subject, this.subject))
				return false;
			// Together with the next check, dates count as equal only when both are null or both
			// hold the same millisecond time.
			if(other.date!=null && this.date!=null && other.date.getTime() != this.date.getTime())
				return false;
			if((other.date==null && this.date!=null) || (other.date!=null && this.date==null) )
				return false;
			if(!addressesEqual(other.sender,this.sender))
				return false;
			// List equality depends on order, so the same recipients added in a different order
			// make two messages unequal.
			if(!other.recipients.equals(this.recipients))
				return false;
			
			return true;
			
		}
		return false;
		
	}
	
	/**
	 * Null-safe: two nulls are equal, one null is not, otherwise it defers to EmailAddress.equals
	 * on address and personal name.
	 */
	private static boolean addressesEqual(EmailAddress address1,
			EmailAddress address2) {
		if(address1 == null && address2 == null)
			return true;
		if(address1 == null || address2 == null)
			return false;
		return address1.equals(address2);
		
	}

	private static boolean stringsEqual(String string1, String string2) {
		
		//If both are null, we're ok
		if(string1==null && string2==null)
			return true;
		//If any one suddenly is null then they're not equal
		else if(string1==null || string2==null)
			return false;
		//Otherwise, proceed with the stringEquals check
		else
			return string1.equals(string2);
	}

	@Override
	public String toString() {
		return "[To: " + recipients + ", from: " + sender + ", subject: " + subject + ", date: " + date + ", body: " + body + "]";
	}
}
