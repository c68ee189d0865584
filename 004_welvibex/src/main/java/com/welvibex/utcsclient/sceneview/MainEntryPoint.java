/*
 * Launches the sceneview client: main turns optional command-line arguments into theme, language,
 * country and host name, using defaults where they are missing, and constructs the application,
 * printing the stack trace of anything thrown. initialize sets the MainFrame singleton as the main
 * frame and only then asks it to build its forms.
 */
package com.welvibex.utcsclient.sceneview;

import com.welvibex.utcsclient.sceneview.form.MainFrame;
import com.welvibex.utcsclient.utility.AppBase;

import java.util.Properties;

public final class MainEntryPoint extends AppBase {

	public static void main(String args[])
	{
        String theme = (args.length > 0) ? args[0] : "LK";
        // Language and country are both read only when at least three arguments are given; with
        // one or two arguments, "en" and "GB" are used.
        String lang = (args.length > 2) ? args[1] : "en";
        String country = (args.length > 2) ? args[2] : "GB";
        String hostName = (args.length > 3) ? args[3] : null;
        
        try
        {
            new MainEntryPoint("sceneview", theme, lang, country, hostName);
            
        } catch (Throwable e)
        {
            System.out.println("Hello from exception...");
            e.printStackTrace();
        }
	}
	
    public MainEntryPoint(String modulePrefix, String theme, 
    		String lang, String country, String hostname)
    {
    	super(modulePrefix, theme, lang, country, hostname);
    }

	public void initialize(Properties props)
	{
        setMainFrame(MainFrame.getInstance());
        MainFrame.getInstance().initForms();
    }
	
	
	
}
