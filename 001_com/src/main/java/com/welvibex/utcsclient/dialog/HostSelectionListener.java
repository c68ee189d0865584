/*
 * Reacts to selection changes in the login dialog's host combo. It switches the dialog between its
 * USB, manual and saved-host modes and fills the user and password fields to match. When the
 * manual entry is deselected, the typed user and encoded password are first stored back into that
 * entry, so reselecting it restores them. Choosing the enter-address item opens the address
 * dialog; on confirm the entered host is selected, and on cancel the combo returns to the previous
 * index.
 */
package com.welvibex.utcsclient.dialog;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class HostSelectionListener implements ItemListener
{
    /**
     * Combo index of the last handled selection, used to restore the combo when the address dialog
     * is cancelled; starts at 0, the first row.
     */
    int lastIndex;
    final LoginDialog dialog;

    HostSelectionListener(LoginDialog parent)
    {
        this.dialog = parent;
        this.lastIndex = 0;
    }

    public void itemStateChanged(ItemEvent e)
    {
        // Events fired while the dialog rebuilds its list are ignored, so removing and re-adding
        // rows doesn't change the mode or overwrite the fields.
        if (dialog.updatingList)
        {
            return;
        }

        if (ItemEvent.DESELECTED == e.getStateChange())
        {
            final Object item = e.getItem();
            // Identity check: only the dialog's single manual-entry object keeps the typed
            // credentials.
            if (dialog.manualHost == item)
            {
                dialog.manualHost.name = dialog.usernameField.getText();
                dialog.manualHost.description = dialog.encodeSavedPassword(new String(dialog.passwordField.getPassword()));
            }

        }
        else
        {
            if (ItemEvent.SELECTED == e.getStateChange())
            {
                dialog.loginButton.setEnabled(true);
                dialog.usernameField.setEnabled(true);
                dialog.passwordField.setEnabled(true);

                final Object selected = dialog.hostModel.getSelectedItem();

                // USB forces the fixed admin user with an empty, disabled password and clears
                // auto-login.
                if (dialog.usbItem.equals(selected))
                {
                    dialog.usernameField.setText("admin");
                    dialog.passwordField.setText("");
                    dialog.usernameField.setEnabled(false);
                    dialog.passwordField.setEnabled(false);
                    dialog.autoLoginBox.setSelected(false);
                    dialog.mode = LoginDialog.MODE_USB;
                }
                else
                {
                    if (dialog.manualHost == selected)
                    {
                        dialog.mode = LoginDialog.MODE_MANUAL;
                        dialog.fillFields(dialog.manualHost);
                    }
                    else
                    {
                        if (dialog.enterAddressItem.equals(selected))
                        {
                            if (dialog.commitEditedHost())
                            {
                                // On confirm, the entered host and port are looked up among saved
                                // hosts so their credentials are reused; otherwise a fresh admin
                                // entry with no password is used.
                                final ServerAddress h = dialog.findHost(dialog.hostAddress, dialog.port);
                                dialog.selectHost(dialog.hostAddress, dialog.port);
                                dialog.fillFields(h);
                            }
                            else
                            {
                                // Reverting the index fires another SELECTED event for the earlier
                                // row, which refills the fields for it.
                                dialog.hostCombo.setSelectedIndex(lastIndex);
                            }

                        }
                        else
                        {
                            if (LoginDialog.SEPARATOR_ITEM == selected)
                            {
                                // The separator row is not a host, so login is disabled while it
                                // is selected.
                                dialog.loginButton.setEnabled(false);
                            }
                            else
                            {
                                if (!(selected instanceof ServerAddress))
                                {
                                    dialog.loginButton.setEnabled(false);
                                }

                                final ServerAddress server = (ServerAddress)selected;
                                dialog.fillFields(server);
                                dialog.mode = LoginDialog.MODE_SAVED;

                            }
                        }
                    }
                }
                // Recorded after every handled selection, including the nested one triggered by
                // reverting.
                lastIndex = dialog.hostCombo.getSelectedIndex();
            }
        }
    }
}
