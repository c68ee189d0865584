/*
 * Widget whose label is its resource's value formatted as text. At runtime onResourceChanged
 * formats each current value, and in the editor reloadSettings formats the master entry's stored
 * value. The formatter is the scene item's linked one when set, otherwise the resource's own value
 * type; setUnit replaces the linked formatter. chooseIcon shows the no-resource icon when there is
 * nothing to show and the active icon otherwise.
 */
package com.welvibex.utcsclient.widget;

import com.welvibex.utcsclient.logging.Log;
import com.welvibex.utcsclient.resource.ResourceElement;
import com.welvibex.utcsclient.resource.ResourceRegistry;
import com.welvibex.utcsclient.sceneproject.ResourceSceneProject;
import com.welvibex.utcsclient.sceneproject.SceneContainer;
import com.welvibex.utcsif.domain.resource.ResourceId;
import com.welvibex.utcsif.domain.resource.ValueFormatter;
import com.welvibex.utcsif.domain.resourcevalue.ResourceValue;

import java.awt.Graphics;

import javax.swing.ImageIcon;

/** Widget that shows the formatted value of its resource as label text.
 */
public class ResourceValueWidget extends ResourceBoundWidget
{	
	/**
	 * True only at runtime after the resource has reported a current value.
	 */
	protected volatile boolean hasValue = false;
	/**
	 * Set by reloadSettings so the next chooseIcon reloads icons at the new icon scale.
	 */
	private volatile boolean iconsPending = true;
	private volatile ImageIcon activeIcon = null;
	private volatile ImageIcon noResourceIcon = null;

	protected volatile String valueText = "";
	
	public ResourceValueWidget( final ResourceSceneProject resource, final int baseFlags )
	{
		super( resource, baseFlags );
		
		// Fills the preview text and settings before the first paint.
		this.reloadSettings();
	}
	
	public void reloadSettings() 
	{
		
		if ( this.isRuntime() == false ) {
			//
			// Fetch value from empty resource
			//
			this.updatePosition();
			
			if (this.masterEntry != null) {
				final ResourceValue rv = this.masterEntry.getValue();
				
				ValueFormatter re 	=	null;
				
				if ( this.sceneElement != null )
					re = ((ResourceSceneProject) this.sceneElement).getLinkedResource();

				// Without a linked formatter, the registry entry's value type formats the preview.
				if ( re == null )
					re = ResourceRegistry.getInstance().getOrCreate( this.masterResource, this.masterEntry.getName() ).getValueType();
				
				valueText = ResourceElement.formatValue( rv, re );
			}
		}

		
		super.reloadSettings();
		
		// Marked after super.reloadSettings so the icons load with the updated icon scale.
		this.iconsPending = true;
	}
	
	public void setUnit( ValueFormatter value )
	{
		if ( this.sceneElement != null )
			((ResourceSceneProject) this.sceneElement).setLinkedResource( value );
	}
	
	public void onResourceChanged( final ResourceElement elem ) {
		
		if ( this.isRuntime() == true ) {
			
			Log.debug( this,  "==== R_DISPLAY_EW.resourceChanged() model has runtime: " + elem.hasCurrentValue() );
			
			if (elem.hasCurrentValue() == false)
			{
				this.hasValue = false; // we don't have a value
				valueText = "";
			
				this.repaint();
			}
			else
			{
				final ResourceValue value = elem.getCurrentValue();
				
				final boolean hadValue = this.hasValue;
				this.hasValue = true; // we DO have a value
				
				String oldVal = valueText;
				
				ValueFormatter re 	=	null;
				
				if ( this.sceneElement != null )
					re = ((ResourceSceneProject) this.sceneElement).getLinkedResource();
				
				if ( re == null )
					re = elem.getValueType();
				
				valueText = ResourceElement.formatValue( value, re );
				
				// Repaints only when value presence changed or the formatted text differs; a null
				// on either side still counts as a change.
				boolean modified = false;
				
				if ( this.hasValue != hadValue )
					modified = true;
				else if ( oldVal != null && oldVal.equals( valueText ) == false )
					modified = true;
				else if ( valueText != null && valueText.equals( oldVal ) == false )
					modified = true;
					
				if ( modified == true )
					this.repaint();
			}
		}
	}
	
	protected ImageIcon chooseIcon() {
		//
		// Load icons if necessary
		//
		if ( this.iconsPending == true ) {
			this.activeIcon =	this.loadIcon( "active" );
			this.noResourceIcon =	this.loadIcon( "noresource" );
			
			this.iconsPending = false;
		}
		
		ImageIcon result = null;
		
		// A runtime widget that has not received a value always shows the no-resource icon.
		if ( this.isRuntime() == true && this.hasValue == false )
			return this.noResourceIcon;
		else {
			final ResourceId resource = ((SceneContainer) this.sceneElement).getResource();
			// A resource id of value 0 counts as no resource, the same as null.
			if ( (resource == null || resource.value == 0) && ((SceneContainer) this.sceneElement).getEntries().length == 0 && this.isEmptyDisplay() == false )
				result = this.noResourceIcon;
			else
				result = this.activeIcon;
		}
		
		return result;
	}
	
	/**
	 * Runs inside the parent paint chain before the label is drawn, so each paint draws the latest
	 * valueText in the foreground colour.
	 */
	public void paintComponent( final Graphics g ) {
		
		this.setLabelText( this.valueText );
		this.setLabelColor( this.foregroundColor );
		
		super.paintComponent(g);
	}
}
