/*
 * Email address with a display name, built without checks through of() or with checks through
 * parse(), which throws InvalidAddressException when isValidAddress rejects the address. When no
 * name is given, the address also serves as the name. Equality and hashing use both fields.
 */
package com.welvibex.mail;

import java.io.Serializable;

public class EmailAddress implements Serializable {
	
	private String address;
	private String personalName;
	
	private EmailAddress(String address, String personalName) {
		this.address = address;
		this.personalName = personalName;
	}

	public String getAddress() {
		return address;
	}

	public String getPersonalName() {
		return personalName;
	}

	public static EmailAddress of(String address) {
		return new EmailAddress(address, address);
	}
	
	public static EmailAddress of(String address, String personalName) {
		return new EmailAddress(address, personalName);
	}
	
	
	public static EmailAddress parse(String adr)throws InvalidAddressException {
		
		return parse(adr, adr);
		
	}

	/**
	 * Validation comes before the null-name default, so a bad address throws whatever name is
	 * passed; a null address makes isValidAddress throw NullPointerException.
	 */
	public static EmailAddress parse(String address, String name) throws InvalidAddressException {
		//If null is given as personalName, we'll default to the address
		
		if(!isValidAddress(address)) {
			throw new InvalidAddressException("Invalid address syntax.");
		}
		
		if(name == null)
			return new EmailAddress(address, address);
		else
			return new EmailAddress(address, name);
		
	}
	
	public static final boolean isValidAddress(String address) {
		
		int firstAtSign = address.indexOf('@');
		if(firstAtSign <= 0)
			return false;
		if(firstAtSign == address.length() - 1)
			return false;
		if(address.indexOf('@', firstAtSign + 1) != -1)
			return false;
			
		String all = address.toLowerCase();
		String localPart = all.substring(0, firstAtSign);
		String domainPart = all.substring(firstAtSign + 1);
		
		int lastDot = domainPart.lastIndexOf('.');
		if(lastDot == -1)
			return false;
		if(lastDot + 2 >= domainPart.length())
			return false;
		
		//OK on a basic level, we seem to have two valid parts.
		//Let's check for more invalid stuff...
		
		String[] strings = new String[] {localPart, domainPart};
		//Allowed symbols in the parts
		String[] allowedSymbols = new String[] {"._%+-",".-"};
		for (int i = 0, n = strings.length; i < n; i++) {
			String part = strings[i];
			
			// Both parts are non-empty here: the '@' checks rule out an empty local part, and the
			// dot check needs at least three domain characters, so charAt stays in range.
			if(part.charAt(0) == '.' || part.charAt(part.length() - 1) == '.')
				return false;
			
			for(int j = 0, m = part.length(); j < m ;j++) {
				char c = part.charAt(j);
				if(Character.isLetterOrDigit(c))
					continue;
				if(allowedSymbols[i].indexOf(c) != -1)
					continue;
				return false;
			}
			
		}
		
		return true;
		
	}
	
	/**
	 * Uses the 17/31 combination over both fields with null counted as 0, so addresses that equals
	 * treats as equal get the same hash.
	 */
	@Override
	public int hashCode() {
		
		int hash = 17;
		hash = 31*hash + (address==null?0:address.hashCode());
		hash = 31*hash + (personalName==null?0:personalName.hashCode());
		return hash;
		
	}

	@Override
	public String toString() {
		return "[\"" + personalName + "\" <" + address + ">]";
	}

	@Override
	public boolean equals(Object obj) {
		if(obj == this)
			return true;
		if(obj instanceof EmailAddress) {
			EmailAddress other = (EmailAddress) obj;
			return personalName.equals(other.personalName) && address.equals(other.address);
		}
		return false;
	}
	
}
