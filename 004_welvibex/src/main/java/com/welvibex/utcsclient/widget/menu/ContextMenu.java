package com.welvibex.utcsclient.widget.menu;

import com.welvibex.utcsclient.logging.Logger;
import com.welvibex.utcsclient.sceneproject.SceneElement;

import javax.swing.JPopupMenu;

/**
 * Popup menu for a scene element, only shown when it has items.
 */
public final class ContextMenu extends JPopupMenu
{
	/** Logger for this class */
    private static final Logger logger = new Logger(ContextMenu.class);
    
    /** The scene element associated with this menu. */
    private final SceneElement project;
    
    /**
     * The currently selected item on the menu.
     */
    private ActionMenuItem selectedItem = null;
    
    /**
     * Creates a new ContextMenu.
     * 
     * @param project the scene element associated with this menu
     */
    public ContextMenu(SceneElement project)
    {
        this.project = project;
    }
    
    
    /**
     * If there are no subelements override setVisible to not produce an empty menu.
     */
    public void setVisible(boolean b){
    	// Showing is refused while the menu has no items; hiding always goes through.
    	super.setVisible(b && super.getSubElements().length > 0);
    }
    
    /**
     * Adds the specified ActionMenuItem to the ContextMenu.
     *
     * @param menuItem the item to add
     */
    public void addItem(ActionMenuItem menuItem)
    {
    	// Goes through JPopupMenu.add, so the item counts as a sub-element for setVisible.
    	add(menuItem);
    }
    
    /**
     * Adds a separator to the ContextMenu.
     */
    public void addSeparator()
    {
    	super.addSeparator();
    }
    
    public ActionMenuItem getSelectedItem(){
    	return selectedItem;
    }
    
    /**
     * Only stores the reference; this class never reads it to change behaviour.
     */
    public void setSelectedItem(ActionMenuItem selectedItem){
    	this.selectedItem = selectedItem;
    }
}
