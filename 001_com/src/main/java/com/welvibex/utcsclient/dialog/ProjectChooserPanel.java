package com.welvibex.utcsclient.dialog;

import com.welvibex.utcs.webservice.WSSceneProjectInfo;
import com.welvibex.utcsclient.table.TableScrollPane;
import com.welvibex.utcsclient.ui.ComponentFactory;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * A table of projects showing the name, description, size, creation date and
 * last modification date of each project.
 */
final class ProjectChooserPanel extends javax.swing.JPanel {

	// Container components.
	private Component parent;

	/** The controller object for the table. */
	ProjectInfoListener controller;

	/** The list. */
	JTable table;

	/** The table model for the projects. */
	ProjectTableModel model;

	/**
	 * A panel that shows a table of projects.
	 * @param parent The container form.
	 * @param controller The handler for selection events.
	 */
	public ProjectChooserPanel(Component parent, ProjectInfoListener controller) {
		// Construction failures are printed and swallowed, which leaves a partly built panel.
		try {
			this.parent = parent;
			this.controller = controller;

			buildUi();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Displays the list of projects.
	 * @param list The list of projects.
	 */
	public void showProjects(WSSceneProjectInfo[] list) {
		// Display list.
		model.setProjects(list);
	}

	/**
	 * Lays out the project table.
	 */
	private void buildUi() {
		setLayout(new java.awt.BorderLayout());

		// Create file list
		model = new ProjectTableModel();
		table = ComponentFactory.createTable(model);
		table.setDragEnabled(false);
		table.setShowGrid(false);
		table.setShowHorizontalLines(false);
		table.setShowVerticalLines(false);
		table.setCellSelectionEnabled(false);
		table.setRowSelectionAllowed(true);
		table.setColumnSelectionAllowed(false);
		// One renderer serves every column, because the model declares no column classes.
		table.setDefaultRenderer(Object.class, new ProjectCellRenderer(model));
		// With single selection, the lead index is the one selected row.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The viewport size is taken from the table before any projects are loaded.
		table.setPreferredScrollableViewportSize(table.getPreferredSize());

		table.addMouseListener(new ProjectMouseAdapter(this));
		table.getSelectionModel().addListSelectionListener(new ProjectSelectionListener(this));
		table.addKeyListener(new ProjectKeyAdapter(this));

		add(new TableScrollPane(table), BorderLayout.CENTER);
	}
}
