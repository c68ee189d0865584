/*
 * Renders each locale in the language combo by its display name, letting the base renderer set
 * colours and selection state first and then replacing the text.
 */
package com.welvibex.utcsclient.dialog;

import java.awt.Component;
import java.util.Locale;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

class LocaleCellRenderer extends BasicComboBoxRenderer
{
    final LanguageDialog dialog;

    LocaleCellRenderer(LanguageDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public Component getListCellRendererComponent(
            JList list, Object val, int index, boolean isSelected,
            boolean cellHasFocus)
    {
        super.getListCellRendererComponent(list, val, index, isSelected, cellHasFocus);
        // Every item must be a Locale; the cast fails on anything else.
        setText(((Locale) val).getDisplayName());
        return this;
    }

}
