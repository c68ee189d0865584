package com.welvibex.utcsclient.administrator.networksettings;

import com.welvibex.files.FileException;

/**
 * Creates various subtypes of IP-Adresses based on one single address.
 * The other three ip-ranges are auto-magically computed.
 */
public final class NetworkConfigurator {
	// this relies on the subnet masks being having consecutive bits set, starting from
	// the first bit or none at all :)
	private static final Ipv4Address[] NETMASKS = new Ipv4Address[3];
	static {
		try {
			// int literals, sign-extended like IpAddress values
			NETMASKS[IpAddress.CLASS_A] = new Ipv4Address(0xFF000000);
			NETMASKS[IpAddress.CLASS_B] = new Ipv4Address(0xFFFF0000);
			NETMASKS[IpAddress.CLASS_C] = new Ipv4Address(0xFFFFFF00);
		}
		catch (final FileException ex) { }
	}

	public static NetworkConfig createConfig(final IpAddress addr) throws FileException {
		final NetworkConfig config = new NetworkConfig();
		config.address = addr;
		// The netmask is chosen purely from the address class, so every class C address gets
		// 255.255.255.0.
		config.netmask = NETMASKS[addr.getClassIndex()];
		
		final long gatewayVal =
			(config.address.getValue() & config.netmask.getValue()) | 0x01L;
		config.gateway = new IpAddress(gatewayVal);

		final long networkVal =
			(config.address.getValue() & config.netmask.getValue());
		config.network = new IpAddress(networkVal);
		
		final long bcVal =
			(config.address.getValue() | (~config.netmask.getValue()));
		config.broadcast = new IpAddress(bcVal);
		return config;
	}
	
	/**
	 * Creates a new network configuration based on the current configuration, if
	 * the given settings are valid. One of the settings may have been changed by the user
	 * at the time of invocation.
	 * @param config Existing settings to get the new values from.
	 * @return A new configuration, suiting all needs.
	 * @throws FileException Some setting is invalid.
	 */
	public static NetworkConfig validateConfig(final NetworkConfig config) throws FileException {
		// This is a shallow copy: address, gateway and netmask are shared, and only network and
		// broadcast are replaced.
		NetworkConfig newConfig = new NetworkConfig(config);

		final long gtwy = config.gateway.getValue() & config.netmask.getValue();
		final long addr = config.address.getValue() & config.netmask.getValue();
		// The gateway must lie in the same network as the address under the current mask.
		if (gtwy != addr) {
			throw new FileException("text.ipaddressvalidator.gateway_out_of_reach",
					new String[] { config.gateway.getAddress() });
		}
		
		final long networkVal =
			(newConfig.address.getValue() & newConfig.netmask.getValue());
		newConfig.network = new IpAddress(networkVal);
		
		final long bcVal =
			(newConfig.address.getValue() | (~newConfig.netmask.getValue()));
		newConfig.broadcast = new IpAddress(bcVal);

		return newConfig;
	}
	
	// just a small test of this class.
	// if no exception is thrown the class should be working fine.
	public static void main(final String args[]) {
		try {
			final IpAddress ip = new IpAddress("172.21.0.21");
			final NetworkConfig config = createConfig(ip);
			System.out.println(config.toString());
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
}
