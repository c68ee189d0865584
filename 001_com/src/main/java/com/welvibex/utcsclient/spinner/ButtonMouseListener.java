/*
 * Forwards mouse presses and releases on one arrow button to its DayOfWeekEditor, along with that
 * button, so the editor can tell up from down by its action command.
 */
package com.welvibex.utcsclient.spinner;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

class ButtonMouseListener extends MouseAdapter {
   
   final JButton button;
   final DayOfWeekEditor owner;
   
   ButtonMouseListener(final DayOfWeekEditor ctrl, final JButton button) {
      super();
      this.owner = ctrl;
      this.button = button;
   }
   
   @Override
   public void mousePressed(final MouseEvent e) {
      owner.onButtonPressed(button, e);
   }
   
   @Override
   public void mouseReleased(final MouseEvent e) {
      owner.onButtonReleased(button, e);
   }
   
}
