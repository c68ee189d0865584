/*
 * Shows one scene entry as its scene position plus the value text, with a tooltip chosen by the
 * value's class. The node returns a state identifier as its value and keeps a popup menu. It
 * listens to its resource only while active and refreshes itself when activated.
 */
package com.welvibex.utcsclient.treeview.nodes;

import com.welvibex.format.ResourceId;
import com.welvibex.time.values.IntFlagHolder;
import com.welvibex.time.values.IntFlagValue;
import com.welvibex.time.values.IntTriple;
import com.welvibex.time.values.Value;
import com.welvibex.utcsclient.scene.SceneResource;
import com.welvibex.utcsclient.spinner.SceneResourcePanel;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.text.MessageFormat;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultTreeModel;

/**
 * Node of a scene entry (scene link, dimmer, relay, shutter): shows the scene position and the
 * value the scene gives the resource.
 */
public class SceneLinkNode extends BaseValueNode {

	/**
	 * Fetched once at class initialisation. getTooltip fills them with MessageFormat, passing the
	 * value text and, for the dimmer, a formatted time as a second argument.
	 */
	private static final String DIMMER_TOOLTIP =  
			ResourceManager.getInstance().getText("text.scenelink.dimmer_tooltip");
	private static final String RELAY_TOOLTIP =  
			ResourceManager.getInstance().getText("text.scenelink.relay_tooltip");
	private static final String SHUTTER_TOOLTIP =  
			ResourceManager.getInstance().getText("text.scenelink.shutter_simple_tooltip");

	private ResourceId stateResource;

	private ResourceId relayResource;

	/**
	 * Passed to getScenePosition, so it changes how the position part of the label is written.
	 */
	final boolean expandable;

	private final JPopupMenu popupMenu2;

	public SceneLinkNode(DefaultTreeModel treeModel, SceneResource resource, boolean expandable, String text, String tooltip, ImageIcon icon, String serviceName, ResourceId stateId, ResourceId relayId, JPopupMenu popupMenu) {
		// Passes null for the active icon and the log store, so this node has no logging.
		super(treeModel, resource, text, tooltip, icon, null, null);
		this.expandable = expandable;
		this.relayResource = relayId;
		popupMenu2=popupMenu;
		this.stateResource = stateId;
	}

	/**
	 * Returns the stateId given at construction rather than anything taken from the shown
	 * resource.
	 */
	@Override
	public ResourceId getValue(){
		return stateResource;
	}

	@Override
	public String getText() {
		return super.getLabel();
	}

	@Override
	public JPopupMenu getPopupMenu(){
		return popupMenu2;
	}

	@Override
	public void setActive(boolean active) {
		// Activation both subscribes and calls refreshNode, so the node is updated from its
		// resource at once rather than on the next change. Deactivation only unsubscribes.
		if (active) {
			resource.addListener(this);
			refreshNode(resource);
		} else {
			resource.removeListener(this);
		}
	}	

	@Override
	public String getLabel() {
		if (resource.hasInputValue()) {
			String text = resource.getInputText();
			return resource.getScenePosition(expandable) + " / " + text;
		} else {
			// Without an input value, the position is padded with trailing spaces instead of " /
			// text".
			return resource.getScenePosition(expandable) + "         ";
		}
	}

	@Override
	public String getTooltip() {
		// Relay, dimmer and shutter values get their own tooltip; any other value, or none, falls
		// back to the tooltip filled with three "?".
		if (resource.hasInputValue()) {
			String text = resource.getInputText();
			Value value = resource.getInputValue();
			if (value instanceof IntFlagValue) {
				return MessageFormat.format(RELAY_TOOLTIP, new Object[] { text });
			} else if (value instanceof IntTriple) {
				IntTriple dimmerValue = (IntTriple) value;
				// The dimmer tooltip also carries the IntTriple's second component, formatted as a
				// time.
				return MessageFormat.format(DIMMER_TOOLTIP, new Object[] { text, SceneResourcePanel.formatTime(dimmerValue.getSecond()) });
			} else if (value instanceof IntFlagHolder) {
				return MessageFormat.format(SHUTTER_TOOLTIP, new Object[] { text });
			}
		} 
		return MessageFormat.format(tooltip, new Object[] { "?", "?", "?" });
	}

	@Override
	public String toString() {
		return getText();
	}

	@Override
	public void accept(NodeVisitor visitor) {
		visitor.visit(this);
	}
}
