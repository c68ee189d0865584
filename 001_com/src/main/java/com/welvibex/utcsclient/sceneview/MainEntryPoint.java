/*
 * Starts the sceneview application. main reads the brand, locale and variant from the command line
 * and builds the entry point; init then installs the main frame and builds its forms.
 */
package com.welvibex.utcsclient.sceneview;

import com.welvibex.utcsclient.sceneview.mainframe.MainFrame;
import com.welvibex.utcsclient.ui.MainApplication;

import java.util.Properties;

public final class MainEntryPoint extends MainApplication {

    /**
     *  The main program for the MainEntryPoint class
     *
     * @param  args  The command line arguments
     */
    public static void main(String[] args) {
        String brand = "LK";
        String language = "en";
        String country = "GB";
        String variant = null;
        // Language and country are taken only as a pair, so with two arguments only the brand
        // changes. For example, args LK da DK give brand LK with language da and country DK.
        if (args.length > 0) {
            brand = args[0];
        }
        if (args.length > 2) {
            language = args[1];
            country = args[2];
        }
        if (args.length > 3) {
            variant = args[3];
        }

        try {
            new MainEntryPoint("sceneview", brand, language, country, variant);
        } catch (Throwable thr) {
            System.out.println("Hello from exception...");
            thr.printStackTrace();
        }
    }

    /**
     *  Constructor for the MainEntryPoint object
     */
    public MainEntryPoint(String application, String brand, String language, String languageCode,
            String languageCountryVariantString) {
        super(application, brand, language, languageCode, languageCountryVariantString);
    }

    @Override
    public void init(Properties settings) {

        // The frame is installed before its forms are built.
        initFrame(MainFrame.getInstance());
        MainFrame.getInstance().initForms();
    }

}
