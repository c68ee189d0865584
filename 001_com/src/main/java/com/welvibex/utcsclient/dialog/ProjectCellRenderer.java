package com.welvibex.utcsclient.dialog;

import com.welvibex.utcs.webservice.WSDate;
import com.welvibex.utcsclient.AppTheme;
import com.welvibex.utcsclient.ui.ComponentFactory;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the cells of the project chooser table. The name column shows an icon
 * for remote or local projects.
 */
final class ProjectCellRenderer extends DefaultTableCellRenderer {

	private final ImageIcon remoteIcon;
	private final ImageIcon localIcon;

	private final ProjectTableModel model;

	public ProjectCellRenderer(final ProjectTableModel model) {
		// The icons are loaded once here rather than on every cell paint.
		super();

		this.model = model;

		remoteIcon = ComponentFactory.loadIcon("icon_remote_project.gif");
		localIcon = ComponentFactory.loadIcon("icon_local_project.gif");

		setBorder(BorderFactory.createEmptyBorder());
	}

	/**
	 * Draws a cell.
	 * @param table The project table.
	 * @param value The cell value
	 * @param isSelected True if the row is selected
	 * @param hasFocus True if the value has keyboard focus
	 */
	@Override
	public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
		final boolean hasFocus, final int row, final int column) {
		// Get the component
		super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
		// The superclass is called with hasFocus false, so no focus border is drawn. The alignment
		// and font are reset each call because the renderer instance is reused across cells.
		setHorizontalAlignment(SwingConstants.LEFT);
		setFont(AppTheme.PANEL_FONT);

		// Colours are set on every call, because the reused component would otherwise keep the
		// previous cell's colours.
		if (isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		} else {
			setForeground(table.getForeground());
			setBackground(table.getBackground());
		}

		// A null value blanks the cell and its icon, and also prevents the date casts below from
		// failing.
		if (value == null) {
			setText("");
			setIcon(null);
			return this;
		}

		switch (column) {
			case ProjectTableModel.COLUMN_NAME:
				setText(value.toString());
				// The row index is used directly with the model, so this assumes the table is not
				// sorted or filtered.
				setIcon(model.getProject(row).isRemote() ? remoteIcon : localIcon);
				break;

			case ProjectTableModel.COLUMN_MODIFIED:
				// The modified and created columns must hold a WSDate, or this cast throws.
				setText(ComponentFactory.formatDate((WSDate) value));
				setIcon(null);
				break;

			case ProjectTableModel.COLUMN_CREATED:
				setText(ComponentFactory.formatDate((WSDate) value));
				setIcon(null);
				break;

			case ProjectTableModel.COLUMN_DESCRIPTION:
				setText(value.toString());
				setIcon(null);
				break;

			case ProjectTableModel.COLUMN_SIZE:
				setText(value.toString());
				setIcon(null);
				break;

			default:
				setText(value.toString());
				setIcon(null);
				break;
		}

		return this;
	}
}
