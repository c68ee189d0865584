/*
 * Resolves the USB link's local address and subnet mask once at class load and exposes them as
 * constants next to a fixed port and link type. The address comes from the utcs.usb.address system
 * property when it is set and from the built-in octets otherwise. A failed lookup leaves the field
 * null rather than stopping the class from loading.
 */
package com.welvibex.net;

import java.net.InetAddress;
import java.net.UnknownHostException;

public final class NetAddresses {

	private static final byte octet0 = 10; 
	private static final byte octet1 = 18; 
	private static final byte octet2 = 93; 
	private static final byte octet3 = 2; 
	
	private static final byte maskOctet0 = -1; 
	private static final byte maskOctet1 = -1; 
	private static final byte maskOctet2 = -1; 
	private static final byte maskOctet3 = 0; 
	
	public static final InetAddress localAddress;
	public static final InetAddress subnetMask;
    public static final int port = 443;

    public static final String linkType = "usb";
    
    private NetAddresses() {
    }

	static {
	
		// The setting "utcs.usb.address" points the USB link at another address, such as a stand-in
		// controller on this machine.
		InetAddress localAddr = null;
		try {
			String setting = System.getProperty("utcs.usb.address");
			localAddr = (setting != null) ? InetAddress.getByName(setting)
					: InetAddress.getByAddress(new byte[] {octet0,octet1,octet2,octet3});
		} catch (UnknownHostException e) {
		}
		localAddress = localAddr;
	
		InetAddress mask = null;
		try {
			mask = InetAddress.getByAddress(new byte[] {maskOctet0,maskOctet1,maskOctet2,maskOctet3});
		} catch (UnknownHostException e) {
		}
		subnetMask = mask;
	
	}

	/**
	 * Prints both resolved addresses, showing null for any lookup that failed.
	 */
	public static void printAddresses(String[] args) {
		System.out.println(localAddress);
		System.out.println(subnetMask);
	}
    	
}
