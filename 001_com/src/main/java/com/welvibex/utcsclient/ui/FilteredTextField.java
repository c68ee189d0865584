/*
 * Text field that drops typed letters, the listed punctuation and space, and a further colon once
 * the text already holds two. Cut, copy and paste do nothing, so text enters only by typing.
 */
package com.welvibex.utcsclient.ui;

import com.welvibex.utcsclient.text.StringUtils;

import java.awt.event.KeyEvent;

import javax.swing.JTextField;

final class FilteredTextField extends JTextField
{
    private static final long serialVersionUID = 1L;
    private static final String FILTERED_CHARS = "`~!@#$%^&*()_+-=\\|\"';?/>.<, ";
    
    FilteredTextField(int columns)
    {
        super(columns);
    }
    
    @Override
    public void processKeyEvent(KeyEvent e)
    {
        final char keyChar = e.getKeyChar();
        String str = getText();
        
        // Letters typed with Alt held are passed on rather than consumed.
        if ((Character.isLetter(keyChar) && !e.isAltDown()) || (FILTERED_CHARS.indexOf(keyChar) > -1) || (keyChar == ':' && StringUtils.countMatches(str, ":") > 1)) {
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
