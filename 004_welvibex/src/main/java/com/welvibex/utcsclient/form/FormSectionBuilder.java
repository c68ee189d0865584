package com.welvibex.utcsclient.form;

import com.welvibex.utcsclient.utility.ComponentFactory;

import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * This class builds a FormPane from a list of row declarations giving the label and data field
 * components to be inserted with in the declared section.
 */
public class FormSectionBuilder {

  private static final int TOP_GAP = 0;
  private static final int BOTTOM_GAP = 0;
  private static final int HEADER_GAP = 3;
  private static final int SECTION_GAP = 7;
  private static final int GROUP_GAP = 2;
  private static final int LABEL_GAP = 10;
  private static final int FIELD_GAP = 10;
  private static final int EDGE_GAP = 10;
  private static final int SIDE_GAP = 10;

  List sections = new ArrayList();
  Map rowsBySection = new HashMap();

  /**
   * One form row; missing label or field is replaced by an empty panel, so build never sees null.
   */
  private static class SectionRow {
    JComponent label, field;
    boolean stretch; // Flag this row's field to be widened a little
  }

  /*
   * call addSection only if you need sections to appear even if they contain no rows. Otherwise,
   * calling addRow will automatically create the group as needed.
   */
  public void addSection(String title) {
    if (sections.contains(title))
      return;
    sections.add(title);
    rowsBySection.put(title, new ArrayList());
  }

  public void addRow(String title, JComponent label, JComponent field, boolean stretchFields) {
    addSection(title);
    List rows = (List) rowsBySection.get(title);

    SectionRow newRow = new SectionRow();
    if (label == null)
      label = new JPanel();
    if (field == null)
      field = new JPanel();

    newRow.label = label;
    newRow.field = field;
    newRow.stretch = stretchFields;
    rows.add(newRow);
  }

  /**
   * Gives every label the widest label preferred width across all sections so fields line up in
   * one column.
   */
  public JComponent build() {

    int labelWidth = 0;

    // Determine the appropriate size for all the label headers
    for (int i = 0; i < sections.size(); i++) {
      List rowsInGroup = (List) rowsBySection.get(sections.get(i));
      for (int j = 0; j < rowsInGroup.size(); j++) {
        SectionRow row = (SectionRow) rowsInGroup.get(j);
        if (row.label != null)
          labelWidth = Math.max(labelWidth, row.label.getPreferredSize().width);
      }
    }

    JComponent form = new JPanel();
    form.setLayout(new BoxLayout(form, BoxLayout.Y_AXIS));
    form.add(Box.createVerticalStrut(TOP_GAP));

    // Loop over all the sections we added
    for (int i = 0; i < sections.size(); i++) {
      Container groupPane = createSectionPanel((String) sections.get(i));
      groupPane.add(Box.createVerticalStrut(HEADER_GAP));
      form.add(groupPane);

      // Loop over all the rows in the current group
      List rowsInGroup = (List) rowsBySection.get(sections.get(i));
      for (int j = 0; j < rowsInGroup.size(); j++) {

        // Setup the current row
        SectionRow row = (SectionRow) rowsInGroup.get(j);
        // Minimum, preferred and maximum are all fixed, otherwise BoxLayout could stretch or
        // shrink the label.
        Dimension dim = row.label.getPreferredSize();
        dim.width = labelWidth;
        row.label.setMinimumSize(dim);
        row.label.setPreferredSize(dim);
        row.label.setMaximumSize(dim);

        Dimension dim2 = row.field.getPreferredSize();
        if (row.stretch) {
          // Widens the field by 10 percent, e.g. 200 becomes 220, and fixes that size.
          dim2.width = (int) (dim2.width * 1.1); // Lengthen the field a little
          row.field.setMinimumSize(dim2);
          row.field.setPreferredSize(dim2);
          row.field.setMaximumSize(dim2);
        }
        JPanel rowPane = new JPanel();
        rowPane.setLayout(new BoxLayout(rowPane, BoxLayout.X_AXIS));
        rowPane.add(Box.createHorizontalStrut(EDGE_GAP));
        rowPane.add(row.label);
        rowPane.add(Box.createHorizontalStrut(LABEL_GAP));
        rowPane.add(row.field);
        rowPane.add(Box.createHorizontalGlue());
        rowPane.add(Box.createHorizontalStrut(SIDE_GAP));
        groupPane.add(rowPane);
        // FIELD_GAP goes only between rows, never after the last one.
        if (j + 1 < rowsInGroup.size())
          groupPane.add(Box.createVerticalStrut(FIELD_GAP));
      }

      groupPane.add(Box.createVerticalStrut(SECTION_GAP));
      // GROUP_GAP goes only between sections, not after the last.
      if (i + 1 < sections.size())
        form.add(Box.createVerticalStrut(GROUP_GAP));
    }

    form.add(Box.createVerticalStrut(BOTTOM_GAP));
    return form;
  }

  private Container createSectionPanel(String text) {
    JPanel section = new JPanel();
    section.setLayout(new BoxLayout(section, BoxLayout.Y_AXIS));
    section.setBorder(ComponentFactory.createTitledBorder(text));
    return section;
  }

}
