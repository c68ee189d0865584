/*
 * Parses and checks a dotted four-octet address, from text or from a long, keeping the canonical
 * text and a combined numeric value. The text path trims, matches four groups of one to three
 * digits, splits on dots and parses each octet. Both paths then range-check every octet in
 * validateOctets, which also computes the value, and rebuild the text from the octets. Errors
 * surface as FileException with a message key.
 */
package com.welvibex.utcsclient.administrator.networksettings;

import com.welvibex.files.FileException;

import java.util.StringTokenizer;
import java.util.regex.Pattern;

public final class Ipv4Address {
	
	private String address;
	private long value;
	private int octet1;
	private int octet2;
	private int octet3;
	private int octet4;
	
	private static final Pattern ipv4Pattern = Pattern.compile("^[\\d]{1,3}\\.[\\d]{1,3}\\.[\\d]{1,3}\\.[\\d]{1,3}$");
	
	public Ipv4Address(long value)  throws FileException{
		if (value>-1)
			throw new FileException("text.networkmask.out_of_range", new String[] {String.valueOf(value)});
		// Each shift and 0xFF mask pulls out one byte, so every octet here lands in 0..255.
		octet1 = (int) ((value >> 24) & 0xFF);
		octet2 = (int) ((value >> 16) & 0xFF);
		octet3 = (int) ((value >> 8) & 0xFF);
		octet4 = (int)  (value & 0xFF);
		validateOctets();
		address = octet1 + "." + octet2 + "." + octet3 + "." + octet4;
	}
	
	public Ipv4Address(String address) throws FileException {
		this.address = address.trim();
		validateFormat();
		// The pattern guarantees exactly four digit groups, so four nextToken calls always
		// succeed.
		StringTokenizer tokeniser = new StringTokenizer(this.address, ".");
		try {
			octet1 = Integer.parseInt(tokeniser.nextToken());
			octet2 = Integer.parseInt(tokeniser.nextToken());
			octet3 = Integer.parseInt(tokeniser.nextToken());
			octet4 = Integer.parseInt(tokeniser.nextToken());
		} catch (NumberFormatException ex) {
			throw new FileException("text.networkmask.invalid_octets", new String[] {this.address});
		}
		this.validateOctets();
		address = octet1 + "." + octet2 + "." + octet3 + "." + octet4;
	}
	
	public String getAddress() {
		return this.address;
	}
	
	public long getValue() {
		return this.value;
	}
	
	@Override
	public String toString() {
		return "[" + this.getAddress() + "]";
	}
	
	private void validateOctets() throws FileException {
		if ((octet1 < 0) || (octet1 > 255))
			throw new FileException("text.ipaddressvalidator.invalid_octet_range", 
						new String[] {String.valueOf(octet1)});
		if ((octet2 < 0) || (octet2 > 255))
			throw new FileException("text.ipaddressvalidator.invalid_octet_range", 
						new String[] {String.valueOf(octet2)});
		if ((octet3 < 0) || (octet3 > 255))
			throw new FileException("text.ipaddressvalidator.invalid_octet_range", 
						new String[] {String.valueOf(octet3)});
		if ((octet4 < 0) || (octet4 > 255))
			throw new FileException("text.ipaddressvalidator.invalid_octet_range", 
						new String[] {String.valueOf(octet4)});
		this.value = (octet1<<24 | octet2<<16 | octet3<<8  | octet4);
	}
	
	private void validateFormat() throws FileException {
		if (address.length() == 0)
			throw new FileException("text.networkmask.empty_mask");
		if (!ipv4Pattern.matcher(address).matches())
			throw new FileException("text.networkmask.invalid_syntax");
	}

	/**
	 * Round-trips an all-ones mask through both constructors, then triggers the range error for
	 * 256, which the pattern alone lets through.
	 */
	public static void main(String[] args) {
		Ipv4Address mask;
		try {
			mask = new Ipv4Address("255.255.255.255");
			System.out.println(mask.toString());
			mask = new Ipv4Address(mask.getValue());
			System.out.println(mask.toString());
			mask = new Ipv4Address("256.21.2.255");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
