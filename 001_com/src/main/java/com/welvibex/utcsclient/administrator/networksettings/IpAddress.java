/*
 * Parses and checks an IPv4 address, either from dotted text or from a number holding its four
 * bytes. Both constructors fill the four octet fields first and then call classify. classify
 * range-checks the octets, picks class A, B or C, and derives value, isHost and isPrivate. Each
 * constructor then rebuilds address from the octets. Every failure raises a FileException carrying
 * a resource key and, for most checks, the offending text.
 */
package com.welvibex.utcsclient.administrator.networksettings;

import com.welvibex.files.FileException;

import java.util.StringTokenizer;
import java.util.regex.Pattern;

/** Decodes an ip-address. */
public final class IpAddress {
	/**
	 * These values index CLASS_NAMES, and NetworkConfigurator uses them to index its netmask
	 * array.
	 */
	public static final int CLASS_A = 0, CLASS_B = 1, CLASS_C = 2;
	private static final Pattern IP_PATTERN =
		Pattern.compile("^[\\d]{1,3}\\.[\\d]{1,3}\\.[\\d]{1,3}\\.[\\d]{1,3}$");
	private static final String[] CLASS_NAMES = new String[] {
			"Class A", "Class B", "Class C"};
	private String address;
	private long value;
	private int octet1, octet2, octet3, octet4, classIndex;
	private boolean isPrivate, isHost;
	
	/**
	 * Creates an ip address based on the longvalue given.
	 * @param longvalue 8 bytes representing an ipadress. Only the lowest four bytes are used.
	 * @throws FileException The value is invalid.
	 */
	public IpAddress(final long longvalue) throws FileException {
		
		// Anything wider than 32 bits is refused. The shifts below take one byte each, most
		// significant first, and the masks discard sign-extension bits, so a negative value from
		// getValue round-trips.
		if (longvalue > 0xFFFFFFFFL) {
			throw new FileException("text.ipaddress.out_of_range",
					new String[] {String.valueOf(longvalue) });
		}
		octet1 = (int) ((longvalue >> 24) & 0xff);
		octet2 = (int) ((longvalue >> 16) & 0xff);
		octet3 = (int) ((longvalue >> 8) & 0xff);
		octet4 = (int) (longvalue & 0xff);
		classify();
		
		address = octet1 + "." + octet2 + "." + octet3 + "." + octet4;
		
	}
	
	public IpAddress(final String address) throws FileException {
		this.address = address.trim();
		validateSyntax();
		StringTokenizer st = new StringTokenizer(this.address, ".");

		try {
			octet1 = Integer.parseInt(st.nextToken());
			octet2 = Integer.parseInt(st.nextToken());
			octet3 = Integer.parseInt(st.nextToken());
			octet4 = Integer.parseInt(st.nextToken());
		} catch (final NumberFormatException e) {
			throw new FileException("text.ipaddress.invalid_octets",
					new String[] {this.address });
		}
		
		classify();
		
		this.address = octet1 + "." + octet2 + "." + octet3 + "." + octet4;

	}
	
	public String getAddress() {
		return address;
	}
	
	public String getClassName() {
		return CLASS_NAMES[classIndex];
	}
	
	public int getClassIndex() {
		return classIndex;
	}
	public boolean isPrivate() { return isPrivate; }
	public boolean isHost() { return isHost; }
	
	/** Returns the ip-address as four bytes; */
	public long getValue() {
		return value;
	}
	
	@Override
	public String toString() {
		return "[" + getAddress() + "|" + getClassName() + "|"
			+ (isPrivate() ? "Private" : "Public")
			+ "|" + (isHost() ? "Host address" : "Network address") + "]";
	}
	
	private void classify() throws FileException {
		// The first octet must be 1 to 223. 127 passes this test, but it falls in no class below
		// and raises invalid_ip_scope.
		if (octet1 < 1 || octet1 > 223) {
			throw new FileException("text.ipaddress.invalid_octet_range",
					new String[] {String.valueOf(octet1) });
		}
		if (octet2 > 255) {
			throw new FileException("text.ipaddress.invalid_octet_range",
					new String[] {String.valueOf(octet2) });
		}
		if (octet3 > 255) {
			throw new FileException("text.ipaddress.invalid_octet_range",
					new String[] {String.valueOf(octet3) });
		}
		if (octet4 > 255) {
			throw new FileException("text.ipaddress.invalid_octet_range",
					new String[] {String.valueOf(octet4) });
		}
		if (octet1 <= 126)
			classIndex = CLASS_A;
		else if (octet1 >= 128 && octet1 <= 191)
			classIndex = CLASS_B;
		else if (octet1 >= 192 && octet1 <= 223)
			classIndex = CLASS_C;
		else
			throw new FileException("text.ipaddress.invalid_ip_scope",
					new String[] {String.valueOf(octet1) });

		// compute the long value; it is sign-extended from int, so addresses
		// from 128.0.0.0 upward are negative
		value = (octet1 << 24) | (octet2 << 16) | (octet3 << 8) | octet4;
		
		// check if address is a host address
		// (int literals are sign-extended the same way as the value)
		isHost = (value >= 0x01000001L && value <= 0x7EFFFFFEL)
				|| (value >= 0x80000001 && value <= 0xBFFFFFFE)
				|| (value >= 0xC0000001 && value <= 0xDFFFFFFE);
		// Any address whose last octet is 0 or 255 counts as a network address, e.g. 10.21.2.0.
		isHost &= (octet4 != 0 && octet4 != 255);

		// check if address is private
		isPrivate = (value >= 0x0A000001L && value <= 0x0AFFFFFEL)
				|| (value >= 0xAC100001 && value <= 0xAC1FFFFE)
				|| (value >= 0xC0A80001 && value <= 0xC0A8FFFE);
	}

	private void validateSyntax() throws FileException {
		// An empty string after trimming gets its own message key instead of the generic syntax
		// error.
		if (address.length() == 0) {
			throw new FileException("text.ipaddress.empty_address");
		}
		if (!IP_PATTERN.matcher(address).matches()) {
			throw new FileException("text.ipaddress.invalid_syntax");
		}
	}

	// just a small test of this class.
	public static void main(final String[] args) {
		try {
			IpAddress ip = new IpAddress("10.21.2.200");
			System.out.println(ip.toString());
			// Feeds the stored value back through the long constructor; the masking there recovers
			// the same four octets.
			IpAddress ip2 = new IpAddress(ip.getValue());
			System.out.println(ip2.toString());
			
			ip2 = new IpAddress("172.21.0.21");
			System.out.println(ip2.toString());
			ip = new IpAddress("10.21.2.0");
			System.out.println(ip.toString());
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
	}
}
