package com.welvibex.utcsclient.administrator;

import com.welvibex.utcsclient.administrator.frame.MainFrame;
import com.welvibex.utcsclient.ui.MainApplication;

import java.util.Properties;

/**
 * Entry point for running the administrator client standalone.
 */
public final class MainEntryPoint extends MainApplication
{
    /**
     * The main entry point.
     * Reads company, language, country and brand from the arguments
     * and starts the application.
     */
    public static void main(String[] args)
    {

    	// Language and country are read only when at least three arguments exist; with exactly
    	// two, args[1] is ignored and "en" is used.
    	String company = (args.length > 0) ? args[0] : "LK";
    	String language = (args.length > 2) ? args[1] : "en";
    	String country = (args.length > 2) ? args[2] : "GB";
    	// Brand stays null unless a fourth argument is given.
    	String brand  = (args.length > 3) ? args[3] : null;

    	new MainEntryPoint("administrator", company, language, country, brand);

    }

    /**
     * Constructor.
     * @param mode application mode (e.g. administrator)
     * @param company reference (e.g. LK)
     * @param language ISO language code (e.g. en)
     * @param country ISO country code (e.g. GB)
     * @param brand the brand, may be null
     */
    public MainEntryPoint(String mode, String company, String language, String country, String brand)
    {
        super(mode, company, language, country, brand);
    }

    
    /**
     * Configure the application
     * @param properties the application properties
     */
	@Override
	public void init(Properties properties)
	{
		// The frame is shown before initForms runs, so the forms are filled in after the window is
		// already visible.
		MainFrame mainFrame = new MainFrame();
		initFrame(mainFrame);
		mainFrame.initForms();
	}

}
