/*
 * Plain holder for one interface's address, netmask, gateway, broadcast and network. The copy
 * constructor copies references, so both configs share the same address objects.
 */
package com.welvibex.utcsclient.administrator.networksettings;

/** Container containing network settings for UTCS */
class NetworkConfig {
	public IpAddress address, gateway, broadcast, network;
	public Ipv4Address netmask;
	public NetworkConfig() {}
	public NetworkConfig(final NetworkConfig old) {
		address = old.address;
		gateway = old.gateway;
		broadcast = old.broadcast;
		network = old.network;
		netmask = old.netmask;
	}
	@Override
	public String toString() {
		return address + " - " + netmask
			+ " - " + gateway + " - " + broadcast + " - " + network;
	}
}
