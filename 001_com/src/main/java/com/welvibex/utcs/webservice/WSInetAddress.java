package com.welvibex.utcs.webservice;

import java.io.Serializable;
import java.net.InetAddress;

/**
 * An IPv4 address packed into an int, most significant octet first (192.168.0.1 is 0xC0A80001).
 */
public class WSInetAddress implements Serializable {
    private int m_ipAddress;

    public WSInetAddress() {
    }

    public WSInetAddress(InetAddress address) {
        byte[] octets = address.getAddress();
        for (int i = 0; i < 4; i++) {
            // & 0xFF keeps a byte such as 0xC0 (-64) from sign-extending. The shift moves the
            // earlier octets up eight bits.
            m_ipAddress = (m_ipAddress << 8) | (octets[i] & 0xFF);
        }
    }

    public int getIpAddress() {
        return m_ipAddress;
    }

    public void setIpAddress(int ipAddress) {
        m_ipAddress = ipAddress;
    }
}
