/*
 * Shows a borderless status box with a bold title, a message area and a progress icon on the
 * right. All layout is built and packed in the constructor. The setters only swap text, resolving
 * keys through ResourceManager either plainly or formatted with parameters. The window cannot
 * become the focused window, so showing it does not take keyboard focus from other windows.
 */
package com.welvibex.utcsclient.dialog;

import com.welvibex.utcsclient.AppTheme;
import com.welvibex.utcsclient.ui.ComponentFactory;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

/**
 * Undecorated, non-focusable dialog showing a title, a message and a progress icon.
 */
public final class ProgressDialog extends JDialog
{
  private final JTextArea messageArea;

  private final JLabel iconLabel;

  private final JLabel titleLabel;

  public ProgressDialog(Frame parent)
  {
    super(parent);

    messageArea = ComponentFactory.createTextArea("", 3, 30);
    titleLabel = ComponentFactory.createLabel();
    iconLabel = ComponentFactory.createLabel();

    setUndecorated(true);
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    setFocusableWindowState(false);

    Container content = getContentPane();

    JPanel panel = new JPanel();
    panel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
    panel.setBackground(AppTheme.PANEL_GREY);

    JPanel panel2 = new JPanel(new BorderLayout());
    // The fixed preferred size means pack sizes the dialog from this panel rather than from the
    // length of the message.
    panel2.setPreferredSize(new Dimension(300, 100));
    panel2.setBackground(AppTheme.PANEL_GREY);
    panel2.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 5));
    panel.add(panel2);

    titleLabel.setFont(AppTheme.BOLD_HEADER_FONT);
    titleLabel.setHorizontalAlignment(SwingConstants.LEFT);

    messageArea.setFont(AppTheme.TABLE_FONT);
    messageArea.setBackground(AppTheme.PANEL_GREY);
    // If the message area is disabled, its text is still drawn in black rather than in the
    // disabled color.
    messageArea.setDisabledTextColor(AppTheme.BLACK_COLOR);
    messageArea.setFont(AppTheme.TABLE_FONT);
    messageArea.setFont(AppTheme.TABLE_FONT);

    // GridLayout gives the title and the message equal halves of the height.
    JPanel panel3 = new JPanel(new GridLayout(2, 1));
    panel3.setBackground(AppTheme.PANEL_GREY);
    panel3.add(titleLabel);
    panel3.add(messageArea);

    iconLabel.setIcon(ResourceManager.getInstance().getNonbrandImage("icon_progress.gif"));
    iconLabel.setBackground(AppTheme.PANEL_GREY);
    iconLabel.setForeground(AppTheme.PANEL_GREY);

    panel2.add(panel3, BorderLayout.CENTER);
    panel2.add(iconLabel, BorderLayout.EAST);

    content.add(panel, BorderLayout.CENTER);
    pack();
  }

  /**
   * Overrides Dialog.setTitle to put the resolved key text into the title label, since the
   * undecorated window has no title bar.
   */
  public void setTitle(String s)
  {
    titleLabel.setText(ResourceManager.getInstance().getText(s));
  }

  public void setFormattedTitle(String key, Object[] parms)
  {
    String text = ResourceManager.getInstance().formatText(key, parms);
    titleLabel.setText(text);
  }

  public void setMessage(String key)
  {
    String text = ResourceManager.getInstance().getText(key);
    messageArea.setText(text);
  }

  public void setFormattedMessage(String key, Object[] parms)
  {
    String text = ResourceManager.getInstance().formatText(key, parms);
    messageArea.setText(text);
  }

  /**
   * Blocks the calling thread for ms milliseconds. An interrupt ends the wait early; a negative
   * value makes sleep throw at once. Both are swallowed.
   */
  public void pause(int ms)
  {
    try
    {
      Thread.sleep(ms);
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Displays the dialog over an empty frame with sample text, for viewing the layout by hand.
   */
  public static void main(String[] args)
  {
    JFrame frame = new JFrame("The Frame");
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.pack();
    frame.setVisible(true);

    ProgressDialog dlg = new ProgressDialog(frame);
    dlg.setTitle("This is a test");
    dlg.setMessage("Hello world... this is a verrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrry long texxxxxxxxxxxxxxxxxxxxxxxxxxxt");
    dlg.show();
  }
}
