/*
 * Validates the gateway field when it loses focus for good. The text is parsed, stored in the
 * dialog's networkConfig, required to be a host address and rewritten with the parsed address's
 * getAddress text. Any FileException appears as an error dialog over the given component.
 */
package com.welvibex.utcsclient.administrator.networksettings;

import com.welvibex.files.FileException;
import com.welvibex.utcsclient.dialog.MessageDialog;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class WifiGatewayFocusListener
    extends FocusAdapter
{
    final WifiSettingsDialog owner;
    final Component component;

    WifiGatewayFocusListener(WifiSettingsDialog d, Component c)
    {
        this.owner = d;
        this.component = c;
    }

    public void focusLost(FocusEvent e)
    {
        // Temporary focus losses, a null opposite component and moves to Cancel skip the check, so
        // the user can abandon the form without an error.
        if (!e.isTemporary() &&
            e.getOppositeComponent() != null &&
            !e.getOppositeComponent().equals(owner.cancelButton))
        {
            try
            {
                // The parsed value is stored before the host check, so it stays in networkConfig
                // even when that check throws.
                owner.networkConfig.gateway =
                    new IpAddress(owner.gatewayField.getText());

                if (!owner.networkConfig.gateway.isHost())
                {
                    throw new FileException("text.invalid_host_address");
                }
                owner.gatewayField.setText(
                    owner.networkConfig.gateway.getAddress());
            }
            catch (FileException ex)
            {
                MessageDialog.showError(component, ex);
            }
        }
    }
}
