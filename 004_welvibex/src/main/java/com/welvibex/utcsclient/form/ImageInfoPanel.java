/*
 * Shows a short wrapped text on the left and an image on the right of a white, etched panel. Every
 * image passed to setImage is rescaled to the fixed width and height given to the constructor.
 */
package com.welvibex.utcsclient.form;

import com.welvibex.utcsclient.Theme;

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

final class ImageInfoPanel extends JPanel {

  private static final Color BACKGROUND_COLOR = Color.WHITE;
  private static final Color FOREGROUND_COLOR = Color.BLACK;

  private final JTextArea textArea;
  private final JLabel imageLabel;

  private final int imageWidth;
  private final int imageHeight;

  public ImageInfoPanel(int imageWidth, int imageHeight) {
    // Two rows of thirty columns set the preferred size, and word wrapping keeps longer text
    // inside that width.
    textArea = new JTextArea(2, 30);
    imageLabel = new JLabel();

    this.imageWidth = imageWidth;
    this.imageHeight = imageHeight;

    setLayout(new GridBagLayout());
    setBorder(BorderFactory.createEtchedBorder());
    setBackground(BACKGROUND_COLOR);
    setDoubleBuffered(true);

    textArea.setFont(Theme.italicLargeFont);
    textArea.setEditable(false);
    textArea.setLineWrap(true);
    textArea.setWrapStyleWord(true);

    GridBagConstraints leftConstraints = new GridBagConstraints();
    leftConstraints.gridx = 0;
    leftConstraints.gridy = 0;
    leftConstraints.insets = new Insets(10, 10, 10, 10);
    leftConstraints.anchor = GridBagConstraints.WEST;
    // Both cells carry weightx 1, so extra width is split between them and the anchors push the
    // text and the image toward opposite edges.
    leftConstraints.weightx = 1;
    add(textArea, leftConstraints);

    GridBagConstraints rightConstraints = new GridBagConstraints();
    rightConstraints.gridx = 1;
    rightConstraints.gridy = 0;
    rightConstraints.insets = new Insets(10, 10, 10, 10);
    rightConstraints.anchor = GridBagConstraints.EAST;
    rightConstraints.weightx = 1;
    add(imageLabel, rightConstraints);
  }

  public void setText(String text) {
    textArea.setText(text);
  }

  public void setImage(Icon icon) {
    imageLabel.setIcon(scaleIcon(icon, imageWidth, imageHeight));
  }

  /**
   * The icon must be a non-null ImageIcon, or the cast or getImage call throws. Both sizes are
   * applied as given, so the aspect ratio is lost: a 200x100 image in a panel built with 64 and 64
   * comes out 64x64.
   */
  private Icon scaleIcon(Icon icon, int width, int height) {
    ImageIcon imgIcon = (ImageIcon) icon;
    Image img = imgIcon.getImage();
    Image scaledImage = img.getScaledInstance(width, height, Image.SCALE_DEFAULT);
    imgIcon = new ImageIcon(scaledImage);
    return imgIcon;
  }

}
