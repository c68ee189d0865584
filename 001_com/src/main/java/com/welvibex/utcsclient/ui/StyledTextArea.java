package com.welvibex.utcsclient.ui;

import javax.swing.JTextArea;
import javax.swing.LookAndFeel;

/**
 * A read-only, word-wrapping text area that looks like a label.
 */
final class StyledTextArea extends JTextArea
{
    private static final long serialVersionUID = 1L;

    StyledTextArea(String text, int rows, int columns)
    {
        super(text, rows, columns);
    }

    /**
     * The settings are reapplied here because a look-and-feel switch reinstalls the UI defaults.
     */
    @Override
    public void updateUI()
    {
        // super.updateUI() runs first, since the defaults it installs would undo the settings
        // below. JTextArea's constructor calls updateUI, so they apply from the start.
        super.updateUI();
        setLineWrap(true);
        setWrapStyleWord(true);
        // With no highlighter, selected text shows no highlight.
        setHighlighter(null);
        setEditable(false);
        LookAndFeel.installBorder(this, "Label.border");
        LookAndFeel.installColorsAndFont(this, "Label.background", "Label.foreground", "Label.font");
    }
}
