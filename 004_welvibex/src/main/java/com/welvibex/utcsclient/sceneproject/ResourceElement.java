package com.welvibex.utcsclient.sceneproject;

import com.welvibex.utcsif.domain.resource.ResourceFormatter;

/**
* Implements a {@link ContainerElement container element} that is displaying a resource on a {@link Scene}.
*/

public final class ResourceElement extends ContainerElement {


	/**
	* The resource this element represents.
	*/
	private ResourceFormatter resource;


	public ResourceElement(String name) {
		super(name);
	}


	/**
	 * Only the resource is copied here; children, resource id and label are copied by
	 * ContainerElement.createInstance after this returns.
	 */
	protected ContainerElement createCopy() {
		ResourceElement element = new ResourceElement(getName());
		element.setResource(getResource3());
		return element;
	}

	protected void copySpecificFrom(ContainerElement element) {
		if (!(element instanceof ResourceElement)) {
			return;
		}
		ResourceElement resouceElement = (ResourceElement) element;
		// The resource reference is shared with the source element, not duplicated.
		setResource(resouceElement.getResource3());
	}


	public void setResource(ResourceFormatter resource) {
		this.resource = resource;
	}

	public ResourceFormatter getResource3() {
		return resource;
	}


}
