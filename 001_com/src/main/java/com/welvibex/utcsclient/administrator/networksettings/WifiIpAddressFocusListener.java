/*
 * Validates the IP address field when it loses focus for good. The text is parsed, stored in
 * networkConfig.address, required to be a host address and rewritten with its getAddress text. A
 * FileException from parsing or from the host check appears as an error dialog over the given
 * component.
 */
package com.welvibex.utcsclient.administrator.networksettings;

import com.welvibex.files.FileException;
import com.welvibex.utcsclient.dialog.MessageDialog;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class WifiIpAddressFocusListener
    extends FocusAdapter
{
    final WifiSettingsDialog owner;
    final Component component;

    WifiIpAddressFocusListener(WifiSettingsDialog d, Component c)
    {
        this.owner = d;
        this.component = c;
    }

    public void focusLost(FocusEvent e)
    {
        // Temporary losses, a null opposite component and moves to Cancel skip validation, so the
        // form can still be cancelled while this field holds bad text.
        if (!e.isTemporary() &&
            e.getOppositeComponent() != null &&
            !e.getOppositeComponent().equals(owner.cancelButton))
        {
            try
            {
                owner.networkConfig.address =
                    new IpAddress(owner.ipAddressField.getText());
                if (!owner.networkConfig.address.isHost())
                {
                    throw new FileException("text.invalid_host_address");
                }
                owner.ipAddressField.setText(
                    owner.networkConfig.address.getAddress());
            }
            catch (FileException ex)
            {
                MessageDialog.showError(component, ex);
            }
        }
    }
}
