package com.welvibex.utcsclient.treeview.tree;

import com.welvibex.utcsif.domain.resource.ResourceId;

import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;

/**
 * <p>ExpandableNode class.</p>
 *
 */
public class ExpandableNode extends BaseTreeNode {
	private final String label;
	private final String name;
	private final ImageIcon icon;
	private final String tooltip;
	private final boolean expandAll;

	/**
	 * <p>Constructor for ExpandableNode.</p>
	 *
	 * @param label a {@link java.lang.String} object.
	 * @param name a {@link java.lang.String} object.
	 * @param icon a {@link javax.swing.ImageIcon} object.
	 * @param tooltip a {@link java.lang.String} object.
	 * @param resourceId a {@link com.welvibex.utcsif.domain.resource.ResourceId} object.
	 */
	public ExpandableNode(String label, String name, ImageIcon icon, String tooltip, ResourceId resourceId) {
		this(label, name, icon, tooltip, resourceId, false);
	}

	/**
	 * <p>Constructor for ExpandableNode.</p>
	 *
	 * @param label a {@link java.lang.String} object.
	 * @param name a {@link java.lang.String} object.
	 * @param icon a {@link javax.swing.ImageIcon} object.
	 * @param tooltip a {@link java.lang.String} object.
	 * @param resourceId a {@link com.welvibex.utcsif.domain.resource.ResourceId} object.
	 * @param expandAll a boolean.
	 */
	public ExpandableNode(String label, String name, ImageIcon icon, String tooltip, ResourceId resourceId, boolean expandAll) {
		super(resourceId);
		this.name = name;
		this.label = label;
		this.icon = icon;
		this.tooltip = tooltip;
		this.expandAll = expandAll;
	}

	/**
	 * <p>Getter for the field <code>label</code>.</p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	public String getBaseText() {
		return label;
	}

	/** {@inheritDoc} */
	public String getName() {
		return label;
	}
	/** {@inheritDoc} */
	public String getTooltip() {
		return tooltip;
	}
	
	/** {@inheritDoc} */
	public String getDescription() {
		return name;
	}

	/**
	 * <p>Getter for the field <code>icon</code>.</p>
	 *
	 * @return a {@link javax.swing.ImageIcon} object.
	 */
	public ImageIcon getIcon() {
		return icon;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setSelected(boolean v) {
	}
	
	/**
	 * Also expands the direct children when the node was created with expandAll.
	 */
	public void expandChildren(TreeExpansionEvent event) {
		// Only with expandAll, and only when the event comes from a JTree, are the node and each
		// direct child expanded; grandchildren stay as they were.
		if (expandAll) {
			Object source = event.getSource();
			if(source instanceof JTree) {
				((JTree)source).expandPath(event.getPath());
				for (Enumeration iterator = children(); iterator.hasMoreElements();) {
					((JTree)source).expandPath(event.getPath().pathByAddingChild(iterator.nextElement()));
				}
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void onSelectionChanged(TreeSelectionEvent event) {
	}

	/**
	 * {@inheritDoc}
	 */
	public String toString() {
		return getBaseText();
	}

	/**
	 * {@inheritDoc}
	 */
	public void accept(TreeNodeVisitor visitor) {
		visitor.visit(this);
	}
}
