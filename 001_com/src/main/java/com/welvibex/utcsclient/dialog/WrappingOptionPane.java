package com.welvibex.utcsclient.dialog;

import javax.swing.JOptionPane;

/**
 * Option pane that holds a reference to its MessageDialog and limits message line length.
 */
class WrappingOptionPane extends JOptionPane {

  final MessageDialog owner;

  WrappingOptionPane(MessageDialog owner) {
    super();

    this.owner = owner;
  }
  /**
   * Wraps the message at 60 characters per line.
   * @return the maximum number of characters per line
   */
  @Override
  public int getMaxCharactersPerLineCount() {
    // Swing breaks long string messages at this many characters.
    return 60;
  }
}
