/*
 * Offers a combo of the locales configured for the current brand and variant, preselecting the one
 * stored in the brand preferences. The OK listener is built with the stored language and country.
 * It writes the choice back and sets the selected locale and the restart flag, which callers read
 * after the dialog closes. If OK is never pressed, both stay at null and false.
 */
package com.welvibex.utcsclient.dialog;

import java.awt.Frame;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import com.welvibex.utcsclient.ui.ComponentFactory;
import com.welvibex.utcsclient.ui.ResourceManager;

/**
 * This dialogue allows a user to change the language used by the application
 *
 */
public final class LanguageDialog extends BaseDialog
{

    /**
     * Set by the OK listener, true only when the chosen locale differs from the stored one.
     */
    protected boolean restartRequired;
    private static final String BUNDLE_PATH = "bundles/language.properties";

    private final JButton okButton = ComponentFactory.createButton("gtext.ok_button");

    final JComboBox languageCombo = ComponentFactory.createComboBox();

    protected Locale selectedLocale;

    public LanguageDialog(Frame owner)
    {
        super(owner);

        try
        {
            initLayout();
            pack();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public Locale getSelectedLocale()
    {
        return selectedLocale;
    }

    public boolean isRestartRequired()
    {
        return restartRequired;
    }

    private void initLayout()
    {
        setTitle("gtext.change_language");
        setHeader("text.languagedialog.desc", "icon_toolbar_language.gif");

        languageCombo.setRenderer(new LocaleCellRenderer(this));

        FormPanel form = new FormPanel();
        form.setTitledBorder("text.languagedialog.select");

        form.addLabeledRow("text.languagedialog.select_language", languageCombo);

        final JPanel pane = new JPanel();
        pane.add(form);

        addContent(pane);
        addButton(okButton);
        addCancelButton();

        final Properties languages = ResourceManager.getInstance().loadProperties(BUNDLE_PATH);
        final String brand = ResourceManager.getInstance().getBrand();
        final String variant = ResourceManager.getInstance().getVariant();
        final String language = ResourceManager.getInstance().getBrandPrefs().get("language", "");
        final String country = ResourceManager.getInstance().getBrandPrefs().get("country", "");
        // Matches the token form used in the bundle list, e.g. language en and country GB give
        // en_GB.
        final String locale = language + "_" + country;

        okButton.addActionListener(new LanguageOkListener(this, language, country));

        // The properties file is keyed by brand_variant; its value lists locales such as en_GB
        // separated by spaces or semicolons.
        String key = brand + "_" + variant;

        if (languages.containsKey(key))
        {
            final String lxc = languages.getProperty(key);
            final StringTokenizer l = new StringTokenizer(lxc, " ;");
            while (l.hasMoreTokens())
            {
                String current = l.nextToken();
                int separator = current.indexOf('_');
                // Each token is split at its first underscore, so en_GB gives language en and
                // country GB; a token without one makes substring throw, and the constructor's
                // catch prints it.
                Locale lng = new Locale(current.substring(0, separator), current.substring(separator + 1));
                languageCombo.addItem(lng);
                // Only the entry equal to the stored language_country is preselected; otherwise
                // the combo keeps its default selection.
                if (current.equals(locale))
                {
                    languageCombo.setSelectedItem(lng);
                }
            }
        }
    }

/**
 * Standalone preview: sets a brand and locale, prints how an en_GB locale displays, then shows the
 * dialog on a bare frame.
 */
public static void main(String[] args)
{
    ResourceManager.getInstance().setBrand("sceneview", "LK");
    ResourceManager.getInstance().setLocale("en", "GB");
    Locale locale = new Locale("en", "GB");
    System.out.println(locale.toString());
    System.out.println(locale.getDisplayName());
    System.out.println(locale.getDisplayCountry());
    System.out.println(locale.getDisplayLanguage());
    Frame frame = new Frame();

    LanguageDialog languageDialog = new LanguageDialog(frame);
    languageDialog.show();
}

}
