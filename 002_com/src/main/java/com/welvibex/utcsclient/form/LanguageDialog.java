/*
 * Lets the user pick a display language from the locales listed in a properties bundle, and stores
 * the choice in user preferences. During construction the combo box is filled with the locales
 * listed for the current default language and country, and the saved preference is preselected.
 * Pressing OK writes the chosen language and country to user preferences, records the locale and
 * whether it differs from the saved one, and disposes the dialog. Callers read `getSelectedLocale`
 * and `isChanged` afterwards.
 */
package com.welvibex.utcsclient.form;

import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsclient.utility.Messages;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * This dialog allows user to choose display language.
 * 
 */
public final class LanguageDialog extends BaseDialog {

	/**
	 * True only when OK was pressed with a locale whose language or country differs from the
	 * preference stored when the dialog was built.
	 */
	protected boolean changed;
	/**
	 * Stays null until OK is pressed.
	 */
	protected Locale locale;

	/**
	 * Bundle that maps a default locale key such as "en_GB" to the list of locale tokens offered
	 * for it, separated by spaces or semicolons.
	 */
	private final static String languageBundle = "bundles/language.properties";

	public Locale getSelectedLocale() {
		return locale;
	}

	public boolean isChanged() {
		return changed;
	}

	private final JButton okButton = ComponentFactory.createButton("gtext.ok_button");
	private final JComboBox languageBox = ComponentFactory.createComboBox();

	public LanguageDialog(final Frame frame) {
		super(frame);
		// Any failure while building or loading the list is printed, and the dialog is still
		// created, possibly with an empty list.
		try {
			initComponents();
			pack();
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
	}

	private void initComponents() throws Exception {
		setTitle("gtext.change_language");
		setHeader("text.languagedialog.desc", "icon_toolbar_language.gif");

		// The combo box only ever receives `Locale` objects, so the cast holds and each row shows
		// the locale's display name.
		final BasicComboBoxRenderer cellRenderer = new BasicComboBoxRenderer() {
			public Component getListCellRendererComponent(final JList list, final Object value, final int index,
					final boolean isSelected, final boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				setText(((Locale) value).getDisplayName());
				return this;
			}
		};
		languageBox.setRenderer(cellRenderer);

		final FormPanel fp = new FormPanel();
		fp.setBorderTitle("text.languagedialog.select");
		fp.addLabeledRow("text.languagedialog.select_language", languageBox);

		final JPanel panel = new JPanel();
		panel.add(fp);
		setContent(panel);
		addButton(okButton);
		addCancelButton();

		final Properties language = Messages.getInstance().loadProperties(languageBundle);
		final String dlang = Messages.getInstance().getLanguage();
		final String dcountry = Messages.getInstance().getCountry();
		// A missing preference gives "", so `key` becomes "_", no token matches, and the combo
		// keeps its first added item selected.
		final String clang = Messages.getInstance().getUserPreferences().get("language", "");
		final String ccountry = Messages.getInstance().getUserPreferences().get("country", "");
		final String key = clang + "_" + ccountry;

		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				final Locale loc = (Locale) languageBox.getSelectedItem();
				final String lang = loc.getLanguage();
				final String country = loc.getCountry();
				Messages.getInstance().getUserPreferences().put("language", lang);
				Messages.getInstance().getUserPreferences().put("country", country);
				changed = false;
				locale = loc;
				// Compares against the preference captured at build time, not the values written
				// just above, so pressing OK on the unchanged locale shows no warning.
				if (!(clang.equals(lang) && ccountry.equals(country))) {
					changed = true;
					OptionDialog.showWarning(LanguageDialog.this, "gtext.change_language",
							"text.languagedialog.restart_application_notice");
				}
				LanguageDialog.this.dispose();
			}
		});

		// If the current default locale has no entry in the bundle, the combo box stays empty.
		final String def = dlang + "_" + dcountry;
		if (language.containsKey(def)) {
			final String langs = language.getProperty(def);
			final StringTokenizer st = new StringTokenizer(langs, " ;");
			while (st.hasMoreTokens()) {
				final String token = st.nextToken();
				// Each token must contain an underscore: "en_GB" gives language "en" and country
				// "GB".
				final int p = token.indexOf('_');
				final Locale loc = new Locale(token.substring(0, p), token.substring(p + 1));
				languageBox.addItem(loc);
				if (token.equals(key)) {
					languageBox.setSelectedItem(loc);
				}
			}
		}
	}

	/**
	 * Stand-alone launcher that sets an application and locale, prints the locale's display names,
	 * and opens the dialog.
	 */
	public static void main(final String[] args) {
		Messages.getInstance().setApplication("sceneview", "LK");
		Messages.getInstance().setLocale("en", "GB");
		final Locale loc = new Locale("en", "GB");
		System.out.println(loc.toString());
		System.out.println(loc.getDisplayName());
		System.out.println(loc.getDisplayCountry());
		System.out.println(loc.getDisplayLanguage());
		final Frame frame = new Frame();
		new LanguageDialog(frame).show();
	}
}
