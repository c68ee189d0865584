/*
 * Collects labelled rows under named sections and then builds one vertical Swing panel from them.
 * addRow and addSection only record data; build() does all the component work. It first measures
 * the widest label across every section, then lays out each section as a titled box of rows that
 * share that label width. Sections appear in the order their names were first seen.
 */
package com.welvibex.utcsclient.dialog;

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

import com.welvibex.utcsclient.ui.ComponentFactory;

/**
 * Builds a form of titled sections holding label/field rows.
 *
 * form goes in a vertical box container
 */
public class FormBuilder
{
  private final static int SECTION_GAP = 2;

  private final static int TOP_GAP = 0;

  private final static int BOTTOM_GAP = 0;

  private final static int HEADER_GAP = 3;

  private final static int SECTION_END_GAP = 7;

  private final static int ROW_GAP = 10;

  private final static int COLUMN_GAP = 10;

  private final static int ROW_INSET = 10;

  private final static int END_INSET = 10;

  /**
   * Keeps section names in first-seen order; sectionRows maps each name to its list of FormRow.
   */
  List sectionNames = new ArrayList();

  Map sectionRows = new HashMap();

  public void addSection(String name)
  {
    // A repeated name is ignored, so its existing rows are kept and the section order does not
    // change.
    if (sectionNames.contains(name)) return;
    sectionNames.add(name);
    sectionRows.put(name, new ArrayList());
  }

  public void addRow(String section, JComponent label, JComponent field, boolean stretchField)
  {
    addSection(section);
    List fields = (List) sectionRows.get(section);

    FormRow r = new FormRow();
    // Missing parts become empty panels, so build can size and add every row without null checks.
    if (label == null) label = new JPanel();
    if (field == null) field = new JPanel();
    
    r.label = label;
    r.field = field;
    r.stretch = stretchField;
    fields.add(r);
  }

  public JComponent build()
  {
    // First pass finds the widest preferred label width over all sections, so labels line up
    // across section boxes too.
    int maxW = 0;
    for (int i = 0; i < sectionNames.size(); i++)
    {
      List fields = (List) sectionRows.get(sectionNames.get(i));
      for (int j = 0; j < fields.size(); j++)
      {
        FormRow r = (FormRow) fields.get(j);
        if (r.label != null)
        {
          maxW = Math.max(maxW, r.label.getPreferredSize().width);
        }
      }
    }

    // container for all sections
    JComponent mainContainer = new JPanel();
    mainContainer.setLayout(new BoxLayout(mainContainer, BoxLayout.Y_AXIS));

    // top gap 0
    mainContainer.add(Box.createVerticalStrut(TOP_GAP));

    for (int i = 0; i < sectionNames.size(); i++)
    {
      Container sectionContainer = createSectionPanel((String) sectionNames.get(i));
      sectionContainer.add(Box.createVerticalStrut(HEADER_GAP));

      mainContainer.add(sectionContainer);
      List fields = (List) sectionRows.get(sectionNames.get(i));
      for (int j = 0; j < fields.size(); j++)
      {
        FormRow r = (FormRow) fields.get(j);

        // labels share the widest label's width
        Dimension size = r.label.getPreferredSize();
        // Minimum, preferred and maximum sizes are all pinned, so BoxLayout cannot stretch or
        // shrink the label; labels of 60 and 90 pixels both become 90 wide.
        size.width = maxW;
        r.label.setMinimumSize(size);
        r.label.setPreferredSize(size);
        r.label.setMaximumSize(size);

        // right hugging field
        size = r.field.getPreferredSize();
        if (r.stretch)
        {
          // Stretch rows pin the field at 10% above its preferred width, so 200 becomes 220; other
          // fields keep their own sizes.
          size.width = (int) (size.width * 1.1);
          r.field.setMinimumSize(size);
          r.field.setPreferredSize(size);
          r.field.setMaximumSize(size);
        }

        // The row runs gap, label, gap, field, glue, gap, so the glue takes leftover width and
        // keeps the field next to its label.
        JPanel rowPanel = new JPanel();
        rowPanel.setLayout(new BoxLayout(rowPanel, BoxLayout.X_AXIS));
        rowPanel.add(Box.createHorizontalStrut(COLUMN_GAP));
        rowPanel.add(r.label);
        rowPanel.add(Box.createHorizontalStrut(COLUMN_GAP));
        rowPanel.add(r.field);
        rowPanel.add(Box.createHorizontalGlue());
        rowPanel.add(Box.createHorizontalStrut(COLUMN_GAP));
        sectionContainer.add(rowPanel);

        // gap between rows
        if (j + 1 < fields.size())
        {
          sectionContainer.add(Box.createVerticalStrut(ROW_GAP));
        }
      }

      // gap at the end of the section
      sectionContainer.add(Box.createVerticalStrut(SECTION_END_GAP));
      // Gaps go only between neighbours: no row gap after a section's last row and no section gap
      // after the last section.
      if (i + 1 < sectionNames.size())
      {
        mainContainer.add(Box.createVerticalStrut(SECTION_GAP));
      }
    }

    // bottom gap 0
    mainContainer.add(Box.createVerticalStrut(BOTTOM_GAP));
    // Labels and fields are added to new row panels here, so building twice moves them out of the
    // first result.
    return mainContainer;
  }

  private Container createSectionPanel(String name)
  {
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    panel.setBorder(ComponentFactory.createTitledBorder(name));
    return panel;
  }
}
