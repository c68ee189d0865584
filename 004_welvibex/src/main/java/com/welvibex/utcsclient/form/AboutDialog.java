package com.welvibex.utcsclient.form;

import com.welvibex.utcsclient.connector.ConnectionManager;
import com.welvibex.utcsclient.utility.AppVersion;
import com.welvibex.utcsclient.utility.BrowserLauncher;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsclient.utility.Messages;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

public final class AboutDialog extends BaseDialog {

  /**
   * Created empty in the constructor and added as the last row; after that only its text changes.
   */
  private JLabel connectionLabel;

  public AboutDialog(Frame parent) {
    super(parent);
    connectionLabel = ComponentFactory.createTextLabel("");
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);

    // A failure while building is only printed, so the dialog can still open with partial content.
    try {
      buildContent();
      pack();

    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public void show() {
    // Picks the key from the connection state each time the dialog opens, then sets that key as
    // the label text.
    String key = ConnectionManager.getInstance().isConnected() ? "gtext.connected" : "gtext.disconnected";
    connectionLabel.setText(key);
    super.show();
  }

  private void buildContent() throws Exception {
    setTitle("atext.aboutdialog.title");
    setHeader("atext.aboutdialog.desc", "icon_toolbar_about2-big.png");

    // The result is "Version " followed by whatever AppVersion returns.
    String version = new StringBuffer("Version ").append(AppVersion.getInstance().getVersion()).toString();
    FormPanel infoPanel = new FormPanel();
    infoPanel.addCenteredRow(ComponentFactory.createTextLabel("atext.appname"));
    infoPanel.addCenteredRow(ComponentFactory.createStyledLabel(Messages.getInstance().getText("text.copyright"), 2, 15));

    JLabel link = ComponentFactory.createTextLabel("text.www");

    // Read back from the label the factory built, so the HTML keeps the text the label was created
    // with.
    final String linktext = link.getText();
    final String linkhref = Messages.getInstance().getText("text.wwwlink");
    link.setText(new StringBuffer("<html>").append(linktext).append(" <a href=\"").append(linkhref).append("\">").append(
        linkhref).append("</a></html>").toString());

    // A JLabel renders the HTML anchor but does not follow it, so a press anywhere on the label
    // opens the address through BrowserLauncher.
    link.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent ev) {
        BrowserLauncher.openUrl(linkhref);
      }
    });
    infoPanel.addCenteredRow(link);
    infoPanel.addCenteredRow(ComponentFactory.createTextLabel(version));
    infoPanel.addCenteredRow(connectionLabel);

    // Not opaque, so the panel paints no background of its own over the dialog.
    infoPanel.setOpaque(false);
    contentPane.add(infoPanel, BorderLayout.CENTER);
  }

}
