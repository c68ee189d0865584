/*
 * Starts the tree-view client. Command-line arguments fill brand, language, country and variant by
 * position, with defaults for any left out. The launcher hands them to MainApplication. init then
 * obtains the tree-view MainFrame singleton, lets the base class set it up, and creates its forms.
 */
package com.welvibex.utcsclient.treeview;

import com.welvibex.utcsclient.treeview.dataline.MainFrame;
import com.welvibex.utcsclient.ui.MainApplication;

import java.util.Properties;

public final class MainEntryPoint extends MainApplication {

    public static void main(String[] args) {
        // Missing arguments default by position. For example, args {"XY", "da"} give brand XY,
        // language da, country GB and a null variant.
        String brand = args.length > 0 ? args[0] : "LK";
        String language = args.length > 1 ? args[1] : "en";
        String country = args.length > 2 ? args[2] : "GB";
        String variant = args.length > 3 ? args[3] : null;

        new MainEntryPoint("treeview", brand, language, country, variant);
    }

    public MainEntryPoint(String appName, String brand, String language, String country, String variant) {
        super(appName, brand, language, country, variant);
    }

    @Override
    public void init(Properties preferences) {
        MainFrame mainFrame = MainFrame.getInstance();
        initFrame(mainFrame);
        // Runs after initFrame, and creates the dialogs and tree panel that connect and logout
        // later depend on.
        mainFrame.initializeForms();
    }
}
