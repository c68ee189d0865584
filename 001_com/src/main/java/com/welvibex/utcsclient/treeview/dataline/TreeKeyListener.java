/*
 * Handles keys pressed in a project tree. F4 clicks the first item of the selected node's popup
 * menu. Space toggles a boolean input or output resource while held and sends the old value back
 * on release, unless Ctrl or AltGr was down at press time. keyPressed sets spaceHeld,
 * extendSelection, heldResource and heldValue, and keyReleased reads them, so each release depends
 * on the press before it. Other keys, and Space presses that arrive while it is already held, are
 * forwarded to the detail panel.
 */
package com.welvibex.utcsclient.treeview.dataline;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.tree.TreePath;

import com.welvibex.time.values.BooleanValue;
import com.welvibex.time.values.Value;
import com.welvibex.utcsclient.scene.SceneResource;
import com.welvibex.utcsclient.treeview.nodes.BaseValueNode;
import com.welvibex.utcsclient.treeview.nodes.ContextMenuNode;
import com.welvibex.utcsclient.treeview.nodes.SceneLinkNode;
import com.welvibex.utcsclient.treeview.nodes.TreeNodeBase;

public class TreeKeyListener implements KeyListener {
	private final DetailPanel detailPanel;
	
	public TreeKeyListener(DetailPanel detailPanel) {
		this.detailPanel = detailPanel;
	}
	
	/**
	 * Set on the first Space press and cleared on release, so auto-repeated presses neither toggle
	 * again nor overwrite the stored value.
	 */
	boolean spaceHeld = false;
	boolean extendSelection = false;
	/**
	 * Resource toggled by the current Space press, or null if nothing was toggled; keyReleased
	 * sends heldValue back to it.
	 */
	private volatile SceneResource heldResource;
	private volatile boolean heldValue;
	
    @Override
    public void keyTyped(KeyEvent e) {
    }

	/**
	 * Returns the last component of the source tree's selection path if it is a TreeNodeBase;
	 * returns null when the source is not a JTree, nothing is selected, or the node has another
	 * type.
	 */
	static TreeNodeBase findSelectedItem(KeyEvent e) {
		Object source = e.getSource();
		if (source instanceof JTree) {
			JTree tree = (JTree) source;
			TreePath path = tree.getSelectionPath();
			if (path != null) {
				Object obj = path.getLastPathComponent();
				if (obj instanceof TreeNodeBase) {
					TreeNodeBase node = (TreeNodeBase) obj;
					return node;
				}
			}
		}
		return null;
	}

	/**
	 * Handle a keypress from the tree view.
	 */
    @Override
    public void keyPressed(KeyEvent e) {
    	if (e.getKeyCode() == KeyEvent.VK_F4) {
    		
    		TreeNodeBase node = findSelectedItem(e);
    		if (node != null) {
	    		if (node instanceof ContextMenuNode) {
	    			ContextMenuNode menuNode = (ContextMenuNode) node;
	    			MenuElement[] elements = menuNode.getPopupMenu().getSubElements();
	    			// Only the first popup entry is clicked, and only if it is a JMenuItem; an
	    			// empty menu does nothing.
	    			if (elements.length > 0 && elements[0] instanceof JMenuItem) {
	    				((JMenuItem) elements[0]).doClick();
	    			}
	    		}
	    		else if (node instanceof SceneLinkNode) {
	    			SceneLinkNode sceneNode = (SceneLinkNode) node;
	    			MenuElement[] elements = sceneNode.getPopupMenu().getSubElements();
	    			if (elements.length > 0 && elements[0] instanceof JMenuItem) {
	    				((JMenuItem) elements[0]).doClick();
	    			}
	    		}
    		}
        }
        else if (e.getKeyCode() == KeyEvent.VK_SPACE && !spaceHeld) {
        	// Reset first so that a press on a node that cannot be toggled leaves nothing for the
        	// release to restore.
        	heldResource = null;

        	spaceHeld = true;
        	/*
        	 * Extended selection while CTRL or AltGr is held.
        	 * In extended selection mode, the toggled value is kept when the space key is released. 
        	 */
    		if ((e.getModifiersEx() & (InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_GRAPH_MASK)) > 0) {
            	extendSelection = true;
    		}
    		else {
    			extendSelection = false;
    		}
        	
        	TreeNodeBase selected = findSelectedItem(e);
        	if (selected != null && selected instanceof BaseValueNode) {
        		BaseValueNode valueNode = (BaseValueNode) selected;
        		SceneResource resource = valueNode.getResource();
        		if (resource != null) {
        			String type = resource.getType();
        			// Only input and output resources whose input value is a BooleanValue are
        			// toggled; any other node leaves heldResource null and the event unconsumed.
        			if ("resource_input".equals(type) || "resource_output".equals(type)) {
        				Value val = resource.getInputValue();
        				if (val != null && val instanceof BooleanValue) {
        					BooleanValue bval = (BooleanValue) val;
        					heldResource = resource;
        					heldValue = bval.getValue();
        					
        					// Toggle the value of the resource.
        					Value val2 = BooleanValue.of(!heldValue);
        					resource.sendValue(val2);
        					
        					// Consume the key event.
        					e.consume();
        				}
        			}
        		}
        	}
        } else {
        	detailPanel.forwardKeyEvent(e);
        }
    }

    @Override
    public void keyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_SPACE) {
            spaceHeld = false;

            if (extendSelection) {
            	// In extended selection mode the toggled value is kept
            	return;
            }
            if (heldResource == null) {
            	// Nothing was toggled on key-down
            	return;
            }
        	
            // Sends the value read at press time, undoing the toggle so that Space acts as a
            // momentary push.
            heldResource.sendValue(BooleanValue.of(heldValue));
            heldResource = null;
            
            // Consume the key event.
            e.consume();
        }
        else {
        	detailPanel.forwardKeyEvent(e);
        }
    }
}
