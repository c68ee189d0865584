/*
 * Lays out form rows on a GridBagLayout, using a row counter that each add method places at the
 * next grid row and then increments. Labeled rows put a label from a message key in column 0 and
 * the control in column 1. Three-column rows add a second control in column 2. Unlabeled rows use
 * only column 1. An invisible filler below all rows absorbs spare height. Labeled and three-column
 * rows are stored under their label key, so setTooltip can later find all components of that row.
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

/**
 * A panel to lay out form components where each row consists of a
 * label and a corresponding control. The layout is done exclusively by
 * using GridBagLayout with a fixed configuration.
 */
public class FormPanel extends JPanel
{
    /**
     * This maps each label message key to the array of components in its row. A repeated key
     * replaces the earlier entry, so only the last row added with that key can get a tooltip.
     */
    private final HashMap componentsByKey = new HashMap(5);

    /**
     * This is the grid row the next add call uses. It starts at 0, and each add method increments
     * it once.
     */
    private int row = 0;

    public FormPanel()
    {
        initLayout();
    }

    /**
     * Initialize the form.
     * This contained filler takes care of inconsistent gaps below the last component.
     */
    private void initLayout()
    {
        setLayout(new GridBagLayout());

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        // Row 99 keeps the filler below the rows added from 0 upward.
        constraints.gridy = 99;
        constraints.insets = new Insets(5, 0, 0, 0);
        // The filler is the only component given a vertical weight, so all extra height goes to it
        // and the rows stay packed at the top.
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.VERTICAL;

        JLabel filler = new JLabel();

        add(filler, constraints);
    }

    /**
     * Add a nice border title to the panel.
     */
    public void setBorderTitle(String message)
    {
        super.setBorder(ComponentFactory.createTitledBorder(message));
    }

    /**
     * Add a single component (not a label/component pair) to the form.
     */
    public void addRow(JComponent comp)
    {
        GridBagConstraints constraints = new GridBagConstraints();

        // The component goes in column 1 with no label and is not registered, so setTooltip cannot
        // reach it.
        constraints.gridx = 1;
        constraints.gridy = row;
        constraints.insets = new Insets(5, 10, 0, 10);
        constraints.anchor = GridBagConstraints.WEST;

        add(comp, constraints);

        row++;
    }

    /**
     * Add a label and a corresponding component to the panel.
     */
    public void addLabeledRowWithColor(String labelMessageKey, JComponent comp, Color color)
    {
        // A fill of NONE keeps the control at its preferred size inside its cell.
        addLabeledRowWithColorAndFill(labelMessageKey, comp, color, GridBagConstraints.NONE);
    }

    public void addLabeledRow(String labelMessageKey, JComponent comp)
    {
        addLabeledRowWithColor(labelMessageKey, comp, Color.BLACK);
    }

    /**
     * The fill argument is a GridBagConstraints fill constant such as HORIZONTAL.
     */
    public void addLabeledRowWithFill(String labelMessageKey, JComponent comp, int fill)
    {
        addLabeledRowWithColorAndFill(labelMessageKey, comp, Color.BLACK, fill);
    }

    public void setTooltip(String key, String messageKey)
    {
        // The key is the label message key the row was added with. Every component of that row
        // gets the same tooltip.
        JComponent comp[] = getComponents(key);

        // Do not throw on null. If a property is not available
        // don't show it.
        if (comp != null)
        {
            String tooltip = Messages.getInstance().getMessage(messageKey);

            for(int i = 0; i < comp.length; i++)
            {
                if (comp[i] != null)
                {
                    comp[i].setToolTipText(tooltip);
                }
            }
        }
    }

    /**
     * Get the components for a given key.
     */
    private JComponent[] getComponents(String key)
    {
        if (key != null)
        {
            Object comp = componentsByKey.get(key);

            // A missing key, or a null key, gives null, and the caller skips the row.
            if ((comp != null) && (comp instanceof JComponent[]))
            {
                return (JComponent[]) comp;
            }
        }

        return null;
    }

    public void addLabeledRowWithColorAndFill(String labelMessageKey, JComponent comp, Color color, int fill)
    {
        JLabel label = ComponentFactory.createLabel(labelMessageKey);
        label.setForeground(color);

        GridBagConstraints labelCons = new GridBagConstraints();

        labelCons.gridx = 0;
        labelCons.gridy = row;
        labelCons.insets = new Insets(5, 10, 0, 0);
        // NORTHEAST right-aligns the label against its control and keeps it at the top when the
        // control is taller than one line.
        labelCons.anchor = GridBagConstraints.NORTHEAST;
        labelCons.fill = GridBagConstraints.NONE;

        add(label, labelCons);

        GridBagConstraints fieldCons = new GridBagConstraints();

        fieldCons.gridx = 1;
        fieldCons.gridy = row;
        fieldCons.insets = new Insets(5, 10, 0, 10);
        // This weight gives column 1 the panel's extra width.
        fieldCons.weightx = 1.0;
        fieldCons.anchor = GridBagConstraints.WEST;
        fieldCons.fill = fill;

        add(comp, fieldCons);

        // The row is registered after both components are added. The label comes first in the
        // stored array.
        registerComponents(labelMessageKey, new JComponent[] {label, comp});

        row++;
    }

    /**
     * Store the labels and components by key.
     */
    private void registerComponents(String key, JComponent[] comp)
    {
        // A null key adds the row to the layout without storing it.
        if (key != null)
        {
            componentsByKey.put(key, comp);
        }
    }

    public void addThreeColumnRow(String labelMessageKey, JComponent comp, JComponent comp2)
    {
        JLabel label = ComponentFactory.createLabel(labelMessageKey);

        GridBagConstraints labelCons = new GridBagConstraints();

        labelCons.gridx = 0;
        labelCons.gridy = row;
        labelCons.insets = new Insets(5, 10, 0, 0);
        // Unlike labeled rows, the label is anchored EAST, so it is centered vertically on the
        // row, and it keeps the default color.
        labelCons.anchor = GridBagConstraints.EAST;
        labelCons.fill = GridBagConstraints.NONE;
        add(label, labelCons);

        GridBagConstraints fieldCons = new GridBagConstraints();

        fieldCons.gridx = 1;
        fieldCons.gridy = row;
        fieldCons.insets = new Insets(5, 10, 0, 10);
        fieldCons.weightx = 1.0;
        fieldCons.anchor = GridBagConstraints.WEST;
        fieldCons.fill = GridBagConstraints.HORIZONTAL;
        add(comp, fieldCons);

        GridBagConstraints fieldCons2 = new GridBagConstraints();

        fieldCons2.gridx = 2;
        fieldCons2.gridy = row;
        fieldCons2.insets = new Insets(5, 10, 0, 10);
        // Columns 1 and 2 both carry weight 1.0, so GridBagLayout splits the extra width evenly
        // between them. For example, 100 spare pixels give 50 to each control.
        fieldCons2.weightx = 1.0;
        fieldCons2.anchor = GridBagConstraints.WEST;
        fieldCons2.fill = GridBagConstraints.HORIZONTAL;
        add(comp2, fieldCons2);

        registerComponents(labelMessageKey, new JComponent[] {label, comp, comp2});

        row++;
    }
}
