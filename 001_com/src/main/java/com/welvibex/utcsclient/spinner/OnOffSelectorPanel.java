/*
 * Edits a boolean scene resource through a two-row table whose rows read as on and off. attach
 * stores the resource and arms a one-time load; refresh then selects the row matching the
 * resource's input value the first time that value exists. submit maps the selected row back to a
 * BooleanValue. It sends that value to the resource's input through sendValue, to its output
 * through sendValueNoUpdate, or to both, depending on its two flags.
 */
package com.welvibex.utcsclient.spinner;

import com.welvibex.time.values.BooleanValue;
import com.welvibex.time.values.Value;
import com.welvibex.utcs.webservice.WSLoggedData;
import com.welvibex.utcsclient.AppTheme;
import com.welvibex.utcsclient.scene.SceneResource;
import com.welvibex.utcsclient.ui.ComponentFactory;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;

/**
 * A value-panel for boolean values providing an on-off-toggle
 */
public class OnOffSelectorPanel extends ValuePanel {
    /**
     * Single-selection table whose selected row index is read directly by selectedValue to decide
     * what submit sends.
     */
    JTable table;
    /**
     * Set by attach and cleared by the first refresh that finds an input value, so the selection
     * is loaded from the resource once per attach.
     */
    private boolean needsLoad;
    /**
     * Row indices used by selectRow and selectedValue; ON_ROW and OFF_ROW match the two rows
     * filled in createTable, and selectedValue maps TOGGLE_ROW to the negated current value.
     */
    private static final int ON_ROW = 0;
    private static final int OFF_ROW = 1;
    private static final int TOGGLE_ROW = 2;
    private static final boolean SHOW_GRID = false;

    /**
     * Interface: we allow editing of values
     *
     * @return true
     */
    @Override
    public boolean isEditable() {
        return true;
    }

    //layout objects
    private GridBagLayout layout = new GridBagLayout();
    //values
    private SceneResource item;
    //items
    private JPanel panel;
    private Border border = AppTheme.ETCHED_BORDER;
    /**
     * Optional background for the inner panel and the table; null leaves the look-and-feel
     * defaults in place.
     */
    private Color background;

    public OnOffSelectorPanel() {
        // Passes no background colour, so createTable skips both setBackground calls.
        this(null);
    }

