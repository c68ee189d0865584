/*
 * Read-only Swing table model over an array of project infos, one row per project, with five
 * columns whose localized headers are built once in the constructor from columnKeys. The COL_
 * constants index both header arrays and the switch in getValueAt. A null project array counts as
 * zero rows.
 */
package com.welvibex.utcsclient.form;

import com.welvibex.utcs.webservice.WSSceneProjectInfo;
import com.welvibex.utcsclient.utility.Messages;

import javax.swing.table.AbstractTableModel;

final class ProjectTableModel extends AbstractTableModel {
	public static final int COL_NAME = 0;
	public static final int COL_DESCRIPTION = 1;
	public static final int COL_SIZE = 2;
	public static final int COL_CREATED = 3;
	public static final int COL_LAST_MODIFIED = 4;

	private WSSceneProjectInfo[] projects = new WSSceneProjectInfo[ 0 ];

	private final String[] columnKeys = {
			"gtext.project_name",
			"text.icwprojectchooser.description",
			"text.icwprojectchooser.size",
			"text.icwprojectchooser.created_date",
			"text.icwprojectchooser.last_modified_date"
	};

	/**
	 * Sized from columnKeys, which must be declared above it so it is initialized first.
	 */
	private final String[] columnNames =
		new String[ columnKeys.length ];

	public ProjectTableModel() {
		for( int i = 0; i < this.columnNames.length; i++ )
			this.columnNames[ i ] = Messages.getInstance().getString(
				this.columnKeys[ i ] );
	}

	/**
	 * Keeps the given array as is, null included, and fires a full data change so an attached
	 * table re-reads every row.
	 */
	public void setProjects( final WSSceneProjectInfo[] p ) {
		this.projects = p;
		fireTableDataChanged();
	}

	public WSSceneProjectInfo getProjectAt( final int row ) {
		if ( row < 0 || this.projects == null
				|| row >= this.projects.length )
			return null;
		return this.projects[ row ];
	}

	public int getColumnCount() {
		return this.columnNames.length;
	}

	public int getRowCount() {
		if ( this.projects == null ) return 0;
		return this.projects.length;
	}

	public String getColumnName( final int col ) {
		return this.columnNames[ col ];
	}

	/**
	 * Size is returned as text and a column outside 0-4 gives null; the caller must pass a row
	 * within range.
	 */
	public Object getValueAt( final int row, final int col ) {
		switch ( col ) {
			case COL_NAME :
				return this.projects[ row ].getName();
			case COL_DESCRIPTION :
				return this.projects[ row ].getDescription();
			case COL_SIZE :
				return Integer.toString( this.projects[ row ].getSize() );
			case COL_CREATED :
				return this.projects[ row ].getCreated();
			case COL_LAST_MODIFIED :
				return this.projects[ row ].getLastmodified();
		}
		return null;
	}
}
