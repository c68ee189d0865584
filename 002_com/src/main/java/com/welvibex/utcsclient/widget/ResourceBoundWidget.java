package com.welvibex.utcsclient.widget;

import com.welvibex.common.utility.InputException;
import com.welvibex.utcsclient.domain.listener.ResourceValueListener;
import com.welvibex.utcsclient.logging.Log;
import com.welvibex.utcsclient.logging.Logger;
import com.welvibex.utcsclient.resource.ResourceElement;
import com.welvibex.utcsclient.resource.ResourceLabel;
import com.welvibex.utcsclient.resource.ResourceLabels;
import com.welvibex.utcsclient.resource.ResourceRegistry;
import com.welvibex.utcsclient.sceneproject.SceneContainer;
import com.welvibex.utcsclient.sceneproject.SceneFunction;
import com.welvibex.utcsclient.utility.ImageLoader;
import com.welvibex.utcsclient.utility.Messages;
import com.welvibex.utcsclient.widget.menu.BaseMenuItem;
import com.welvibex.utcsclient.widget.menu.ResourceMenuItem;
import com.welvibex.utcsif.domain.resource.ResourceId;
import com.welvibex.utcsif.domain.resourcevalue.ResourceValue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;

/**  Superclass of widgets which are bound to a UTCS resource and may have
 * a popup menu associated with them. The label is drawn with its own
 * alignment, and a question mark icon flags unmapped resources.
 * 
 *  the origin of the reference-point (map-center) of each icon image is the
 * upper left of the 150x150 panel this superclass provides.
*/

public abstract class ResourceBoundWidget extends BaseSceneWidget implements ResourceValueListener
{
	/**
	 * Warning icon, looked up first in the shared ImageLoader cache under this category and name.
	 */
	static final String defaultIconName = "questionmark.png";
	static final String iconCategory 	= "file";

    // used for display
	protected ResourceElement resource;

    // a ResourceId
	protected ResourceId masterResource;
	protected ResourceLabel masterEntry;
	
	// question mark icon and tooltip
	private ImageIcon questionIcon = null;
	private String tooltipText = null;
	
	private String align = BaseSceneWidget.ALIGN_CENTER;
	private String labelText = null;
	private Color labelColor = Color.BLACK;
	
	private static final Logger logger = new Logger(ResourceBoundWidget.class);

    protected ResourceLabel fallbackEntry;

	// set by activate(), cleared by deactivate()
	private volatile boolean active = false;
	
	public ResourceBoundWidget( SceneContainer sceneElement, int baseFlags )
	{
		super( sceneElement, baseFlags );
	}

	// Called when the bound resource element changes
	protected abstract void onResourceChanged( ResourceElement sender );

	/**
	 * Passthrough for ResourceValueListener interface.
	 */
	public void onValueChanged( ResourceId resource, ResourceValue state, boolean wasSet)
	{
		// The listener arguments are ignored; the widget rereads the current value from its own
		// element.
		onResourceChanged(this.resource);
	}
	/** Add this object as listener for changes in resource
	 */
	public void activate()
	{
		if (isRuntime() )
		{
			// Guards against adding this widget as a listener twice, which would deliver each
			// change twice.
			if (active)
			{
				Log.debug(logger, "########## Element is already active! #############");
				return;
			}

			// Set before registering so the initial onResourceChanged below already sees the
			// widget as active.
			active = true;

			ResourceId resource = ((SceneContainer) this.sceneElement).getResource();

			if (resource != null)
			{
				String name = ((SceneContainer) this.sceneElement).getTitle();
				// The scene title is passed as the element name when the registry must create the
				// entry.
				this.resource = ResourceRegistry.getInstance().getOrCreate(resource, name);

				if (this.resource != null)
				{
					this.resource.addCurrentListener(this);

					// Get initial state
					onResourceChanged(this.resource);
					
					Log.debug(logger,"Listener added: " + this.sceneElement.getLabel());
				}
			}
	
			// Menu items are activated even when no resource is bound, since they may carry their
			// own resources.
			setMenuActive(true);
		}
	}
	
	/** This function is used internally by activate() and deactivate() to set the enable/disabled states of
	 * the popupMenu (if there is one)
	 */	
	public void setMenuActive( boolean active ) {
		if ( this.popupMenu != null )
			setComponentActive(this.popupMenu, active);
	}
	
