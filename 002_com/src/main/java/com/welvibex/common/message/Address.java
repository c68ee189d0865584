/*
 * Serializable pair of an e-mail style address and a display name; neither field changes after
 * construction. The of factories build one without any checks, while parse first runs isValid and
 * throws AddressException on bad syntax. When no display name is given, the address itself is used
 * as the display name: by of with one argument, and by parse with a null name. Equality and
 * hashing use both fields.
 */
package com.welvibex.common.message;

import java.io.Serializable;

public class Address implements Serializable {

	private String address;
	private String displayName;

	private Address(String address, String displayName) {
		this.address = address;
		this.displayName = displayName;
	}

	public String getAddress() {
		return address;
	}

	public String getDisplayName() {
		return displayName;
	}

	public static Address of(String address) {
		return new Address(address, address);
	}

	public static Address of(String address, String displayName) {
		return new Address(address, displayName);
	}

	public static Address parse(String address) throws AddressException {
		return Address.parse(address, address);
	}

	public static Address parse(String address, String displayName) throws AddressException {
		if (!isValid(address)) {
			throw new AddressException("Invalid address syntax.");
		}
		if (displayName == null) {
			return new Address(address, address);
		}
		return new Address(address, displayName);
	}

	public static final boolean isValid(String input) {
		int at = input.indexOf('@');
		if (at <= 0) {
			return false;
		}
		if (at == input.length() - 1) {
			return false;
		}
		if (input.indexOf('@', at + 1) != -1) {
			return false;
		}
		input = input.toLowerCase();
		String part0 = input.substring(0, at);
		String part1 = input.substring(at + 1);
		int dot = part1.lastIndexOf('.');
		if (dot == -1) {
			return false; // require 2 level dot
		}
		if (dot + 2 >= part1.length()) {
			return false; // last domain part cannot be < 2 characters
		}
		// Index i pairs each part with its allowed punctuation: 0 is the local part, 1 the domain.
		final String[] parts = new String[] { part0, part1 };
		final String[] allowedCharacterSet = new String[] { "._%+-", ".-" };
		for (int i = 0, len = parts.length; i < len; i++) {
			String part = parts[i];
			if (part.charAt(0) == '.' || part.charAt(part.length() - 1) == '.') {
				return false;
			}
			for (int j = 0, len2 = part.length(); j < len2; j++) {
				char ch = part.charAt(j);
				if (Character.isLetterOrDigit(ch)) {
					continue;
				}
				if (allowedCharacterSet[i].indexOf(ch) != -1) {
					continue;
				}
				return false;
			}
		}
		return true;
	}

	public int hashCode() {
		int hash = 17;
		hash = 31 * hash + ((address == null) ? 0 : address.hashCode());
		hash = 31 * hash + ((displayName == null) ? 0 : displayName.hashCode());
		return hash;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[\"").append(displayName).append("\" <").append(address).append(">]");
		return sb.toString();
	}

	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (obj instanceof Address) {
			Address tmp = (Address) obj;
			return displayName.equals(tmp.displayName) && address.equals(tmp.address);
		}
		return false;
	}

}
