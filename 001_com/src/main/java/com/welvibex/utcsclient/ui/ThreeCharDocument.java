/*
 * Plain document that accepts an insertion only if the total length stays at three characters or
 * fewer. A longer insertion is dropped whole, not truncated.
 */
package com.welvibex.utcsclient.ui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document that allows only three characters to be entered.
 */
final class ThreeCharDocument extends PlainDocument {
    
    private static final long serialVersionUID = 1L;

    @Override
    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        if (str != null) {
            // For example, typing into "12" gives three characters and is accepted, while pasting
            // "34" gives four and is ignored.
            if ((getLength() + str.length()) <= 3) {
                super.insertString(offs, str, a);
            }
        }
    }
}
