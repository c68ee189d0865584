/*
 * Plain document that accepts an insertion only if the total length stays at five characters or
 * fewer. A longer insertion is dropped whole, not truncated.
 */
package com.welvibex.utcsclient.ui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document that allows only five characters to be entered.
 */
final class FiveCharDocument extends PlainDocument {
    
    private static final long serialVersionUID = 1L;

    @Override
    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        if (str != null) {
            // For example, inserting "ab" into "abcd" makes six characters, so nothing is
            // inserted.
            if ((getLength() + str.length()) <= 5) {
                super.insertString(offs, str, a);
            }
        }
    }
}
