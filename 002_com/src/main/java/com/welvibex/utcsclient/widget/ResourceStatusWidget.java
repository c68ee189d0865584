/*
 * Status widget for an on/off or percentage resource. At runtime, onResourceChanged turns the
 * current value into an on state and an optional value text. In the editor, reloadSettings takes
 * them from the master entry's stored value. chooseIcon picks the active, inactive or no-resource
 * icon, with inverted swapping active and inactive, and paint picks the on or off text and colour
 * before the parent draws the label. Icons load lazily in chooseIcon after reloadSettings marks
 * them stale, so a settings change shows on the next paint.
 */
package com.welvibex.utcsclient.widget;

import com.welvibex.utcsclient.logging.Log;
import com.welvibex.utcsclient.logging.Logger;
import com.welvibex.utcsclient.resource.ResourceElement;
import com.welvibex.utcsclient.resource.ResourceRegistry;
import com.welvibex.utcsclient.sceneproject.SceneContainer;
import com.welvibex.utcsclient.sceneproject.StatusSceneItem;
import com.welvibex.utcsif.domain.resource.ResourceId;
import com.welvibex.utcsif.domain.resourcevalue.BooleanResourceValue;
import com.welvibex.utcsif.domain.resourcevalue.IntegerRangeValue;
import com.welvibex.utcsif.domain.resourcevalue.ResourceValue;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.ImageIcon;

public class ResourceStatusWidget extends ResourceBoundWidget {

	/**
	 * True only at runtime once the bound resource has reported a current value.
	 */
	protected volatile boolean hasResource 				=	false;
	protected volatile boolean on 						= 	false;
	/**
	 * Set by reloadSettings so the next chooseIcon reloads icons at the new icon scale.
	 */
	private volatile boolean iconsStale 				=	true;
	private volatile ImageIcon activeIcon 				=	null;
	private volatile ImageIcon inactiveIcon 			=	null;
	private volatile ImageIcon noResourceIcon 			=	null;

	/**
	 * Swaps the meaning of on for both icon and text: on with inverted shows the off side, and off
	 * with inverted shows the on side.
	 */
	protected volatile boolean inverted 				= 	false;
	/**
	 * Set to "" by reloadSettings, which the constructor calls, so paint can call length on it.
	 */
	protected volatile String valueText;
	protected volatile String onText;
	protected volatile String offText;
	
	protected volatile Color onColor 					=	null;
	protected volatile Color offColor 					=	null;
	
	private static final Logger logger = new Logger(ResourceStatusWidget.class);
	
	public ResourceStatusWidget( SceneContainer status, int baseFlags ) {
		super( status, baseFlags );
	
		// Fills colours, texts and alignment before the first paint.
		reloadSettings();
	}
	
	/** called when the related ResourceElement is changed at run-time
	*/	
	public void onResourceChanged(com.welvibex.utcsclient.resource.ResourceElement sender ) {
		
		// Editor instances ignore live values and keep the preview from reloadSettings.
		if ( this.isRuntime() == true ) {
			if ( sender.hasCurrentValue() == false ) {
				this.hasResource = false;	// we are in runtime and have no current value
				valueText = "";
			
				this.on = false;
				this.repaint();
			}
			else {
				ResourceValue value = sender.getCurrentValue();
				
				boolean hadRes = hasResource;
				hasResource = true;	// we are in runtime and DO have a current value
				
				Log.debug( logger, "Resource changed: " + this.sceneElement.getLabel() + " value: " + value);
				
				boolean oldOn = this.on;
				
				valueText = "";
				boolean percent = false;
				// Boolean values set on directly. An integer range is on when nonzero and also
				// gets its string form plus "%" as text. Any other type keeps the previous on
				// state with empty text.
				if ( value instanceof BooleanResourceValue == true )
					this.on = ((BooleanResourceValue)value).booleanValue();
				else if ( value instanceof IntegerRangeValue == true ) {
					this.on = ((IntegerRangeValue)value).intValue() != 0;
					
					valueText = ((IntegerRangeValue)value).toString() + "%";
					percent = true;
				}
				// Percent values always repaint, since the text can change while the on state does
				// not.
				if (this.on != oldOn || hasResource != hadRes || percent == true)
					this.repaint();
			}
		}
	}

	public void setOn(boolean on) {
		this.on = on;
	}
	
