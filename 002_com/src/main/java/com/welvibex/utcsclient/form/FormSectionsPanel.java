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
 * Builds a panel that displays label,value rows grouped by sections.
 * The value field can fill the available width.
 * All text fields always start at the same x-position.
 * If each row has the same fields in each section, use forms built with
 * GridBagLayout instead.
 */
public class FormSectionsPanel
{
    private static final int SECTION_GAP = 2;   // space between sections
    private static final int TOP_GAP = 0;       // gap below top line
    private static final int LEFT_GAP = 0;      // gap to the left of sections
    private static final int HEADER_GAP = 3;    // gap from top edge of group to first row
    private static final int FOOTER_GAP = 7;    // gap from last row to bottom edge of group
    private static final int ROW_GAP = 10;      // gap between succeeding rows
    private static final int LABEL_GAP = 10;    // gap between label and text field
    private static final int LEFT_INDENT = 10;  // gap between left edge and first row
    private static final int RIGHT_INDENT = 10; // gap between last row and right edge

    class SectionRow
    {
        JComponent label;
        JComponent field;
        boolean stretch;
    }

    List sectionKeys = new ArrayList();
    Map sectionRows = new HashMap();

    public FormSectionsPanel()
    {
        super();
    }

    public void addSection(String title) {
        // Titles are the section identity. A duplicate only returns, so addRow can call this
        // freely.
        if (sectionKeys.contains(title)) {
            return; // do not add the same section twice
        }
        sectionKeys.add(title);
        sectionRows.put(title, new ArrayList());
    }

    public void addRow(String title, JComponent label, JComponent field, boolean expand) {
        addSection(title); // add the section if necessary

        List rows = (List)sectionRows.get(title);
        SectionRow row = new SectionRow();

        // Null label or field are replaced by empty panels, so build never sees null.
        if (label == null) {
            label = new JPanel();
        }
        if (field == null) {
            field = new JPanel();
        }
        row.label = label;
        row.field = field;
        row.stretch = expand;
        rows.add(row);
    }

    /**
     * Two passes: first the widest label across all sections, then every label is fixed to that
     * width, so every field starts at the same x.
     */
    public JComponent build() {
        // calc max label width
        int maxLabelWidth = 0;
        for (int i=0; i<sectionKeys.size(); i++) {
            List rows = (List) sectionRows.get(sectionKeys.get(i));
            for (int j=0; j<rows.size(); j++) {
                SectionRow row = (SectionRow) rows.get(j);
                // Always true, because addRow replaced null labels.
                if (row.label != null) {
                    maxLabelWidth = Math.max(maxLabelWidth, row.label.getPreferredSize().width);
                }
            }
        }
        // build size-synced components
        JComponent panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(Box.createVerticalStrut(TOP_GAP));

        for (int i=0; i<sectionKeys.size(); i++) {
            Container groupPanel = createSectionPanel((String) sectionKeys.get(i));
            groupPanel.add(Box.createVerticalStrut(HEADER_GAP));
            panel.add(groupPanel);

            List rows = (List) sectionRows.get(sectionKeys.get(i));
            for (int j=0; j<rows.size(); j++) {
                SectionRow row = (SectionRow) rows.get(j);
                Dimension ps = row.label.getPreferredSize();
                ps.width = maxLabelWidth;
                row.label.setMinimumSize(ps);
                row.label.setPreferredSize(ps);
                row.label.setMaximumSize(ps);
                ps = row.field.getPreferredSize();
                // Stretch rows are pinned to 110 % of their preferred width, for example 200 to
                // 220. Non-stretch rows keep their own sizes under BoxLayout.
                if (row.stretch) {
                    ps.width = (int)( ps.width * 1.1);
                    row.field.setMinimumSize(ps);
                    row.field.setPreferredSize(ps);
                    row.field.setMaximumSize(ps);
                }
                JPanel rowPanel = new JPanel();
                rowPanel.setLayout(new BoxLayout(rowPanel, BoxLayout.X_AXIS));
                rowPanel.add(Box.createHorizontalStrut(LEFT_INDENT));
                rowPanel.add(row.label);
                rowPanel.add(Box.createHorizontalStrut(LABEL_GAP));
                rowPanel.add(row.field);
                rowPanel.add(Box.createHorizontalGlue());
                rowPanel.add(Box.createHorizontalStrut(RIGHT_INDENT));

                groupPanel.add(rowPanel);
                // The row gap goes only between rows, not after the last one. The same holds for
                // the section gap.
                if (j + 1 < rows.size()) {
                    groupPanel.add(Box.createVerticalStrut(ROW_GAP));
                }
            }
            groupPanel.add(Box.createVerticalStrut(FOOTER_GAP));
            if (i + 1 < sectionKeys.size()) {
                panel.add(Box.createVerticalStrut(SECTION_GAP));
            }
        }

        // Mirrors the top gap at the bottom.
        panel.add(Box.createVerticalStrut(TOP_GAP));
        return panel;
    }

    private Container createSectionPanel(String title)
    {
        JPanel groupPanel = new JPanel();
        groupPanel.setLayout(new BoxLayout(groupPanel, BoxLayout.Y_AXIS));
        groupPanel.setBorder(ComponentFactory.createTitledBorder(title));

        return groupPanel;
    }
}
