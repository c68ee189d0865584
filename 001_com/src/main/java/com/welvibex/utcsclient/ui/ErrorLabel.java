package com.welvibex.utcsclient.ui;

import javax.swing.JLabel;

/**
 * A label for error messages: every text is shown as HTML, so long messages wrap.
 */
final class ErrorLabel extends JLabel
{
    private static final long serialVersionUID = 1L;

    ErrorLabel(String text)
    {
        // JLabel's constructor calls setText, so the constructor text is wrapped in HTML too.
        super(text);
    }

    @Override
    public void setText(String text)
    {
        super.setText("<html>" + text + "</html>");
    }
}
