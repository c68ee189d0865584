/*
 * A status strip with one formatted message on the left and an indeterminate progress bar on the
 * right, visible only while showMessage reports work in progress.
 */
package com.welvibex.utcsclient.form;

import com.welvibex.utcsclient.logging.Logger;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsclient.utility.Messages;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public final class ProgressPanel extends JPanel {

  private static final Logger logger = new Logger(ProgressPanel.class);

  private final JProgressBar progressBar;
  private final JLabel messageLabel;

  public ProgressPanel() {
    progressBar = ComponentFactory.createProgressBar();
    messageLabel = ComponentFactory.createStatusLabel();

    try {
      buildLayout();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public void showMessage(String key, Object[] args, boolean processing) {
    // Formats the key with its args. The bar's visibility follows processing, so each call either
    // shows or hides the bar.
    String message = Messages.getInstance().formatText(key, args);
    progressBar.setVisible(processing);
    messageLabel.setText(message);
  }

  private void buildLayout() throws Exception {
    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    // Indeterminate mode animates without a progress value, so callers never report how far the
    // work has gone.
    progressBar.setIndeterminate(true);

    add(Box.createHorizontalStrut(10));
    add(messageLabel);
    // The 20-pixel vertical strut gives the strip a minimum height even when the label is empty.
    add(Box.createVerticalStrut(20));
    // The glue pushes the progress bar to the right edge.
    add(Box.createHorizontalGlue());
    add(Box.createHorizontalGlue());
    add(Box.createHorizontalGlue());
    add(progressBar);
    add(Box.createHorizontalStrut(10));
  }

}
