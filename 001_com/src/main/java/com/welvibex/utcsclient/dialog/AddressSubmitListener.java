/*
 * Routes the submit button's click to AddressDialog.submit, which validates input and hides the
 * dialog only when it is valid.
 */
package com.welvibex.utcsclient.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddressSubmitListener implements ActionListener
{
  final AddressDialog dialog;

  AddressSubmitListener(AddressDialog dialog)
  {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e)
  {
    dialog.submit();
  }
}
