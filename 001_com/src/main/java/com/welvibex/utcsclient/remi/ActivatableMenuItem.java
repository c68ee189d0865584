package com.welvibex.utcsclient.remi;

import com.welvibex.utcsclient.AppTheme;
import com.welvibex.utcsclient.logging.Logger;
import com.welvibex.utcsclient.control.Activatable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

/**
 * A custom <code>JMenuItem</code> used in {@link com.welvibex.utcsclient.remi.ActivationPopupMenu}.
 * This class allows for the ability to actually do something upon the "pressing" and "releasing" of the item.
 */
public class ActivatableMenuItem extends JMenuItem
{
	/** Logger for this class */
    private static final Logger logger = new Logger(ActivatableMenuItem.class);
	
    /** The plain text of the menu item */
    protected final String text;
    
    /**
     * Contains the code to be executed if pressed/released.
     */
    protected final Activatable action;
    
    /** If true, the text will be either the resource name, or "Resource Name = Value"
     * If false, just the resource name */
    protected final boolean showValue;
    
    /**
     * Creates a MenuItem that runs the given action when pressed and released.
     * 
     * @param text The text of the MenuItem
     * @param toolTip the tool tip text
     * @param action the action run on press and release
     * @param showValue whether the text may include the value
     */
    public ActivatableMenuItem(String text, String toolTip, Activatable action, boolean showValue)
    {
    	super(text);
        // The plain name is kept apart from the label, because subclasses build the shown text
        // from it in their own getText().
        this.text = text;
        this.action = action;
        this.showValue = showValue;
        
        setFont(AppTheme.SMALL_BOLD_FONT);
        super.setText(text);
        // A null tool tip is accepted; Swing then shows no tool tip for the item.
        super.setToolTipText(toolTip);
        // Press and release map straight to the action; clicks are ignored so the action does not
        // fire a third time.
        addMouseListener(new MouseAdapter(){
            public void mouseClicked(MouseEvent e){}
            
            public void mousePressed(MouseEvent e){
                press();
            }
            
            public void mouseReleased(MouseEvent e){
                release();
            }
        });
    }
    
    
    /** Invokes the deactivate() method on its contained action: the actions of this client
     *  act on a press in deactivate() (a switch sends "on") and on a release in activate(). */
    public void press(){
        // action is never checked for null, so a null action fails on the first press.
        action.deactivate();
    }
    
    /** Invokes the activate() method on its contained action. */
    public void release(){
        // A press followed by a release calls deactivate() and then activate() on the same action,
        // in that order.
        action.activate();
    }
}