	/** Reloads settings like label and tooltip from data model
	 * 
	 */
	public void reloadSettings() {
		// Cleared first so runtime widgets start with no leftover preview text.
		valueText = "";
		
		if ( this.isRuntime() == false ) {
			//
			// Fetch value from empty resource
			//
			this.updatePosition();
			
			if (this.masterEntry != null) {
				ResourceValue rv = this.masterEntry.getValue();
				
				// Only integer range values give an editor preview; any other value leaves on and
				// the text unchanged.
				if (rv instanceof IntegerRangeValue) {
					this.on = ((IntegerRangeValue)rv).intValue() != 0;
				
					ResourceElement re = ResourceRegistry.getInstance().getOrCreate( this.masterResource, this.masterEntry.getName() );
					valueText = ResourceElement.formatValue(rv, re.getValueType() );
				}
			}
		}
		
		// Unparsable colours become black through parseColor.
		this.offColor	= BaseSceneWidget.parseColor( ((StatusSceneItem) this.sceneElement).getOffColor() );
		this.onColor	= BaseSceneWidget.parseColor( ((StatusSceneItem) this.sceneElement).getOnColor() );
		this.onText		= ((StatusSceneItem) this.sceneElement).getOnText();
		this.offText	= ((StatusSceneItem) this.sceneElement).getOffText();
		
		
		this.inverted = ((StatusSceneItem) this.sceneElement).isInverted();
		
		this.setAlign( ((StatusSceneItem) this.sceneElement).getLabelAlign() );
		
		super.reloadSettings();

		// Marked after super.reloadSettings so the icons reload with the new icon scale.
		this.iconsStale = true;		// flag reload of icons
	}
		
	/** Choose icon based on state ("on" or "off")
	 * 
	 */	
	protected ImageIcon chooseIcon() {
		//
		// Load icons if necessary
		//
		if ( this.iconsStale == true ) {
			this.activeIcon =	this.loadIcon("active");	
			this.inactiveIcon =	this.loadIcon("inactive");	
			this.noResourceIcon =	this.loadIcon("noresource");	

			this.iconsStale	= false;
		}
		
		ImageIcon result = null;
		
		ResourceId resource = ((SceneContainer) this.sceneElement).getResource();
				
		// At runtime, a widget with no bound resource shows the inactive icon, or the active one
		// when inverted. A bound resource with no current value shows the no-resource icon.
		if ( this.isRuntime() == true ) {
			if ( resource == null )
				return this.inverted ? this.activeIcon : this.inactiveIcon;
			else
				if ( this.hasResource == false )
					return this.noResourceIcon;
		}
		
		// Otherwise the no-resource icon is used when the widget is inactive at runtime, or when
		// it has no resource (null or id value 0), no entries and no empty-display flag. In every
		// other case the icon shows on XOR inverted.
		if ( this.isActive() == false && this.isRuntime() == true ||
				(resource == null || resource.value == 0) && ((SceneContainer) this.sceneElement).getEntries().length == 0 && this.isEmptyDisplay() == false)
			result = this.noResourceIcon;
		else
			result = (this.on == true && this.inverted == false || this.on == false && this.inverted == true) ? this.activeIcon : this.inactiveIcon;
			
		return result;
	}
	
	public void paint(Graphics g) {
		
		// Runtime widgets without a value get an empty label. With a value text, the label is the
		// text plus the value, for example "Open (40%)", or the value alone when the text is
		// empty. Colour is set only in the no-value-text branches, so percentage labels keep the
		// last colour set, which starts as black.
		if ( this.isRuntime() == true && this.hasResource == true || this.isRuntime() == false )
			if ( (this.on == true && this.inverted == false || this.on == false && this.inverted == true) == true ) {
				if ( this.valueText.length() != 0 ) {	// prints valueText next to onText or substitutes for onText
					if ( this.onText.length() != 0 )
						this.setLabelText(this.onText + " (" + this.valueText + ")" );
					else
						this.setLabelText(this.valueText);
				}
				else {					// prints onText as-is with provided onColor
					this.setLabelText(this.onText);
					this.setLabelColor(this.onColor);
				}
			}
			else {
				if ( this.valueText.length() != 0 ) {	// prints valueText next to offText or substitutes for offText
					if ( this.offText.length() != 0 )
						this.setLabelText(this.offText + " (" + this.valueText + ")" );
					else
						this.setLabelText(this.valueText);
				}
				else {					// prints offText as-is with provided offColor
					this.setLabelText(this.offText);
					this.setLabelColor(this.offColor);
				}
			}
		else
			this.setLabelText("");
		
		super.paint(g);
	}
}
