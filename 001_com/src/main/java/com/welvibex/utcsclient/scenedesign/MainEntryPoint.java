package com.welvibex.utcsclient.scenedesign;

import com.welvibex.utcsclient.scenedesign.editor.MainFrame;
import com.welvibex.utcsclient.ui.MainApplication;

import java.util.Properties;

import javax.jnlp.BasicService;
import javax.jnlp.ServiceManager;
import javax.jnlp.UnavailableServiceException;

/**
 * Main Application including webstart support.
 */
public final class MainEntryPoint extends MainApplication {
	/**
	 * Constructor.
	 * @param  application the application name
	 * @param  brand the brand
	 * @param  language the language
	 * @param  country the country
	 * @param  variant the variant
	 */
	public MainEntryPoint(final String application, final String brand,
	        final String language, final String country, final String variant) {
		super(application, brand, language, country, variant);
	}

	/**
	 * Do the application specific initialisation.
	 * @param  properties The startup properties.
	 */
	@Override
	public void init(final Properties properties) {
		// Defaults to offline, so without the JNLP basic service the startup screen is never
		// shown.
		boolean offline = true;
		try {
            // Throws UnavailableServiceException when not launched by Java Web Start; offline then
            // keeps its default.
            offline = ((BasicService) ServiceManager.lookup("javax.jnlp.BasicService")).isOffline();
        } catch (final UnavailableServiceException e) {
            // Not running under JNLP
        }
		// The frame must be registered with the application before its forms are built.
		final MainFrame mainFrame = MainFrame.getInstance();
		initFrame(mainFrame);
		mainFrame.initForms();
        // The startup screen appears only when the JNLP service reports the application is online.
        if (!offline) mainFrame.showStartup();
	}

	/**
	 * Main program.
	 * The command line parameters are (some optional):
	 * <ul>
	 *   <li> brand </li>
	 *   <li> language </li>
	 *   <li> country </li>
	 *   <li> variant </li>
	 * </ul>
	 * @param  args the command line parameters.
	 */
	public static void main(final String[] args) {
		final String application = "scenedesign";
		final String brand = (args.length > 0) ? args[0] : "LK";
		// Language and country are taken only when both are given, so two arguments use "en"/"GB"
		// and drop the second one.
		final String language = (args.length > 2) ? args[1] : "en";
		final String country = (args.length > 2) ? args[2] : "GB";
		// A null variant means the locale has no variant part.
		final String variant = (args.length > 3) ? args[3] : null;
		new MainEntryPoint(application, brand, 
		                   language, country, variant);
	}

}

// End
