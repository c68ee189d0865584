package com.welvibex.utcsclient.widget.menu;

import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.logging.Logger;
import com.welvibex.utcsclient.widget.action.Activatable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

/**
 * A custom <code>JMenuItem</code> used in {@link com.welvibex.utcsclient.widget.menu.ContextMenu}.
 * This class allows for the ability to actually do something upon the "pressing" and "releasing" of the item.
 */
public class ActionMenuItem extends JMenuItem
{
	/** Logger for this class */
    private static final Logger logger = new Logger(ActionMenuItem.class);
	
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
    public ActionMenuItem(String text, String toolTip, Activatable action, boolean showValue)
    {
    	super(text);
        this.text = text;
        this.action = action;
        this.showValue = showValue;
        
        setFont(Theme.smallBoldFont);
        super.setText(text);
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
    
    
    /** Invokes the activate() method on its contained action. */
    public void press(){
        // action is never checked for null, so a null action fails on the first press.
        action.activate();
    }
    
    /** Invokes the deactivate() method on its contained action. */
    public void release(){
        action.deactivate();
    }
}
