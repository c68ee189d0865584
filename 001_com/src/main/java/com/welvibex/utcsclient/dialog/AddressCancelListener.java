/*
 * Routes the cancel button's click to AddressDialog.cancel, which marks the dialog cancelled and
 * hides it.
 */
package com.welvibex.utcsclient.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddressCancelListener implements ActionListener
{
  final AddressDialog dialog;

  AddressCancelListener(AddressDialog dialog)
  {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e)
  {
    dialog.cancel();
  }
}
