/*
 * Opens the stored web address with Browser.open as soon as the mouse is pressed anywhere on the
 * About dialog's link label.
 */
package com.welvibex.utcsclient.dialog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.welvibex.utcsclient.ui.Browser;

class LinkMouseListener extends MouseAdapter
{
    final String url;

    final AboutDialog owner;

    LinkMouseListener(AboutDialog owner, String url)
    {
        this.owner = owner;
        this.url = url;
    }

    public void mousePressed(MouseEvent e)
    {
        Browser.open(this.url);
    }
}
