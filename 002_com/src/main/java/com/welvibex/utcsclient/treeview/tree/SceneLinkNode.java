package com.welvibex.utcsclient.treeview.tree;

import com.welvibex.utcsclient.controls.SceneResourceControl;
import com.welvibex.utcsclient.resource.ResourceElement;
import com.welvibex.utcsclient.utility.Messages;
import com.welvibex.utcsif.domain.resource.ResourceId;
import com.welvibex.utcsif.domain.resourcevalue.DimmerValue;
import com.welvibex.utcsif.domain.resourcevalue.RelayValue;
import com.welvibex.utcsif.domain.resourcevalue.ResourceValue;
import com.welvibex.utcsif.domain.resourcevalue.ShutterValue;

import java.text.MessageFormat;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultTreeModel;

/**
 * <p>SceneLinkNode class.</p>
 *
 */
public class SceneLinkNode extends ResourceValueNode {
	
	private static final String DIMMER_TOOLTIP =  
			Messages.getInstance().getString("text.scenelink.dimmer_tooltip");
	private static final String RELAY_TOOLTIP =  
			Messages.getInstance().getString("text.scenelink.relay_tooltip");
	private static final String SHUTTER_TOOLTIP =  
			Messages.getInstance().getString("text.scenelink.shutter_simple_tooltip");
	
	private ResourceId stateResource;
	private ResourceId relayResource;
	final boolean expandable;
	private final JPopupMenu popupMenu2;
	

	/**
	 * <p>Constructor for SceneLinkNode.</p>
	 *
	 * @param model a {@link javax.swing.tree.DefaultTreeModel} object.
	 * @param resource a {@link com.welvibex.utcsclient.resource.ResourceElement} object.
	 * @param expandable a boolean.
	 * @param text a {@link java.lang.String} object.
	 * @param description a {@link java.lang.String} object.
	 * @param iconExpanded a {@link javax.swing.ImageIcon} object.
	 * @param serviceName a {@link java.lang.String} object.
	 * @param stateId a {@link com.welvibex.utcsif.domain.resource.ResourceId} object.
	 * @param relayId a {@link com.welvibex.utcsif.domain.resource.ResourceId} object.
	 * @param popupMenu a {@link javax.swing.JPopupMenu} object.
	 */
	public SceneLinkNode(DefaultTreeModel model, ResourceElement resource, boolean expandable, String text, String description, ImageIcon iconExpanded, String serviceName, ResourceId stateId, ResourceId relayId, JPopupMenu popupMenu) {
		// Passes null for iconOn and the log store, so this node has no logging.
		super(model, resource, text, description, iconExpanded, null, null);
		this.expandable = expandable;
		this.relayResource = relayId;
		popupMenu2=popupMenu;
		this.stateResource = stateId;
	}

	/** {@inheritDoc} */
	public ResourceId getResource(){
		return stateResource;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String getBaseText() {
		return super.getName();
	}
	
	/**
	 * <p>Getter for the field <code>popupMenu2</code>.</p>
	 *
	 * @return a {@link javax.swing.JPopupMenu} object.
	 */
	public JPopupMenu getPopupMenu(){
		return popupMenu2;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void setSelected(boolean v) {
		if (v) {
			resource.addCurrentListener(this);
			resourceChanged(resource);
		} else {
			resource.removeCurrentListener(this);
		}
	}	
	
	/**
	 * {@inheritDoc}
	 */
	public String getName() {
		if (resource.hasCurrentValue()) {
			String text = resource.getCurrentText();
			return resource.getScenePosition(expandable) + " / " + text;
		} else {
			// With no value, trailing spaces stand in for the missing value text.
			return resource.getScenePosition(expandable) + "         ";
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public String getDescription() {
		// Relay, dimmer and shutter values get their own tooltip; any other value, or none, falls
		// back to the description filled with three "?".
		if (resource.hasCurrentValue()) {
			String text = resource.getCurrentText();
			ResourceValue value = resource.getCurrentValue();
			if (value instanceof RelayValue) {
				return MessageFormat.format(RELAY_TOOLTIP, new String[] { text });
			} else if (value instanceof DimmerValue) {
				DimmerValue dimmerValue = (DimmerValue) value;
				return MessageFormat.format(DIMMER_TOOLTIP, new String[] { text, SceneResourceControl.formatDuration(dimmerValue.getDuration()) });
			} else if (value instanceof ShutterValue) {
				return MessageFormat.format(SHUTTER_TOOLTIP, new String[] { text });
			}
		} 
		return MessageFormat.format(description, new String[] { "?", "?", "?" });
		
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void accept(TreeNodeVisitor visitor) {
		visitor.visit(this);
	}
}
