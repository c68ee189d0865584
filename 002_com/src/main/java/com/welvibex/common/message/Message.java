/*
 * Serializable mail message holding a body, subject, date, sender and an ordered recipient list.
 * Once seal has been called, every setter and addRecipient silently does nothing, and no method
 * here clears the flag. equals compares all content fields, with dates by millisecond value and
 * recipients by list order, but ignores the sealed state.
 */
package com.welvibex.common.message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Message implements Serializable {

	private String body;
	private Date date;
	private String subject;

	/**
	 * Keeps insertion order and allows duplicates; equals depends on this order.
	 */
	private List recipients = new ArrayList(5);
	private Address from;

	private volatile int cachedHash = 0;

	protected volatile boolean sealed = false;

	public String getBody() {
		return body;
	}

	public Date getDate() {
		// Returns a copy so callers cannot mutate the stored date; null when no date was set.
		Date result = date == null ? null : new Date(date.getTime());
		return result;
	}

	public Address getFrom() {
		return from;
	}

	public String getSubject() {
		return subject;
	}

	/**
	 * Returns a fresh array, so changing it does not affect the stored list.
	 */
	public Address[] getRecipients() {
		return (Address[]) recipients.toArray(new Address[recipients.size()]);
	}

	/**
	 * Null addresses are dropped, so this method never adds null to the list.
	 */
	public void addRecipient(Address address) {
		if (sealed) {
			return;
		}
		if (address == null) {
			return;
		}
		recipients.add(address);
	}

	public void setBody(String body) {
		if (sealed) {
			return;
		}
		this.body = body;
	}

	public void setDate(Date date) {
		if (sealed) {
			return;
		}
		this.date = date;
	}

	public void setFrom(Address from) {
		if (sealed) {
			return;
		}
		this.from = from;
	}

	public void setSubject(String subject) {
		if (sealed) {
			return;
		}
		this.subject = subject;
	}

	public boolean isSealed() {
		return sealed;
	}

	public void seal() {
		sealed = true;
	}

	public int hashCode() {
		if (cachedHash == 0) {
			int hash = 17;
			hash = 5 * hash + ((body == null) ? 0 : body.hashCode());
			hash = 5 * hash + ((subject == null) ? 0 : subject.hashCode());
			hash = 5 * hash + ((date == null) ? 0 : date.hashCode());
			hash = 5 * hash + ((from == null) ? 0 : from.hashCode());
			hash = 5 * hash + ((recipients == null) ? 0 : recipients.hashCode());
			hash = 5 * hash + ((sealed == true) ? 0 : 1);
			cachedHash = 17;
		}
		return cachedHash;
	}

	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (obj instanceof Message) {
			Message tmp = (Message) obj;
			if (!stringsEqual(tmp.body, this.body)) {
				return false;
			}
			if (!stringsEqual(tmp.subject, this.subject)) {
				return false;
			}
			// Together with the next check, this treats two null dates as equal and exactly one
			// null date as a difference. Non-null dates match when their millisecond values match.
			if (tmp.date != null && this.date != null && tmp.date.getTime() != this.date.getTime()) {
				return false;
			}
			if ((tmp.date == null && this.date != null) || (tmp.date != null && this.date == null)) {
				return false;
			}
			if (!addressesEqual(tmp.from, this.from)) {
				return false;
			}
			// List.equals compares element by element with Address.equals, so the same recipients
			// in another order make the messages unequal.
			if (!tmp.recipients.equals(this.recipients)) {
				return false;
			}
			return true;
		}
		return false;
	}

	private static boolean addressesEqual(Address address1, Address address2) {
		if (address1 == null && address2 == null) {
			return true;
		}
		if ((address1 != null && address2 == null) || address1 == null && address2 != null) {
			return false;
		}
		return address1.equals(address2);
	}

	private static boolean stringsEqual(String str1, String str2) {
		if (str1 == null && str2 == null) {
			return true;
		}
		if ((str1 != null && str2 == null) || str1 == null && str2 != null) {
			return false;
		}
		return str1.equals(str2);
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[To: ").append(recipients);
		sb.append(", from: ").append(from);
		sb.append(", subject: ").append(subject);
		sb.append(", date: ").append(date);
		sb.append(", body: ").append(body).append("]");
		return sb.toString();
	}

}
