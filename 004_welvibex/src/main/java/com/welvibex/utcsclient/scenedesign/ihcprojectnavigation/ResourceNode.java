/*
 * Tree node for one resource, with a fixed tooltip, icon and description and an optional popup
 * menu. Its displayed name is looked up from the domain resource each time it is asked for, so it
 * shows whatever ResourceNames returns at that moment. Its font is always the base font, and
 * selection or parent expansion leave it unchanged.
 */
package com.welvibex.utcsclient.scenedesign.ihcprojectnavigation;

import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.resource.ResourceNames;
import com.welvibex.utcsif.domain.resource.ResourceId;

import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.event.TreeSelectionEvent;

public class ResourceNode extends BaseNavigationNode {

    private final ImageIcon icon;
    private final String description;
    /**
     * May be null; the key and popup listeners check for that before using it.
     */
    private final JPopupMenu popupMenu;
    private final String label;
    private final String toolTip;
    private final ResourceId domainResource;

    public ResourceNode(
        String name,
        String toolTip,
        ImageIcon icon,
        String description,
        ResourceId resourceId,
        String displayName,
        ResourceId domainResource,
        JPopupMenu popupMenu) {
        super(resourceId, displayName);
        this.toolTip = toolTip;
        this.label = name;
        this.icon = icon;
        this.description = description;
        this.domainResource = domainResource;
        this.popupMenu = popupMenu;
    }

    /**
     * The name comes from domainResource, not from the resource id given to the base class or from
     * the name argument.
     */
    public String getName() {
        return ResourceNames.getNameFor(this.domainResource);
    }

    public String getToolTip() {
        return this.toolTip;
    }

    public ImageIcon getIcon() {
        return this.icon;
    }

    public Font getFont() {
        return Theme.baseFont;
    }

    /**
     * @return Returns the description.
     */
    public String getDescription() {
        return this.description;
    }

    public JPopupMenu getPopupMenu() {
        return this.popupMenu;
    }

    public void setExpanded( boolean expand ) {
        // do nothing

    }

    @Override
    public void onSelectionChanged( TreeSelectionEvent e ) {
        // do nothing

    }

}
