package com.welvibex.utcsclient.ui;

import java.awt.Desktop;
import java.net.URI;

/**
 * Opens a web address in the desktop's default browser.
 */
public final class Browser
{
    private Browser()
    {
    }

    /**
     * A failure (no desktop browser, malformed address) is only printed.
     */
    public static void open(String url)
    {
        try {
            // Desktop.getDesktop() itself throws where desktop browsing is unsupported; the broad
            // catch covers that too.
            Desktop.getDesktop().browse(new URI(url));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
