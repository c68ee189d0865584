/*
 * Treats closing the address dialog's window as a cancel, so the cancelled flag is set before it
 * hides.
 */
package com.welvibex.utcsclient.dialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class AddressDialogWindowListener extends WindowAdapter
{
  final AddressDialog dialog;

  AddressDialogWindowListener(AddressDialog dialog)
  {
    this.dialog = dialog;
  }

  public void windowClosing(WindowEvent e)
  {
    dialog.cancel();
  }
}
