package com.welvibex.utcsclient.scenedesign.editor;

import com.welvibex.utcsclient.AppTheme;
import com.welvibex.utcsclient.logging.Logger;
import com.welvibex.utcsclient.model.ActionItem;
import com.welvibex.utcsclient.model.MouseAction;
import com.welvibex.utcsclient.model.Scene;
import com.welvibex.utcsclient.table.TableScrollPane;
import com.welvibex.utcsclient.ui.ComponentFactory;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * Panel containing all functions (mousclicks and -hover) for a resource (scene element) The panel
 * also contains the edit interface to edit the functions
 *
 */

public class ResourceFunctionPanel extends JPanel {

	private ActionItem elementList;
	Scene scene;

	private JButton moveUpButton;
	private JButton moveDownButton;
	private JButton removeButton;
	private JButton editButton;

	private static final Logger logger = new Logger(ResourceFunctionPanel.class);

	JTable table;

	public ResourceFunctionPanel(Scene scene, ActionItem elementList) {
		try {
			this.scene = scene;
			this.elementList = elementList;

			buildLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Selects the bottom row so a newly appended function is the one highlighted; an empty table
	 * is left without selection.
	 */
	public void selectLastRow() {
		if (table.getRowCount() > 0) {
			table.setRowSelectionInterval(table.getRowCount() - 1, table.getRowCount() - 1);
		}
	}

	private void buildLayout() {
		moveUpButton = ComponentFactory.createButton("text.resource_function_control.move_up");
		moveUpButton.setIcon(ResourceManager.getInstance().getNonbrandImage("icon_element_function_up.png"));
		moveDownButton = ComponentFactory.createButton("text.resource_function_control.move_down");
		moveDownButton.setIcon(ResourceManager.getInstance().getNonbrandImage("icon_element_function_down.png"));
		removeButton = ComponentFactory.createButton("text.resource_function_control.remove");
		removeButton.setIcon(ResourceManager.getInstance().getNonbrandImage("icon_element_function_del.png"));
		editButton = ComponentFactory.createButton("text.resource_function_control.edit_properties");
		editButton.setIcon(ResourceManager.getInstance().getNonbrandImage("icon_element_function_edit.png"));

		Dimension tablePreferredSize = new Dimension(500, 200);

		setPreferredSize(tablePreferredSize);

		// The table model wraps the same ActionItem the buttons edit, so changes to elementList
		// show on the next repaint.
		table = ComponentFactory.createTable(new ResourceTableModel(elementList));
		table.setOpaque(true);
		table.setAutoCreateColumnsFromModel(true); // Defaultvärde men vi sätter
													// den ändå
		table.setDragEnabled(false);
		table.setShowGrid(false);
		table.setShowHorizontalLines(false);
		table.setShowVerticalLines(false);
		table.setCellSelectionEnabled(false);
		table.setRowSelectionAllowed(true);
		table.setColumnSelectionAllowed(false);
		table.setBorder(BorderFactory.createEmptyBorder());
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		ActionCellRenderer renderer = new ActionCellRenderer();
		renderer.setBackground(AppTheme.BACKGROUND_COLOR);
		table.setDefaultRenderer(Object.class, renderer);
		// Single selection matters because move, edit and remove each act on one getSelectedRow()
		// index only.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setPreferredScrollableViewportSize(table.getPreferredSize());

		table.addMouseListener(new FunctionRowClickListener(this));

		// Prepare the table content
		if (table.getRowCount() > 0) {
			// Preselects the first function so the toolbar buttons have a target at once; with no
			// functions nothing is selected.
			table.setRowSelectionInterval(0, 0); // Select the first entry by
													// default
		}

		TableScrollPane scrollPane = new TableScrollPane(table);

		// To bottom panel
		JToolBar bar = new JToolBar(SwingConstants.HORIZONTAL);
		bar.setFloatable(false);
		bar.add(moveUpButton);
		bar.add(moveDownButton);
		bar.add(Box.createHorizontalStrut(10));
		bar.add(editButton);
		bar.add(removeButton);
		// Capping the toolbar at its preferred size stops the vertical box from stretching it to
		// fill spare height.
		bar.setMaximumSize(bar.getPreferredSize());

		// Listeners
		moveUpButton.addActionListener(new MoveUpListener(this));
		moveDownButton.addActionListener(new MoveDownListener(this));
		editButton.addActionListener(new EditFunctionListener(this));
		removeButton.addActionListener(new RemoveFunctionListener(this));

		// Add to panel
		Box box = Box.createVerticalBox();
		box.add(scrollPane);
		box.add(bar);

		setLayout(new BorderLayout());
		add(box);
		setOpaque(false);
	}

	/**
	* Called when the element has been selected for removal
	*/
	final void removeSelected() {
		// The bounds check below guards both the no-selection value -1 and a row index beyond the
		// current action array.
		MouseAction[] actions = elementList.getActions();
		int selectedRow = table.getSelectedRow();

		if ((selectedRow >= 0) && (selectedRow < actions.length)) {
			elementList.removeActionAt(selectedRow);
			repaint();
		}
	}

	/**
	 * Called when the element has been selected for editing (of properties)
	 */
	final void editSelected() {

		MouseAction[] actions = elementList.getActions();
		int selectedRow = table.getSelectedRow();

		if ((selectedRow >= 0) && (selectedRow < actions.length)) {
			EditFunctionDialog editDialog = new EditFunctionDialog(MainFrame.getInstance(), scene, actions[selectedRow]);
			MainFrame.getInstance().showDialog(editDialog);
			// Make sure only one direct action for each element
			if (actions[selectedRow].isEnabled()) {
				for (int i = 0; i < actions.length; i++) {
					if (i != selectedRow) {
						actions[i].setEnabled(false);
					}
				}
			}
			// Update label to show name (if changed)
			repaint();
		}
	}

	/**
	* Make a copy of all current elements in an action list
	*
	* @param actionList
	* the action list object to copy to
	* @return true on success, false on failure
	*/
	public boolean exportTo(ActionItem actionList) {
		// actionList is cleared first, so afterwards it holds exactly these actions in this order;
		// the same action objects are added to both lists.
		MouseAction[] actions = elementList.getActions();
		// Add elements to actionList
		actionList.clearActions();
		for (int x = 0; x < actions.length; x++) {
			actionList.addAction(actions[x]);
		}

		return true;
	}

	/**
	* Moves a row in table view and moves the corresponding location in the action vector
	*/
	void moveRow(int row1, int row2) {
		// Both rows must lie within the table; a move up from row 0 gives -1 and a move down from
		// the last row gives rowCount, so either is ignored.
		int destMin = Math.min(row1, row2);
		int destMax = Math.max(row1, row2);

		// Limit destination to be within bounds
		if ((destMin < 0) || (destMax >= table.getRowCount())) {
			return;
		}

		MouseAction[] actions = elementList.getActions();
		// The list is rebuilt from the swapped array because only clear and append are used to
		// reorder it; swapping rows 1 and 2 of [a,b,c] re-adds a,c,b.
		elementList.clearActions();

		// Swap
		MouseAction temp = actions[row2];
		actions[row2] = actions[row1];
		actions[row1] = temp;

		for (int x = 0; x < actions.length; x++) {
			elementList.addAction(actions[x]);
		}

		repaint();

		// Notify the table
		table.setRowSelectionInterval(row2, row2);
	}

}
