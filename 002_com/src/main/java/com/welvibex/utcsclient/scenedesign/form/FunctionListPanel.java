/*
 * Shows a scene's function container in a single-selection table and lets the user change it in
 * place. Move up and move down rebuild the container in the swapped order, edit opens a dialog for
 * the selected entry, and remove deletes that entry. Every action reads the selection from the
 * table and indexes into container.getEntries(), so table rows and container entries must stay in
 * the same order. populate clears another container and copies the current entries into it.
 */
package com.welvibex.utcsclient.scenedesign.form;

import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.logging.Logger;
import com.welvibex.utcsclient.sceneproject.Scene;
import com.welvibex.utcsclient.sceneproject.SceneContainer;
import com.welvibex.utcsclient.sceneproject.SceneFunction;
import com.welvibex.utcsclient.table.TableScrollPane;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsclient.utility.Messages;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;

/** 
 * Panel listing the functions of a scene with buttons to reorder, edit and remove them.
 */
public class FunctionListPanel extends JPanel {
    /**
     * Functions being edited; every action reads and changes this container directly, and the
     * table model is built on the same instance.
     */
    private SceneContainer container;
    /**
     * Scene handed to the edit dialog together with the selected function.
     */
    Scene scene;
    private JButton moveUpButton;
    private JButton moveDownButton;
    private JButton removeButton;
    private JButton editButton;
    private static final Logger logger = new Logger(FunctionListPanel.class);
    private JTable table;

    /** 
     * Creates the panel.
     * @param scene the scene the functions belong to
     * @param container the functions to show
     */
    public FunctionListPanel(Scene scene, SceneContainer container) {
        // Construction errors are printed and swallowed, so a failing initUi leaves a partly built
        // panel.
        try {
            this.scene = scene;
            this.container = container;
            initUi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 
     * Selects the last row.
     */
    public void selectLast() {
        // The guard avoids calling setRowSelectionInterval with -1 on an empty table.
        if (table.getRowCount() > 0) {
            table.setRowSelectionInterval(table.getRowCount() - 1, table.getRowCount() - 1);
        }
    }

    /** 
     * Builds the panel content.
     * @exception Exception if the content cannot be built
     */
    private void initUi() throws Exception {
        moveUpButton = ComponentFactory.createButton("text.resource_function_control.move_up");
        moveUpButton.setIcon(Messages.getInstance().getIcon("icon_element_function_up.png"));
        moveDownButton = ComponentFactory.createButton("text.resource_function_control.move_down");
        moveDownButton.setIcon(Messages.getInstance().getIcon("icon_element_function_down.png"));
        removeButton = ComponentFactory.createButton("text.resource_function_control.remove");
        removeButton.setIcon(Messages.getInstance().getIcon("icon_element_function_del.png"));
        editButton = ComponentFactory.createButton("text.resource_function_control.edit_properties");
        editButton.setIcon(Messages.getInstance().getIcon("icon_element_function_edit.png"));
        
        setPreferredSize(new Dimension(500, 200));

        // The model wraps the same container that the actions change, so those changes appear when
        // the table repaints.
        table = ComponentFactory.createTable(new FunctionTableModel(container));
        table.setOpaque(true);
        table.setAutoCreateColumnsFromModel(true);
        table.setDragEnabled(false);
        table.setShowGrid(false);
        table.setShowHorizontalLines(false);
        table.setShowVerticalLines(false);
        table.setCellSelectionEnabled(false);
        table.setRowSelectionAllowed(true);
        table.setColumnSelectionAllowed(false);
        table.setBorder(BorderFactory.createEmptyBorder());
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        FunctionCellRenderer cellRenderer = new FunctionCellRenderer();
        cellRenderer.setBackground(Theme.CELL_BACKGROUND);
        table.setDefaultRenderer(Object.class, cellRenderer);
        // With single selection, each action works on exactly the one row returned by
        // getSelectedRow.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Sizes the scroll viewport to the table's preferred size at build time; rows added later
        // do not change it.
        table.setPreferredScrollableViewportSize(table.getPreferredSize());
        table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent event) {
                // Only double and further clicks open the editor; a single click just selects.
                if (event.getClickCount() > 1) {
                    editSelected();
                }
            }
        });

