package com.welvibex.utcsclient.ui;

import java.awt.event.KeyEvent;

import javax.swing.JTextField;

/**
 * A text field for numbers: letters (without Alt) and punctuation are blocked, and the clipboard
 * is disabled so the filter cannot be bypassed.
 */
final class NumericTextField extends JTextField
{
    private static final long serialVersionUID = 1L;
    private static final String FILTERED_CHARS = "`~!@#$%^&*()_+-=\\|\"':;?/>.<, ";

    NumericTextField(int columns)
    {
        super(columns);
    }

    @Override
    public void processKeyEvent(KeyEvent e)
    {
        final char keyChar = e.getKeyChar();
        // '-', '.' and ',' are blocked as well, so no sign or decimal point can be typed.
        // Alt+letter passes, and keys with no character, like arrows, are never blocked.
        if ((Character.isLetter(keyChar) && !e.isAltDown()) || (FILTERED_CHARS.indexOf(keyChar) > -1)) {
            e.consume();
        } else {
            super.processKeyEvent(e);
        }
    }

    @Override
    public void cut() {}
    @Override
    public void copy() {}
    @Override
    public void paste() {}
}
