/*
 * Paints the cell mapped to an activated resource id green when its boolean value is true and grey
 * when false, until deactivate stops all handling; ids with no cell are only logged.
 */
package com.welvibex.utcsclient.treeview.dataline;

import java.awt.Color;

import com.welvibex.format.ResourceId;
import com.welvibex.time.values.BooleanValue;
import com.welvibex.time.values.Value;
import com.welvibex.utcsclient.events.dataline.DatalineActivationListener;

class DatalineEventListener implements DatalineActivationListener {
	
	private boolean active;
	final DatalineTreeView host;


	DatalineEventListener( DatalineTreeView host ) {
		this.host = host;
		this.active = true;
	}
	
	
	public void deactivate() {
		active = false;
	}
	
	
	public void onDatalineActivation( 
		ResourceId resourceId
	,	Value value
	,	boolean isValid 
	) {

		// After deactivate, events are dropped without even being logged.
		if( !active ) return;
		
		DatalineCell 
			c = (DatalineCell)host.cellsByResourceId.get(
				new Integer( resourceId.value ) );
		
		if( c != null ) {
			// value is cast to BooleanValue, so any other Value type throws ClassCastException.
			if( ((BooleanValue)value).getValue() ) {
				c.setBackground( Color.GREEN );
			}
			else {
				c.setBackground( Color.GRAY );
			}
		}
		
		System.out.println(
			"Event from: " + resourceId.value + ", " + value
		);
	}


}
