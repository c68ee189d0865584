/*
 * Lays out a two-column form on a GridBagLayout. Each add call places a label in column 0 and a
 * component in column 1, or a lone component in column 1, on the next grid row, then advances the
 * row counter. Labelled rows are remembered by their text key, so setTooltip can later give the
 * label and its fields one shared tooltip. An invisible filler at grid row 99 takes all spare
 * height, which keeps the rows packed at the top.
 */
package com.welvibex.utcsclient.form;

import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsclient.utility.Messages;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FormPanel extends JPanel {

  /**
   * Maps a text key to the array of components added with it; a second row under the same key
   * replaces the first entry.
   */
  private final HashMap componentMap = new HashMap(5);

  /**
   * Grid row for the next add call; each add method uses it once and then increments it.
   */
  private int row = 0;


  public FormPanel() {
    buildLayout();
  }


  private void buildLayout() {
    setLayout(new GridBagLayout());

    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    // Row 99 keeps the filler below the real rows only as long as fewer than 99 rows are added.
    c.gridy = 99;
    c.insets = new Insets(5, 0, 0, 0);
    // With weighty 1 and vertical fill, this filler gets all extra height, so the rows above keep
    // their preferred heights at the top.
    c.weighty = 1;
    c.fill = GridBagConstraints.VERTICAL;
    add(new JLabel(), c);
  }

  public void setBorderTitle(String msgtitle) {
    super.setBorder(ComponentFactory.createTitledBorder(msgtitle));
  }

  /**
   * Goes in the field column with no label and is not registered, so setTooltip cannot reach it.
   */
  public void addCenteredRow(JComponent component) {
    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 1;
    c.gridy = row;
    c.insets = new Insets(5, 10, 0, 10);
    c.anchor = GridBagConstraints.WEST;
    add(component, c);
    row++;
  }

  /**
   * Defaults the fill to NONE, so the element keeps its preferred width.
   */
  public void addLabeledRow(String textKey, JComponent element, Color labelColor) {
    addLabeledRow(textKey, element, labelColor, GridBagConstraints.NONE);
  }

  public void addLabeledRow(String textKey, JComponent element) {
    addLabeledRow(textKey, element, Color.BLACK);
  }

  public void addLabeledRow(String textKey, JComponent element, int width) {
    addLabeledRow(textKey, element, Color.BLACK, width);
  }

  /**
   * Does nothing for a null or unknown key, and skips null entries in the stored array.
   */
  public void setTooltip(String textKey, String tooltipMsgKey) {
    JComponent[] components = getComponents(textKey);
    if (components != null) {
      String tooltipMsg = Messages.getInstance().getText(tooltipMsgKey);
      for (int i = 0; i < components.length; i++) {
        if (components[i] != null)
          components[i].setToolTipText(tooltipMsg);
      }
    }
  }

  private JComponent[] getComponents(String textKey) {
    if (textKey != null) {
      Object value = componentMap.get(textKey);
      if (value != null && value instanceof JComponent[])
        return (JComponent[]) value;
    }
    return null;
  }

  /**
   * The width argument is a GridBagConstraints fill constant such as HORIZONTAL, not a pixel
   * count.
   */
  public void addLabeledRow(String textKey, JComponent element, Color labelColor, int width) {
    JLabel label = ComponentFactory.createLabel(textKey);
    label.setForeground(labelColor);

    GridBagConstraints labelConstraints = new GridBagConstraints();
    labelConstraints.gridx = 0;
    labelConstraints.gridy = row;
    labelConstraints.insets = new Insets(5, 10, 0, 0);
    // NORTHEAST keeps the label at the top right of its cell, beside the first line of a tall
    // element.
    labelConstraints.anchor = GridBagConstraints.NORTHEAST;
    labelConstraints.fill = GridBagConstraints.NONE;
    add(label, labelConstraints);

    GridBagConstraints elementConstraints = new GridBagConstraints();
    elementConstraints.gridx = 1;
    elementConstraints.gridy = row;
    elementConstraints.insets = new Insets(5, 10, 0, 10);
    // weightx 1 gives the field column all extra width, while the label column stays as wide as
    // its widest label.
    elementConstraints.weightx = 1;
    elementConstraints.anchor = GridBagConstraints.WEST;
    elementConstraints.fill = width;
    add(element, elementConstraints);

    registerComponents(textKey, new JComponent[] {
        label, element
    });

    row++;
  }

  private void registerComponents(String textKey, JComponent[] components) {
    if (textKey != null) {
      componentMap.put(textKey, components);
    }
  }

  /**
   * Unlike addLabeledRow, the label is anchored EAST, so it is vertically centred, and it keeps
   * the factory colour.
   */
  public void addLabeledRowWithExtra(String textKey, JComponent element, JComponent second) {

    JLabel label = ComponentFactory.createLabel(textKey);

    GridBagConstraints labelConstraints = new GridBagConstraints();
    labelConstraints.gridx = 0;
    labelConstraints.gridy = row;
    labelConstraints.insets = new Insets(5, 10, 0, 0);
    labelConstraints.anchor = GridBagConstraints.EAST;
    labelConstraints.fill = GridBagConstraints.NONE;
    add(label, labelConstraints);

    GridBagConstraints elementConstraints = new GridBagConstraints();
    elementConstraints.gridx = 1;
    elementConstraints.gridy = row;
    elementConstraints.insets = new Insets(5, 10, 0, 10);
    elementConstraints.weightx = 1;
    elementConstraints.anchor = GridBagConstraints.WEST;
    elementConstraints.fill = GridBagConstraints.HORIZONTAL;
    add(element, elementConstraints);

    GridBagConstraints secondConstraints = new GridBagConstraints();
    secondConstraints.gridx = 2;
    secondConstraints.gridy = row;
    secondConstraints.insets = new Insets(5, 10, 0, 10);
    // Both components carry weightx 1, so the element and the second component share the extra
    // width.
    secondConstraints.weightx = 1;
    secondConstraints.anchor = GridBagConstraints.WEST;
    secondConstraints.fill = GridBagConstraints.HORIZONTAL;
    add(second, secondConstraints);

    registerComponents(textKey, new JComponent[] {
        label, element, second
    });

    row++;
  }

}
