/*
 * A white, etched-border panel that lays out a read-only, word-wrapped text area on the left and
 * an icon on the right in one GridBag row. The icon size is fixed at construction, and every icon
 * passed to setIcon is rescaled to exactly that size before display.
 */
package com.welvibex.utcsclient.dialog;

import com.welvibex.utcsclient.AppTheme;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

final class ImageTextPanel extends JPanel {

  private static final Color backgroundColor = Color.WHITE;
  private static final Color textColor = Color.BLACK;

  private final int iconWidth;
  private final int iconHeight;

  /**
   * Two rows by thirty columns set the preferred size; with line and word wrap on, longer text
   * breaks at word boundaries.
   */
  private final JTextArea textArea = new JTextArea(2, 30);
  private final JLabel iconLabel = new JLabel();

  public ImageTextPanel(int iconWidth, int iconHeight) {
    this.iconWidth = iconWidth;
    this.iconHeight = iconHeight;
    setLayout(new GridBagLayout());
    setBorder(BorderFactory.createEtchedBorder());
    setBackground(backgroundColor);
    setDoubleBuffered(true);

    textArea.setFont(AppTheme.ITALIC_LABEL_FONT);
    textArea.setEditable(false);
    textArea.setLineWrap(true);
    textArea.setWrapStyleWord(true);

    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.insets = new Insets(10, 10, 10, 10);
    constraints.anchor = GridBagConstraints.WEST;
    constraints.weightx = 1.0;
    // Both cells have weight 1.0, so extra width is split evenly, and the WEST and EAST anchors
    // push text left and icon right.
    add(textArea, constraints);

    constraints = new GridBagConstraints();
    constraints.gridx = 1;
    constraints.gridy = 0;
    constraints.insets = new Insets(10, 10, 10, 10);
    constraints.anchor = GridBagConstraints.EAST;
    constraints.weightx = 1.0;
    add(iconLabel, constraints);
  }

  public void setMessage(String message) {
    textArea.setText(message);
  }

  /**
   * Scaling happens on every call, so the stored iconWidth and iconHeight decide the shown size,
   * not the icon's own.
   */
  public void setIcon(Icon icon) {
    iconLabel.setIcon(scaleIcon(icon, iconWidth, iconHeight));
  }

  /**
   * The cast accepts only ImageIcon; any other Icon type throws ClassCastException. Width and
   * height are applied as given, so a 32x16 target stretches a square image.
   */
  private Icon scaleIcon(Icon ic, int width, int height) {
    ImageIcon icon = (ImageIcon) ic;
    return new ImageIcon(icon.getImage().getScaledInstance(width, height, Image.SCALE_DEFAULT));
  }
}