	/** Recursively activates or deactivates the ResourceMenuItems contained in the given menu component
	 */
	public void setComponentActive( Component comp, boolean active ) {
		if ( comp instanceof JMenu ) {
			JMenu menu = (JMenu)comp;
			int count = menu.getMenuComponentCount();
			
			for (int i = 0; i < count; i++) {
				Component c = menu.getMenuComponent(i);	
				
				setComponentActive(c, active);
			}
		}
		
		
		if ( comp instanceof JPopupMenu ) {
			JPopupMenu popup = (JPopupMenu)comp;
			int count = popup.getComponentCount();

			for (int i = 0; i < count; i++) {
				Component  c = popup.getComponent(i);
				
				setComponentActive( c, active);
			}	
		}
		else if ( comp instanceof ResourceMenuItem ) {
			ResourceMenuItem rmi = (ResourceMenuItem)comp;
			
			if ( active == true )
				rmi.activate();
			else
				rmi.deactivate();
		}
	}

	/** Removes this object as listener of its resource and deactivates the menu.
	 */
	public void deactivate()
	{
		if (isRuntime() )
		{
			// Cleared before the refresh below so isActive is false while the final state is
			// drawn, which greys the label.
			active = false;

			ResourceId resource = ((SceneContainer) this.sceneElement).getResource();

			if(resource != null)
			{
				String name = ((SceneContainer) this.sceneElement).getTitle();
				// Looks the element up again rather than using the stored field, so it removes the
				// listener from whatever the registry holds now.
				ResourceElement current = ResourceRegistry.getInstance().getOrCreate(resource, name);

				if (current != null)
				{
					current.removeCurrentListener(this);

					// Refresh state
					onResourceChanged(current);
				}
			}
	
			this.setMenuActive(false);
		}
	}	

	/** This function returns the tooltip text with warnings about unmapped resources
	 * 
	 * @return the warning text, or null if there is none
	 */
	public String getTooltipText() {
		return this.tooltipText;
	}
	
	/** Reloads settings and collects warnings for unmapped resources
	 */
	public void reloadSettings()
	{
		// Runs first so font and icon scale are set; subclasses set their own fields before
		// calling this method.
		super.reloadSettings();
		
		// Modify tooltip to add warnings for elements with unknown ResourceIDs
		StringBuffer info = new StringBuffer(100);
		
		this.updatePosition();
		
		// Load question icon for possible use as warning flag
		try {
			// The icon is fetched only once per widget; a failed load leaves it null and it is
			// retried on the next reload.
			if (this.questionIcon == null)
			{
				this.questionIcon = ImageLoader.getInstance().getIcon(iconCategory, defaultIconName);
				
				// Not cached yet: load and cache it
				if (this.questionIcon == null)
				{
					this.questionIcon = Messages.getInstance().loadImageIcon(defaultIconName);
					// Cached under the same category and name so other widgets reuse the loaded
					// icon.
					ImageLoader.getInstance().putIcon(iconCategory, defaultIconName, this.questionIcon);
				}
			}
		} catch (InputException e) {
			this.questionIcon = null;
			e.printStackTrace();
		}
		
		// Track master state
		if(this.masterResource != null) {
			this.masterEntry = ResourceLabels.getLabel(this.masterResource);
			
			// A label with no text counts as unmapped, the same as a missing label.
			if(this.masterEntry == null || this.masterEntry.getText() == null) {					
				info.append(Messages.getInstance().format("text.widget.masterresource", new Object[] { ResourceLabels.unknownResourceText( this.masterResource) }));
			}
		}
		
		SceneFunction[] entries = ((SceneContainer) this.sceneElement).getEntries();
		
		for (int i = 0; i < entries.length; i++) {
			ResourceId res = entries[i].getResource();
			
			if (res != null) {
				ResourceLabel entry = ResourceLabels.getLabel(res);
				
				if(entry == null || entry.getText() == null) {
					// Warnings are joined with HTML line breaks for the tooltip.
					if ( info.length() > 0 )
						info.append( "<br>" );
					
					String text = Messages.getInstance().format("text.widget.menuitem", new Object[] { entries[i].getName(), ResourceLabels.unknownResourceText(res)});
					info.append(text);
				}
			}
		}
		
		// Tooltip contains the collected warnings
		if(info.length() > 0) {
			this.tooltipText = info.toString();
		}
		else {
			// Null, not empty, so paint hides the question icon when nothing is unmapped.
			this.tooltipText = null;
		}
	}
	
