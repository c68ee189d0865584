/*
 * Wraps one scanned wireless cell for the network combo box and shows its SSID with any security
 * and encryption suffix. Equality and hashing use only that label, which lets scanNetworks drop
 * duplicate cells.
 */
package com.welvibex.utcsclient.administrator.networksettings;

import com.welvibex.utcs.webservice.WSWLanCell;

public class NetworkItem
{
    WSWLanCell cell;
    String label;
    final WifiSettingsDialog owner;

    public NetworkItem(WifiSettingsDialog d, WSWLanCell c)
    {
        owner = d;
        cell = c;
        label = cell.ssid;
        // Example: SSID Lab with security WPA-PSK and an empty encryption type gives Lab
        // (WPA-PSK); with security NONE the label is just Lab.
        if (isSecured())
        {
            label += " (" + cell.securityType;
            if (cell.encryptionType != null &&
                cell.encryptionType.length() > 0)
            {
                label += "/" + cell.encryptionType;
            }
            label += ")";
        }
    }

    public String toString()
    {
        return label;
    }

    public int hashCode()
    {
        return label.hashCode();
    }

    public boolean equals(Object o)
    {
        if (o instanceof NetworkItem)
        {
            return label.equals(((NetworkItem) o).label);
        }
        return false;
    }

    public boolean hasNoSsid()
    {
        return cell.ssid == null || cell.ssid.length() == 0;
    }

    public boolean isSecured()
    {
        return cell.securityType != null &&
               !"NONE".equals(cell.securityType) &&
               cell.securityType.length() > 0;
    }
}
