/*
 * Draws each tree row from its node. TreeNodeBase rows get the node's label, tooltip and icon, and
 * use the second font while expanded; any other value is drawn as the default renderer would draw
 * it.
 */
package com.welvibex.utcsclient.treeview.nodes;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Custom renderer for the tree 
 */
public class NodeRenderer extends DefaultTreeCellRenderer {

	Font selectedFont;
	Font regularFont;
	
	/**
	 * With a null font argument, the regular font falls back to the renderer's current font and
	 * the selected font to the regular one, so a null argument is never stored.
	 */
	public NodeRenderer(Color color, Font regularFont, Font selectedFont) {
		this.setOpaque(false);
		this.setBackground(color);
		this.setBackgroundNonSelectionColor(color);

		if(regularFont!=null){
			this.regularFont=regularFont;
		}else{
			this.regularFont=this.getFont();
		}
		
		if(selectedFont!=null){
			this.selectedFont=selectedFont;
		}else{
			this.selectedFont=this.regularFont;
		}
	}

	/** {@inheritDoc} */
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		if (value instanceof TreeNodeBase) {
			TreeNodeBase node = (TreeNodeBase) value;
			String text = node.getLabel();
			
			// The font follows expansion, not selection, so the selectedFont parameter marks
			// expanded nodes.
			if(node.isExpanded()){
				this.setFont(selectedFont);
			}else{
				this.setFont(regularFont);
			}
			// The node label is passed as the value; tooltip and icon are set after super so they
			// override its defaults.
			super.getTreeCellRendererComponent(tree, text, sel, expanded, leaf,
					row, hasFocus); 
			this.setToolTipText(node.getTooltip());
			this.setIcon(node.getIcon());
		} else {
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf,
					row, hasFocus);
		}
		return this;
	}
}
