package com.welvibex.utcsclient.remi;

import com.welvibex.utcsclient.logging.Logger;
import com.welvibex.utcsclient.model.Item;

import javax.swing.JPopupMenu;

/**
 * Popup menu for a scene element, only shown when it has items.
 */
public final class ActivationPopupMenu extends JPopupMenu
{
	/** Logger for this class */
    private static final Logger logger = new Logger(ActivationPopupMenu.class);
    
    /** The scene element associated with this menu. */
    private final Item project;
    
    /**
     * The currently selected item on the menu.
     */
    private ActivatableMenuItem selectedItem = null;
    
    /**
     * Creates a new ActivationPopupMenu.
     * 
     * @param project the scene element associated with this menu
     */
    public ActivationPopupMenu(Item project)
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
     * Adds the specified ActivatableMenuItem to the menu.
     *
     * @param menuItem the item to add
     */
    public void addItem(ActivatableMenuItem menuItem)
    {
    	// Goes through JPopupMenu.add, so the item counts as a sub-element for setVisible.
    	add(menuItem);
    }
    
    /**
     * Adds a separator to the menu.
     */
    public void addSeparator()
    {
    	// A JSeparator is not a MenuElement, so separators are not sub-elements; a menu holding
    	// only separators still refuses to show.
    	super.addSeparator();
    }
    
    public ActivatableMenuItem getSelectedItem(){
    	// Null until setSelectedItem is called; this class never sets it itself.
    	return selectedItem;
    }
    
    /**
     * Only stores the reference; this class never reads it to change behaviour.
     */
    public void setSelectedItem(ActivatableMenuItem selectedItem){
    	this.selectedItem = selectedItem;
    }
}
