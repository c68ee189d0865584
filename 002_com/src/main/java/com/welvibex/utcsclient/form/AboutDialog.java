package com.welvibex.utcsclient.form;

import com.welvibex.utcsclient.connector.ConnectionManager;
import com.welvibex.utcsclient.utility.BrowserLauncher;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsclient.utility.Messages;
import com.welvibex.utcsclient.utility.VersionInfo;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

public final class AboutDialog extends BaseDialog
{
    /**
     * This label is a field because show rewrites its text on every display.
     */
    private JLabel connectionStatusLabel = ComponentFactory.createTextLabel("");

    public AboutDialog(Frame parentFrame)
    {
        super(parentFrame);

        this.enableEvents(AWTEvent.WINDOW_EVENT_MASK);

        try
        {
            // If building fails, the exception is only printed, pack is skipped, and the dialog
            // keeps whatever content was already added.
            buildContent();
            pack();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Updates the connection status text before showing the dialog.
     */
    public void show()
    {
        // The key is read from the shared ConnectionManager each time the dialog is shown, so
        // reopening the dialog reflects a changed connection.
        String msgKey = ConnectionManager.getInstance().isConnected() ? "gtext.connected" : "gtext.disconnected";

        connectionStatusLabel.setText(msgKey);

        super.show();
    }

    private void buildContent() throws Exception
    {
        setTitle("atext.aboutdialog.title");
        setHeader("atext.aboutdialog.desc", "icon_toolbar_about2-big.png");

        String versionText = new StringBuffer().append("Version ").append(VersionInfo.getInstance().getVersion()).toString();

        FormPanel formPanel = new FormPanel();
        formPanel.addRow(ComponentFactory.createTextLabel("atext.appname"));
        formPanel.addRow(ComponentFactory.createStyledLabel(Messages.getInstance().getMessage("text.copyright"), 2, 15));

        final JLabel wwwLabel = ComponentFactory.createTextLabel("text.www");
        String wwwText = wwwLabel.getText();
        final String link = Messages.getInstance().getMessage("text.wwwlink");

        // The leading html tag makes the label render its text as HTML, so the link shows as an
        // anchor after the prefix text. The label does not follow the href itself, which is why
        // the mouse listener below is needed.
        wwwLabel.setText(new StringBuffer().append("<html>").append(wwwText).append(" <a href=\"").append(link).append("\">").append(link).append("</a></html>").toString());

        wwwLabel.addMouseListener(
                                  new MouseAdapter() {
                                      public void mousePressed(MouseEvent e)
                                      {
                                          // A press anywhere on the label opens the link, not only
                                          // a press on the anchor text.
                                          BrowserLauncher.openUrl(link);
                                      }
                                  });

        formPanel.addRow(wwwLabel);
        formPanel.addRow(ComponentFactory.createTextLabel(versionText));
        formPanel.addRow(connectionStatusLabel);
        formPanel.setOpaque(false);

        contentPane.add(formPanel, BorderLayout.CENTER);
    }
}
