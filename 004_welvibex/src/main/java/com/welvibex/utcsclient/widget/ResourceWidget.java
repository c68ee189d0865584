package com.welvibex.utcsclient.widget;

import com.welvibex.utcsclient.logging.Log;
import com.welvibex.utcsclient.resource.ControllerResource;
import com.welvibex.utcsclient.resource.ResourceManager;
import com.welvibex.utcsclient.sceneproject.ContainerElement;
import com.welvibex.utcsclient.sceneproject.ResourceElement;
import com.welvibex.utcsif.domain.resource.ResourceFormatter;
import com.welvibex.utcsif.domain.resource.ResourceId;
import com.welvibex.utcsif.domain.resourcevalue.ResourceValue;

import java.awt.Graphics;

import javax.swing.ImageIcon;

/**
 * Widget showing a resource's value as text plus a status icon; refresh() reads the model in edit
 * mode, resourceChanged() updates it at runtime.
 */
public class ResourceWidget extends SelectableWidget {
	/** True while the resource has a runtime value to display. */
	protected volatile boolean active = false;
	/** true if the status icons have to be (re)loaded */
	private volatile boolean statusIconIsStale = true;
	/** The status icons corresponding to active and error status */
	private volatile ImageIcon activeStatusIcon = null;
	private volatile ImageIcon outOfDateStatusIcon = null;

	/** The current value of the resource, formatted as text. */
	protected volatile String currentValue = "";
	
	public ResourceWidget(ResourceElement e, int cellSize){
		super(e, cellSize); 
		// Runs after the superclass constructor, so element and cellSize are already set when the
		// value is first formatted.
		refresh(); //to ensure proper values are loaded from model
	}

	/**
	 * Refreshes its content (name, text value, etc).
	 */
	public void refresh(){ 
		// At runtime the value comes only through resourceChanged(), so the model is read only
		// outside runtime.
		if(!isRuntime()){
			loadResource();
			
			if(resource != null){
				ResourceValue currentRv = resource.getValue();		
				ResourceFormatter formatter = null;
				if(element!=null) formatter = ((ResourceElement)element).getFormatter(); 
				// The element's own formatter wins; the resource manager's formatter is the
				// fallback.
				if(formatter == null) formatter = ResourceManager.getInstance().getResource(controller, resource.getId()).getFormatter();
				
				// Convert the resource value to a string
				currentValue = ControllerResource.format(currentRv, formatter);				
			}
		}
		
		super.refresh();
				
		// Marked stale after every refresh so the next getStatusIcon() reloads both icons.
		statusIconIsStale = true;
	}	

	/**
	 * Set a value formatter for this resource. This overrides the default formatter.
	 * @param formatter The ResourceFormatter which should be used for this resource or null to use the default resource formatter.
	 */
	public void setResource(ResourceFormatter formatter){
		if(element != null) ((ResourceElement) element).setFormatter(formatter);
	}
	
	/**
	 * Mirrors changes in a resource to the widget's properties.
	 */
	public void resourceChanged(ControllerResource r){
		if (isRuntime()){
			Log.debug(this,"==== R_DISPLAY_EW.resourceChanged() model has runtime: " + r.hasRuntime());
					
			// A resource without runtime clears the value and always repaints, whatever the
			// previous state was.
			if(!r.hasRuntime()){ //not active
				// Clear properties
				active = false;
				currentValue = "";
				// Repaint
				repaint();
				return;
			}
			
			// Keep track of current value before overriding
			ResourceValue newValue = r.getCurrentValue();
			boolean oldActiveState = active;
			active = true;
			String oldValue = currentValue;
			
			ResourceFormatter formatter = null;			
			if(element != null){
				ResourceElement re = (ResourceElement)element;
				formatter = re.getFormatter();
			}
			if(formatter == null){
				formatter = r.getFormatter();					
			}
			// Convert the resource value to a string
			currentValue = ControllerResource.format(newValue, formatter);
			
			// If changes compared to last value, repaint
			boolean doRepaint = false;
			// The two equality checks together cover a null on either side, so a change to or from
			// null also repaints.
			if (active != oldActiveState)
				doRepaint = true;
			else if (oldValue != null && !oldValue.equals(currentValue))
				doRepaint = true;
			else if (currentValue != null && !currentValue.equals(oldValue))
				doRepaint = true; 
			if (doRepaint)
				repaint();                
		}
	}
	
	/**
	 * @return The correct status icon corresponding to active and error state.
	 */
	protected ImageIcon getStatusIcon(){
		if(statusIconIsStale){
			// Load verified icons
			activeStatusIcon = loadIcon("active");							
			outOfDateStatusIcon = loadIcon("noresource");		
			statusIconIsStale = false;
		}
		
		// At runtime an inactive resource always gets the out-of-date icon; otherwise a nonzero
		// resource id, children or a folder count as active.
		if(isRuntime() && !active)
			return outOfDateStatusIcon;
		else {
			ResourceId rId = ((ContainerElement)element).getResourceId();

			if(rId != null && rId.value != 0)
				return activeStatusIcon;
			else if(((ContainerElement)element).getChildren().length != 0 || isFolder())
				return activeStatusIcon;
			else
				return outOfDateStatusIcon;
		}
	}
	
	public void paintComponent(Graphics g){
		// Text and display state are pushed just before painting, so updates from other threads
		// show on the next repaint.
		setValueText(currentValue);
		applyDisplayState(displayState);
		super.paintComponent(g);
	}
}
