package com.welvibex.utcsclient.treeview;

import com.welvibex.utcsclient.treeview.form.MainFrame;
import com.welvibex.utcsclient.utility.AppBase;

import java.util.Properties;

/**
 * Main entry point.
 */
public final class MainEntryPoint extends AppBase {

	/** Start new application */
	public static void main(String[] args) {
		// Read application parameters
		String customer = args.length > 0 ? args[0] : "LK"; // Parameter #0;

		// The language is read only when a country is also given; with exactly two arguments,
		// args[1] is ignored and "en" is used.
		String language = args.length > 2 ? args[1] : "en"; // Parameter #1 (opt.)
		String country = args.length > 2 ? args[2] : "GB"; // Parameter #2 (opt.)
		// The variant stays null unless a fourth argument is given.
		String variant = args.length > 3 ? args[3] : null; // Parameter #3 (opt.)

		new MainEntryPoint("treeview", customer, language, country, variant);
	}

	/** Constructor. Passes arguments on the AppBase-constructor. */
	public MainEntryPoint(String applicationName, String customer,
			String language, String country, String variant) {
		super(applicationName, customer, language, country, variant);
	}

	/** Perform application specific initialization here */
	public void initApplication(final Properties serverProperties) {
		// The frame is registered with the base class before its forms are initialized.
		MainFrame applicationMainFrame = MainFrame.getInstance();
		setMainFrame(applicationMainFrame);

		applicationMainFrame.initForms();
	}

}
