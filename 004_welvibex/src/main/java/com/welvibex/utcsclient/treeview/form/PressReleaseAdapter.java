/*
 * Forwards mouse presses and releases on a GridCell to that cell's listener, passing the cell's
 * level and clickable values; with no listener set, the event is ignored.
 */
package com.welvibex.utcsclient.treeview.form;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PressReleaseAdapter extends MouseAdapter {
	
    final private GridCell owner;
	
    PressReleaseAdapter(GridCell owner) {
        
		super();
        this.owner = owner;
        
    }
	
    public void mousePressed(MouseEvent e) {
        
		if (GridCell.getListenerOf(owner) != null) {
            GridCell.getListenerOf(owner).cellPressed( owner.level, owner.clickable);
        }
		
    }

    public void mouseReleased(MouseEvent e) {
        
		if (GridCell.getListenerOf(owner) != null) {
            GridCell.getListenerOf(owner).cellReleased( owner.level, owner.clickable);
        }
		
    }
	
}
