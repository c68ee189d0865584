package com.welvibex.utcsclient.sceneview.widget.action;

import com.welvibex.utcsclient.resource.ResourceElement;
import com.welvibex.utcsclient.widget.action.MenuAction;
import com.welvibex.utcsif.domain.resource.ResourceTypes;
import com.welvibex.utcsif.domain.resourcevalue.BooleanValue;

/**
 * A menu action that sets a boolean resource on or off. Resources of other types are left as they
 * are.
 */
public final class ResourceToggleAction implements MenuAction {

	private final ResourceElement resource;

	public ResourceToggleAction(ResourceElement resource) {
		this.resource = resource;
	}

	// switches the resource on, if its type takes a boolean value.
	public void onShow() {
		if (ResourceTypes.isBooleanType(resource.getType())) {
			resource.setValue(BooleanValue.valueOf(true));
		}
	}

	// switches the resource off, if its type takes a boolean value.
	public void show() {
		if (ResourceTypes.isBooleanType(resource.getType())) {
			resource.setValue(BooleanValue.valueOf(false));
		}
	}

}
