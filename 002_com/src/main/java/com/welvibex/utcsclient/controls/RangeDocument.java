/*
 * Backs a Swing text component with range and sign settings. While enabled is true, each insertion
 * goes to the base document; otherwise the whole text is cleared and the input is dropped. If the
 * base insert or remove throws, the user hears a beep and sees an error dialog with a localized
 * "illegal value" message.
 */
package com.welvibex.utcsclient.controls;

import java.awt.Toolkit;

import javax.swing.JOptionPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import com.welvibex.utcsclient.utility.Messages;

public class RangeDocument extends PlainDocument {

    private int maxValue;
    private int minValue;
    private boolean enabled = true;
    private boolean allowNegative;


    public RangeDocument() {
    }


    /**
     * Takes max before min, the reverse of setRange's parameter order.
     */
    public RangeDocument(int maxValue, int minValue, boolean allowNegative) {
        this.maxValue = maxValue;
        this.minValue = minValue;
        this.allowNegative = allowNegative;
    }


    public void insertString(int offset, String input, AttributeSet attributes) throws BadLocationException {

        // A null insertion is ignored without changing the document.
        if(input == null)
            return;

        int len = this.getLength();
        String result;

        // Builds the text as it would read after the insert, e.g. "12" with "5" at offset 1 gives
        // "152".
        if(len == 0){
            result = input;
        }else{
            String original = getText (0, len);
            StringBuffer buffer = new StringBuffer (original);
            buffer.insert (offset, input);
            result = buffer.toString();
        }

        try {

            if(enabled){
                super.insertString(offset, input, attributes);
            }else{
                super.remove(0, this.getLength());
            }

        }catch(Exception ex){
            // Only the inserted fragment is shown, not the full text.
            showIllegalValue(input);
        }
    }


    public void remove (int offset, int length) throws BadLocationException {

        int len = this.getLength();
        String original = getText (0, len);

        // Text left once the span is cut out, e.g. "1234" with offset 1 and length 2 gives "14".
        String left = original.substring (0, offset);
        String right = original.substring (length + offset, len);
        String result = new StringBuffer ().append (left).append (right).toString();

        try {
            super.remove(offset, length);
        }catch(Exception ex){
            // Unlike insertString, the dialog shows the whole text as it was before the removal.
            showIllegalValue(original);
        }
    }


    protected void setRange (int min, int max){
        minValue = min;
        maxValue = max;
    }


    private void showIllegalValue(String input){
        Toolkit.getDefaultToolkit().beep();

        // A null parent centers the dialog on the screen; the message text comes from the Messages
        // singleton.
        JOptionPane.showMessageDialog(null, "" + input + "\n" + Messages.getInstance().getString("gtext.illegal_value") + "!", "Message", JOptionPane.ERROR_MESSAGE);
    }
}
