/*
 * Shows a one-line status message with an indeterminate progress bar at the right. setStatus
 * formats the message from a resource key and parameters, and shows the bar only while busy is
 * true.
 */
package com.welvibex.utcsclient.dialog;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import com.welvibex.utcsclient.logging.Logger;
import com.welvibex.utcsclient.ui.ComponentFactory;
import com.welvibex.utcsclient.ui.ResourceManager;

/**
 * Status line with a message and an indeterminate progress bar.
 */
public final class ProgressPanel extends JPanel
{
  private final static Logger LOG = new Logger(ProgressPanel.class);

  private final JProgressBar progressBar;

  private final JLabel messageLabel;

  public ProgressPanel()
  {
    this.progressBar = ComponentFactory.createProgressBar();
    this.messageLabel = ComponentFactory.createLabel();

    try
    {
      buildLayout();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * Hiding the bar when not busy leaves its slot empty; the glue keeps the label at the left
   * either way.
   */
  public void setStatus(String status, Object[] params, boolean busy)
  {
    String message = ResourceManager.getInstance().formatText(status, params);
    this.progressBar.setVisible(busy);
    this.messageLabel.setText(message);
  }

  private void buildLayout()
  {
    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

    this.progressBar.setIndeterminate(true);
    
    add(Box.createHorizontalStrut(10));
    add(this.messageLabel);
    // A vertical strut in this horizontal box gives the line a height of at least 20 pixels.
    add(Box.createVerticalStrut(20));
    add(Box.createHorizontalGlue());
    add(Box.createHorizontalGlue());
    add(Box.createHorizontalGlue());
    add(this.progressBar);
    add(Box.createHorizontalStrut(10));
  }
}
