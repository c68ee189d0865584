/*
 * Handles OK in the language dialog by storing the chosen locale's language and country in the
 * brand preferences and recording the locale on the dialog. If the choice differs from the values
 * captured when the dialog was built, it flags a restart and tells the user before closing.
 */
package com.welvibex.utcsclient.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import com.welvibex.utcsclient.ui.ResourceManager;

class LanguageOkListener implements ActionListener
{
    final String oldLanguage;
    final String oldCountry;
    final LanguageDialog dialog;

    LanguageOkListener(LanguageDialog parent, String language, String country)
    {
        this.dialog = parent;
        this.oldLanguage = language;
        this.oldCountry = country;
    }

    public void actionPerformed(ActionEvent ae)
    {
        Locale selected = (Locale) dialog.languageCombo.getSelectedItem();
        String selectedLanguage = selected.getLanguage();
        String selectedCountry = selected.getCountry();

        ResourceManager.getInstance().getBrandPrefs().put("language", selectedLanguage);
        ResourceManager.getInstance().getBrandPrefs().put("country", selectedCountry);
        dialog.restartRequired = false;
        dialog.selectedLocale = selected;
        // Compares against the values read at layout time, not the preferences, which were just
        // overwritten above.
        if (!oldLanguage.equals(selectedLanguage) || !oldCountry.equals(selectedCountry))
        {
            dialog.restartRequired = true;
            MessageDialog.showInformation(
                    dialog,
                    "gtext.change_language",
                    "text.languagedialog.restart_application_notice");
        }
        dialog.dispose();
    }
}
