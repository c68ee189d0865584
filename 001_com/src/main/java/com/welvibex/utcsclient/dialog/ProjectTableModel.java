package com.welvibex.utcsclient.dialog;

import com.welvibex.utcs.webservice.WSSceneProjectInfo;
import com.welvibex.utcsclient.ui.ResourceManager;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for the project chooser table.
 */
final class ProjectTableModel extends AbstractTableModel {

	/** The table index of the project name. */
	public static final int COLUMN_NAME = 0;
	/** The table index of the project description. */
	public static final int COLUMN_DESCRIPTION = 1;
	/** The table index of the projects size. */
	public static final int COLUMN_SIZE = 2;
	/** The table index of the datetime created. */
	public static final int COLUMN_CREATED = 3;
	/** The table index of the datetime modified. */
	public static final int COLUMN_MODIFIED = 4;

	/** The list of projects to display. */
	private WSSceneProjectInfo[] projects = new WSSceneProjectInfo[0];

	/** Resource keys of the column names. */
	private final String[] columnKeys = new String[] {
		"gtext.project_name",
		"text.icwprojectchooser.description",
		"text.icwprojectchooser.size",
		"text.icwprojectchooser.created_date",
		"text.icwprojectchooser.last_modified_date"};

	/** Names of the columns. */
	private final String[] columnNames = new String[columnKeys.length];

	/**
	 * Creates the localized list of column names.
	 */
	public ProjectTableModel() {
		super();

		// Localize the column names.
		for (int i = 0; i < columnNames.length; i++) {
			columnNames[i] = ResourceManager.getInstance().getText(columnKeys[i]);
		}
	}

	/**
	 * Stores the list of projects to display.
	 */
	public void setProjects(WSSceneProjectInfo[] list) {
		// A null list is allowed. The row count then becomes 0 and getProject returns null.
		this.projects = list;
		// This notifies the table so that rows and selection are rebuilt.
		fireTableDataChanged();
	}

	/**
	 * Returns the project at the specified row.
	 */
	public WSSceneProjectInfo getProject(final int row) {
		// Out-of-range rows, such as the -1 lead index when nothing is selected, return null
		// instead of throwing.
		if (row < 0 || projects == null || row >= projects.length) {
			return null;
		}

		return projects[row];
	}

	/**
	 * Returns the number of columns used in the table.
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return columnNames.length;
	}

	/**
	 * Returns the number of rows in the table.
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() {
		if (projects == null) {
			return 0;
		}

		return projects.length;
	}

	/**
	 * Returns the column name at the specified index.
	 */
	@Override
	public String getColumnName(final int column) {
		// Column indexes follow the COLUMN_ constants, which match the order of columnKeys.
		return columnNames[column];
	}

	/**
	 * Returns the value at the specified location.
	 */
	public Object getValueAt(final int row, final int col) {
		// Callers must stay within getRowCount. Unlike getProject, there is no bounds or null
		// check here.
		switch (col) {
			case ProjectTableModel.COLUMN_NAME:
				return projects[row].getName();
			case ProjectTableModel.COLUMN_MODIFIED:
				return projects[row].getLastmodified();
			case ProjectTableModel.COLUMN_CREATED:
				return projects[row].getCreated();
			case ProjectTableModel.COLUMN_DESCRIPTION:
				return projects[row].getDescription();
			case ProjectTableModel.COLUMN_SIZE:
				// The size is returned as a string, so the renderer shows it through toString.
				return Integer.toString(projects[row].getSize());
			default:
				return null;
		}
	}
}