        // Preselects the first row so the buttons act on something at once; an empty container
        // leaves no selection.
        if (table.getRowCount() > 0) {
            table.setRowSelectionInterval(0, 0);
        }


        TableScrollPane pane = new TableScrollPane(table);
        JToolBar toolBar = new JToolBar(JToolBar.HORIZONTAL);
        toolBar.setFloatable(false);
        toolBar.add(moveUpButton);
        toolBar.add(moveDownButton);
        toolBar.add(Box.createHorizontalStrut(10));
        toolBar.add(editButton);
        toolBar.add(removeButton);
        // Caps the toolbar at its preferred size so the vertical Box does not stretch it.
        toolBar.setMaximumSize(toolBar.getPreferredSize());
        moveUpButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // With no selection getSelectedRow gives -1, so s=-1 and r=-2; swapRows sees
                // low=-2 and does nothing, and move down likewise gets low=-1.
                int selected = table.getSelectedRow();
                swapRows(selected, selected - 1);
            }
        });

        moveDownButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                int selected = table.getSelectedRow();
                swapRows(selected, selected + 1);
            }
        });

        editButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                editSelected();
            }
        });

        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                removeSelected();
            }
        });
        
        Box bx = Box.createVerticalBox();
        bx.add(pane);
        bx.add(toolBar);
        
        setLayout(new BorderLayout());
        add(bx);

        setOpaque(false);
    }

    /** 
     * Removes the selected function.
     */
    private void removeSelected() {
        // Checks against the entry count as well as the selection, so a selection past the end is
        // ignored.
        SceneFunction[] functions = container.getEntries();
        int selected = table.getSelectedRow();
        if (selected < 0 || selected >= functions.length) {
            return;
        }
        container.removeAt(selected);
        // Only repaints; the selection is not moved after removal.
        repaint();
    }

    /** 
     * Opens the edit dialog for the selected function. Only one function may be direct.
     */
    private void editSelected() {
        SceneFunction[] functions = container.getEntries();
        int selected = table.getSelectedRow();
        if (selected < 0 || selected >= functions.length) {
            return;
        }
        // The dialog edits functions[selected] in place, and its direct flag is read after
        // showDialog returns.
        ResourceFunctionEditDialog d = new ResourceFunctionEditDialog(MainFrame.getInstance(), scene, functions[selected]);
        MainFrame.getInstance().showDialog(d);
        // When the edited function is direct, every other entry is set not direct; e.g. with four
        // entries and entry 2 made direct, entries 0, 1 and 3 end up not direct.
        if (functions[selected].isDirect()) {
            for (int i = 0; i < functions.length; i++) {
                if (i != selected) {
                    functions[i].setDirect(false);
                }
            }
        }
        repaint();
    }

    /** 
     * Copies the functions of this panel into the given container.
     * @param updated updated data
     * @return true
     */
    public boolean populate(SceneContainer updated) {
        // Replaces rather than merges: updated is cleared and then receives this panel's entries
        // in table order; the method always returns true.
        SceneFunction[] functions = container.getEntries();
        updated.clear();
        for (int i = 0; i < functions.length; i++) {
            updated.addEntry(functions[i]);
        }
        return true;
    }

    /** 
     * Swaps two rows and selects the second one.
     * @param s index of the row to move
     * @param r index of the target row
     */
    void swapRows(int s, int r) {
        // The bounds check does not depend on argument order; moving row 0 up gives low=-1, and
        // moving the last of 5 rows down gives high=5, so both return unchanged.
        int low = Math.min(s, r);
        int high = Math.max(s, r);
        if (low < 0 || high >= table.getRowCount()) {
            return;
        }
        SceneFunction[] functions = container.getEntries();
        //Clear the container and re-add the entries in the new order
        container.clear();
        //Swap the two rows
        SceneFunction tempFunction = functions[r];
        functions[r] = functions[s];
        functions[s] = tempFunction;
        //Re-populate container
        for (int i = 0; i < functions.length; i++) {
            container.addEntry(functions[i]);
        }
        repaint();
        // The selection follows the moved function to r, so repeated clicks keep moving the same
        // function.
        table.setRowSelectionInterval(r, r);
    }
}
