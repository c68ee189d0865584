package com.welvibex.utcsclient.spinner;

import java.awt.Toolkit;

import javax.swing.JOptionPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import com.welvibex.utcsclient.ui.ResourceManager;

/**
 * Class extending PlainDocument to allow filtering of characters fed into the document.
 */

public class RestrictedDocument extends PlainDocument
{

    /**
     * Limits are stored but not checked during insert or remove.
     */
    private int maxLength;
    private int minLength;
    /**
     * Always true here, so the clear-document branch of insertString is never taken.
     */
    private boolean accepting = true;
    private boolean strict;

    public RestrictedDocument()
    {
    }

    /**
     * Creates a document with the given length limits and strict mode.
     */
    public RestrictedDocument(int max, int min, boolean isStrict)
    {
        maxLength = max;
        minLength = min;
        strict = isStrict;
    }

    /**
     * Overcharge de la méthode insertString
     */
    @Override
    public void insertString(int offset, String str, AttributeSet attribut_set) throws BadLocationException
    {
        // A null insert is silently ignored.
        if (str == null)
        {
            return;
        }

        String s;

        // Gets the current number of characters of this document
        int var = getLength();
        // If current length of document is zero
        if (var == 0)// the string to be inserted is str.
        {
            // The combined string s is built but never used to accept or reject the insert.
            s = str;
        } else// Else the string to be inserted is the string before the offset,
        // string to be inserted and finally the string after the offset.
        {
            // récupère le texte du document qui n'est pas vide.
            String tmp_string = getText(0, var);
            StringBuffer tmp_buffer = new StringBuffer(tmp_string);
            // Insert le texte dans le StringBufer à la position offset
            tmp_buffer.insert(offset, str);
            s = tmp_buffer.toString();
        }

        // affiche une erreur si l'insertion échoue.
        try
        {
            if (accepting)
            {
                super.insertString(offset, str, attribut_set);

            } else
            {
                // When not accepting, the whole document is cleared instead of inserting.
                super.remove(0, getLength());
            }
        } catch (Exception ble)
        {
            // Failures are reported with a beep and dialog, not rethrown to the caller.
            showError(str);
        }
    }

    /**
     * Overridden the remove method in class javax.swing.text.PlainDocument.
     */
    @Override
    public void remove(int offset, int len) throws BadLocationException
    {
        // Récupérer la longueur du document
        int var = getLength();
        // Récupérer le texte du document
        String tmp_string = getText(0, var);
        // Récupère les parties de la chaines avant la position de l'utilisateur.
        String s1 = tmp_string.substring(0, offset);
        // Récupère la partie de la chaine après la position de suppression.
        String s2 = tmp_string.substring(len + offset, var);
        // Construit une chaine résultante.
        String s = s1 + s2;

        // affiche une erreur si la suppression échoue.
        try
        {
            super.remove(offset, len);
        } catch (Exception ble)
        {
            showError(tmp_string);
        }
    }

    /**
     * Allows subclasses to change the stored limits after construction.
     */
    protected void setLimits(int min, int max)
    {
        minLength = min;
        maxLength = max;
    }

    private void showError(String inString)
    {
        Toolkit.getDefaultToolkit().beep();
        // The dialog shows the offending text followed by the localized illegal-value message.
        JOptionPane.showMessageDialog(null,
                new StringBuffer().append(inString).append("\n").append(ResourceManager.getInstance().getText("gtext.illegal_value")).append("!").toString(),
                "Message", JOptionPane.ERROR_MESSAGE);
    }

}
