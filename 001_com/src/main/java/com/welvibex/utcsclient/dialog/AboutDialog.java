package com.welvibex.utcsclient.dialog;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JLabel;

import com.welvibex.utcsclient.dispatch.ConnectionManager;
import com.welvibex.utcsclient.ui.AppVersion;
import com.welvibex.utcsclient.ui.ComponentFactory;
import com.welvibex.utcsclient.ui.ResourceManager;

/**
 * About dialog showing application name, copyright, web link, version and connection status.
 */
public final class AboutDialog extends BaseDialog
{
    /**
     * Created before buildContent adds it to the form, so show() can update it without rebuilding
     * anything.
     */
    private JLabel statusLabel;

    public AboutDialog(Frame parent)
    {
        super(parent);
        this.statusLabel = ComponentFactory.createBoldLabel("");

        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        // A failure while building is only printed, and the constructor still returns, possibly
        // with a partly built, unpacked dialog.
        try
        {
            buildContent();
            pack();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void show()
    {
        boolean connected = ConnectionManager.getInstance().isConnected();
        String key = connected ? "gtext.connected" : "gtext.disconnected";

        statusLabel.setText(key);
        super.show();
    }

    private void buildContent()
    {
        setTitle("atext.aboutdialog.title");
        setHeader("atext.aboutdialog.desc", "icon_toolbar_about2-big.png");

        String version = "Version " + AppVersion.getInstance().getVersion();

        FormPanel content = new FormPanel();
        content.addValueRow(ComponentFactory.createBoldLabel("atext.appname"));
        content.addValueRow(ComponentFactory.createBoldLabel(ResourceManager.getInstance()
                                                                            .getText("text.copyright")));

        JLabel l = ComponentFactory.createBoldLabel("text.www");
        // Reads back whatever text the factory gave the label, so the HTML below puts that text in
        // front of the link.
        String s = l.getText();

        String url = ResourceManager.getInstance().getText("text.wwwlink");
        l.setText("<html>" + s + " <a href=\"" + url + "\">" + url + "</a></html>");
        l.addMouseListener(new LinkMouseListener(this, url));

        content.addValueRow(l);
        content.addValueRow(ComponentFactory.createBoldLabel(version));
        content.addValueRow(statusLabel);
        content.setOpaque(false);
        this.contentPane.add(content, BorderLayout.CENTER);
    }
}
