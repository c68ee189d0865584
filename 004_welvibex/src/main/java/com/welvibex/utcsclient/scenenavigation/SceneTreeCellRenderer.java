/*
 * Renders navigator rows with a transparent background and theme selection colours. For
 * NavigationNode values it uses the node's font, title, tooltip and icon.
 */
package com.welvibex.utcsclient.scenenavigation;

import com.welvibex.utcsclient.Theme;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renderer for a scene group or scene node on the Scene Panel.
 */
public class SceneTreeCellRenderer extends DefaultTreeCellRenderer {
    public SceneTreeCellRenderer(Color bgColor) {
        setOpaque(false);
        setBackground(bgColor);
        setBackgroundNonSelectionColor(bgColor);
        setBackgroundSelectionColor(Theme.selectionColor);
        setTextNonSelectionColor(Color.BLACK);
        setTextSelectionColor(Color.WHITE);
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value,
        boolean sel, boolean expanded, boolean leaf, int row,
        boolean hasFocus) {

        // The default renderer sets its text and leaf or folder icon first; the lines below
        // replace them for navigation nodes.
        super.getTreeCellRendererComponent(
            tree, value, sel,
            expanded, leaf, row,
            hasFocus);

        if (value instanceof NavigationNode) {
            NavigationNode node = (NavigationNode) value;
            setFont(node.getFont());
            setText(node.getTitle());
            setToolTipText(node.getTooltip());
            // A null icon leaves the default icon chosen by super in place. Font, text and tooltip
            // are set on every call, because this single component is reused for each row.
            if (node.getIcon() != null) {
                setIcon(node.getIcon());
                setDisabledIcon(node.getIcon());
            }
        }

        return this;
    }
}
