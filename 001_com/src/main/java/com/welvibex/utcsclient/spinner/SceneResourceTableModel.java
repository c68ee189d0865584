/*
 * Supplies a table with one row per function block of a SceneResource and four columns: location,
 * value, ramp time and an editable last column. Cell texts come from each element's input value,
 * decoded by kind as in SceneResourcePanel. setItem replaces the resource and tells every
 * registered listener that the whole table changed.
 */
package com.welvibex.utcsclient.spinner;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import com.welvibex.format.ResourceId;
import com.welvibex.time.values.BooleanValue;
import com.welvibex.time.values.IntFlagHolder;
import com.welvibex.time.values.IntFlagValue;
import com.welvibex.time.values.IntTriple;
import com.welvibex.time.values.IntValue;
import com.welvibex.utcsclient.scene.SceneResource;
import com.welvibex.utcsclient.ui.ResourceManager;

class SceneResourceTableModel implements TableModel {
    private SceneResource item;
    private String[] columnNames;
    int selectedRow;
    Map nameMap;
    Map descriptionMap;
    Map tooltipMap;
    /**
     * Listeners in registration order; fireTableChanged notifies each of them.
     */
    private final Vector listeners;
    /**
     * Supplies the editable flag that picks product names over function-block names in column 0.
     */
    final TablePanel owner;

    public SceneResourceTableModel(final TablePanel owner) {
        this.owner = owner;
        item = null;
        // Resource keys that getColumnName translates on each call.
        columnNames = new String[]{"text.column.location", "text.column.value",
                                   "text.column.ramp_time", ""};
        selectedRow = -1;
        nameMap = new HashMap();
        descriptionMap = new HashMap();
        tooltipMap = new HashMap();

        listeners = new Vector();
    }

    public synchronized void setItem(SceneResource item) {
        // Setting the same reference again is ignored, so it fires no event; synchronized
        // serializes concurrent setItem calls.
        if (item != this.item) {
            this.item = item;
            fireTableChanged();
        }
    }

    // TableModel methods:
    public int getRowCount() {
        // No resource, or no names, means zero rows. The row count bounds the indices getValueAt
        // receives, so the element and product-name arrays must be at least as long as the
        // function-block names.
        if (item == null) {
            return 0;
        }
        String[] names = item.getFunctionBlockNames();
        return names != null ? names.length : 0;
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public String getColumnName(int column) {
        return ResourceManager.getInstance().getText(columnNames[column]);
    }

    public Class getColumnClass(int column) {
        switch (column) {
            case 3: {
                return String.class;
            }
            default: {
                return String.class;
            }
        }
    }

    /**
     * Only column 3 accepts editing, and setValueAt stores nothing.
     */
    public boolean isCellEditable(int row, int column) {
        return 3 == column;
    }

    public ResourceId getResourceAt(int index) {
        // A negative index such as -1 from an empty selection yields null; any other index goes
        // straight into the element array.
        if (index < 0) {
            return null;
        }
        return item.getElements()[index].getResourceId();
    }

    public Object getValueAt(int row, int column) {
        switch (column) {
            case 0: {
                if (!owner.editable) {
                    return item.getFunctionBlockNames()[row];
                } else {
                    return item.getProductNames()[row];
                }
            }

            case 1: {
                SceneResource r = item.getElements()[row];
                if (r.hasInputValue()) {
                    IntValue value = (IntValue) r.getInputValue();
                    // A switch shows its flag as translated true or false text, and a dimmer shows
                    // its third part as a percentage such as 40%. A shutter shows up or down text;
                    // other kinds and a missing input show nothing.
                    if (value instanceof IntFlagValue) {
                        IntFlagValue fv = (IntFlagValue) value;
                        return ResourceManager.getInstance().getText(BooleanValue.of(fv.isFlag()).toString());
                    } else if (value instanceof IntTriple) {
                        IntTriple triple = (IntTriple) value;
                        return triple.getThird() + "%";
                    } else if (value instanceof IntFlagHolder) {
                        final String name;
                        if (((IntFlagHolder) value).isFlag()) {
                            name = "text.scenelink.shutter_simple.up";
                        } else {
                            name = "text.scenelink.shutter_simple.down";
                        }
                        return ResourceManager.getInstance().getText(name);
                    } else {
                        return "";
                    }
                } else {
                    return "";
                }
            }

            case 2: {
                SceneResource r = item.getElements()[row];
                if (r.hasInputValue()) {
                    IntValue value = (IntValue) r.getInputValue();
                    // Only a dimmer has a ramp time, so a second part of 90000 shows 01:30. Other
                    // kinds show -- and a missing input shows nothing.
                    if (value instanceof IntTriple) {
                        return SceneResourcePanel.formatTime(((IntTriple) value).getSecond());
                    } else {
                        return "--";
                    }
                } else {
                    return "";
                }
            }

            case 3: {
                return "";
            }

            default: {
                return "";
            }
        }
    }

    public void setValueAt(Object value, int row, int column) {
    }

    //listener management:
    public void addTableModelListener(TableModelListener l) {
        listeners.addElement(l);
    }

    public void removeTableModelListener(TableModelListener l) {
        listeners.removeElement(l);
    }

    final void fireTableChanged() {
        // A new event with no row range is built for each listener, and Swing reads such an event
        // as all rows changed.
        for (int i = 0; i < listeners.size(); i++) {
            final TableModelListener listener = (TableModelListener) listeners.get(i);
            listener.tableChanged(new TableModelEvent(this));
        }
    }

}