    public OnOffSelectorPanel(final Color background) {
        // Any exception from building the layout is printed and swallowed, so the constructor
        // always returns.
        try {
            this.background = background;
            buildLayout();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * @return the current value as text (used for cell-display in table)
     */
    @Override
    public String getValueText() {
        // Shows the output value, not the input value that the editor loads. Its text is used as a
        // resource key and looked up for display. The item is dereferenced directly, so attach
        // must have been called first.
        if (item.hasOutputValue()) {
            final BooleanValue value = (BooleanValue) item.getOutputValue();
            return ResourceManager.getInstance().getText(value.getText());
        } else {
            return "";
        }
    }

    /**
     * Load the contents of the Scene-resource into the component
     *
     * @param item the scene-resource to edit
     */
    @Override
    public void attach(SceneResource item) {
        this.item = item;
        // Tries the load at once; if the resource has no input value yet, a later refresh call
        // finishes it.
        needsLoad = true;
        refresh(this.item);
    }

    @Override
    public void detach(SceneResource sceneResource) {
    }

    /*
     * Loads the contents once, as soon as the input value is available.
     */
    @Override
    public void refresh(SceneResource item) {
        // Later calls leave the row alone, so further refreshes do not change the user's
        // selection. The input value must be a BooleanValue for the cast to succeed.
        if (needsLoad && item.hasInputValue()) {
            needsLoad = false;
            // load the current value for the editor
            selectRow(((BooleanValue) item.getInputValue()).getValue());
        }
    }

    private void buildLayout() {
        setLayout(layout);
        createPanel();
        panel.setOpaque(false);
        // The table panel fills the single grid cell with a 2-pixel margin on each side and grows
        // in both directions through its 1.0 weights and BOTH fill.
        add(panel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                          new Insets(2, 2, 2, 2), 0, 0));
    }

    private void createPanel() {
        panel = createTable();
    }

    private JPanel createTable() {
        // create ui components
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        if (background != null) {
            panel.setBackground(background);
        }

        // Two rows by one column, indexed by ON_ROW and OFF_ROW, so a selected row index maps
        // straight to a value in selectedValue; the single column gets an empty header.
        String[][] cellValues = new String[2][1];
        cellValues[ON_ROW][0] = ResourceManager.getInstance().getText("gtext.on");
        cellValues[OFF_ROW][0] = ResourceManager.getInstance().getText("gtext.off");
        final String[] columnNames = new String[1];
        columnNames[0] = "";

        table = ComponentFactory.createTable(
                new ReadOnlyTableModel(this, cellValues,
                                       columnNames));
        table.setRowHeight(24);
        table.setDefaultRenderer(Object.class, new CenteredCellRenderer(this));
        if (background != null) {
            table.setBackground(background);
        }
        // Row selection only, one row at a time, so getSelectedRow yields a single row index or
        // -1.
        table.setColumnSelectionAllowed(false);
        table.setShowHorizontalLines(true);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setFont(AppTheme.BOLD_DEFAULT_FONT);
        table.setCellSelectionEnabled(false);
        table.setRowSelectionAllowed(true);
        table.setBorder(BorderFactory.createEtchedBorder());

        panel.add(table);
        return panel;
    }

    private void exportLog(File file, WSLoggedData[] log) {
        Writer writer = null;
        try {
            writer = new FileWriter(file);
            final int len = log.length;
            final Calendar cal = Calendar.getInstance();
            for (int i = 0; i < len; i++) {
                WSLoggedData entry = log[i];
                long time = entry.getTimestamp();
                cal.setTimeInMillis(time);
                final String date =
                        cal.get(Calendar.DATE) + "-" + cal.get(Calendar.MONTH) + "-" + cal.get(Calendar.YEAR) + "" +
                        " " + cal.get(Calendar.HOUR) + ":" + cal.get(Calendar.MINUTE) + ":" + cal.get(Calendar.SECOND);
                writer.write(entry.getId() + "," + date + "," + entry.getValue() + "\n");
            }
        } catch (IOException ignored) {
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private void selectRow(boolean on) {
        if (on) {
            // A one-row interval replaces any earlier selection with exactly that row.
            table.setRowSelectionInterval(ON_ROW, ON_ROW);
        } else {
            table.setRowSelectionInterval(OFF_ROW, OFF_ROW);
        }
    }

    /**
     * @param input true: toggle based on the input value, false: based on the output value
     * @return the value for the selected row, or null if none
     */
    BooleanValue selectedValue(boolean input) {
        final int index = table.getSelectedRow();
        // With no row selected this returns null, and submit then sends nothing for that target.
        if (index == -1) {
            return null;
        } else {
            switch (index) {
                case ON_ROW: {
                    return BooleanValue.TRUE;
                }
                case OFF_ROW: {
                    return BooleanValue.FALSE;
                }
                // The toggle case negates the resource's current input or output value, so an
                // input of TRUE yields FALSE. It returns null when no resource is attached or when
                // the value is not a BooleanValue.
                case TOGGLE_ROW: {
                    if (item != null) {
                        final Value value;
                        if (input) {
                            value = item.getInputValue();
                        } else {
                            value = item.getOutputValue();
                        }
                        if (value instanceof BooleanValue) {
                            return BooleanValue.of(!((BooleanValue) value).getValue());
                        } else {
                            return null;
                        }
                    } else {
                        return null;
                    }
                }
                default: {
                    return null;
                }
            }
        }
    }

    /**
     * @param output true: send output value to resource
     * @param input true: send input value to resource
     */
    @Override
    public void submit(boolean output, boolean input) {
        // Input is handled before output, and each target gets its own selectedValue call because
        // for TOGGLE_ROW the two results can differ. A null result skips that target, and item is
        // used without a null check.
        if (input) {
            // send value to resource's input
            final BooleanValue value = selectedValue(true);
            if (value != null) {
                item.sendValue(value);
            }
        }
        if (output) {
            final BooleanValue value = selectedValue(false);
            if (value != null) {
                item.sendValueNoUpdate(value);
            }
        }
    }

}
