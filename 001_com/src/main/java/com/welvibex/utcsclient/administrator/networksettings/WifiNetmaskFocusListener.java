/*
 * Validates the netmask field when it loses focus for good. The text is parsed as an Ipv4Address,
 * stored in networkConfig.netmask and rewritten with its getAddress text. There is no host check
 * here; a parse FileException appears as an error dialog over the given component.
 */
package com.welvibex.utcsclient.administrator.networksettings;

import com.welvibex.files.FileException;
import com.welvibex.utcsclient.dialog.MessageDialog;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class WifiNetmaskFocusListener
    extends FocusAdapter
{
    final WifiSettingsDialog owner;
    final Component component;

    WifiNetmaskFocusListener(WifiSettingsDialog d, Component c)
    {
        this.owner = d;
        this.component = c;
    }

    public void focusLost(FocusEvent e)
    {
        // The same skip rule as the other address fields applies: temporary losses, a null
        // opposite component or focus moving to Cancel.
        if (!e.isTemporary() &&
            e.getOppositeComponent() != null &&
            !e.getOppositeComponent().equals(owner.cancelButton))
        {
            try
            {
                owner.networkConfig.netmask =
                    new Ipv4Address(owner.netmaskField.getText());
                owner.netmaskField.setText(
                    owner.networkConfig.netmask.getAddress());
            }
            catch (FileException ex)
            {
                MessageDialog.showError(component, ex);
            }
        }
    }
}