	/** Base onHidden() - to be implemented in subclasses
	 * 
	 */	
	public void onHidden() {
		
	}

	/** Passes left clicks on to the selected menu item: single clicks at runtime, double clicks otherwise.
	 */
	public void handleMouseEvent(MouseEvent e) {
		
		// do what the widget normally does (this will show popup menus and the like)
		super.handleMouseEvent(e);
		
		// A popup trigger is consumed by the superclass and must not also press a menu item.
		if (e.isConsumed())
			return;

		// At runtime any left press or release acts on the item; at design time only the presses
		// and releases of a double click do.
		if ( this.isRuntime() == true && e.getButton() == MouseEvent.BUTTON1 || this.isRuntime() == false && e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2 ) 
		{
			// A widget without a popup menu has no selected item to act on.
			BaseMenuItem selectedItem = this.popupMenu != null ? this.popupMenu.getSelectedItem() : null;
			
			if ( selectedItem != null) {		
				if ( e.getID() == MouseEvent.MOUSE_PRESSED ) 
					selectedItem.press();
				else if ( e.getID() == MouseEvent.MOUSE_RELEASED ) 
					selectedItem.release();
			}
		}
	}
	
	public void paint(Graphics g)
	{
		super.paint(g);

		// Shift the label if its alignment matches the element label's alignment
		boolean masterRotate = this.align.equalsIgnoreCase(this.sceneElement.getAlign()) && 
								this.label != null && this.label.length() != 0;
		
		String align = this.align;
		
		if ( BaseSceneWidget.ALIGN_LEFT.equalsIgnoreCase( this.sceneElement.getAlign() ) == true ) {
			if ( "right".equalsIgnoreCase( this.align ) == true ) {
				 // An opposite side alignment is drawn as bottom inside a 90 degree rotation about
				 // the panel center (75,75).
				 align = BaseSceneWidget.ALIGN_BOTTOM;
				 
				 ((Graphics2D)g).rotate( -BaseSceneWidget.QUARTER_TURN, 75d,	75d );
			}
		}
		else if ( "right".equalsIgnoreCase( this.sceneElement.getAlign() ) == true ) {
			if ( BaseSceneWidget.ALIGN_LEFT.equalsIgnoreCase( this.align ) == true ) {
				 align = BaseSceneWidget.ALIGN_BOTTOM;
				 
				 ((Graphics2D)g).rotate( BaseSceneWidget.QUARTER_TURN, 	75d,	75d );
			}
		}

		// Inactive runtime widgets draw their label light grey, matching the element label.
		if ( this.isActive() == false && this.isRuntime() == true )
			this.drawLabel( g, this.labelText, align, Color.LIGHT_GRAY, masterRotate, this.sceneElement.isTextAntialiased() );
		else
			this.drawLabel( g, this.labelText, align, this.labelColor, masterRotate, this.sceneElement.isTextAntialiased() );
		
		// Question icon for elements containing unmapped resources,
		//	only if isIconVisible is set

		if(this.isIconVisible() && this.tooltipText != null && this.questionIcon != null)
			this.questionIcon.paintIcon(this, g, 75, 46);
	}
	
	protected void setAlign( String align ) {
		this.align = align;
	}
	protected void setLabelColor( Color color ) {
		this.labelColor = color;
	}
	protected void setLabelText( String text ) {
		this.labelText = text;
	}

	protected void updatePosition()
	{
		ResourceId currentElemId = this.masterResource;
		// Always updated; masterEntry is refreshed only when the id actually changed, null
		// included.
		this.masterResource = ((SceneContainer) this.sceneElement).getResource();

		// Resource is the same => no change => reload is not necessary.
		if ( (currentElemId == null && this.masterResource == null) || 
						(currentElemId != null && this.masterResource != null &&
								currentElemId.equals( this.masterResource )))
				return;
		
		if(this.masterResource != null)
			this.masterEntry = ResourceLabels.getLabel(this.masterResource);
		else
			this.masterEntry = null;
	}

	public boolean isActive() {
		return this.active;
	}

}
