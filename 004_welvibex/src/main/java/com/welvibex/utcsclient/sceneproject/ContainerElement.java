/*
 * Adds to a scene element a list of child elements plus a resource id and a label, which are
 * always set together. createInstance builds a new object through the subclass's createCopy and
 * adds the createCopy result of each child. copySpecificFrom overwrites this object from another
 * container and reuses that container's child objects without copying them.
 */
package com.welvibex.utcsclient.sceneproject;

import com.welvibex.utcsif.domain.resource.ResourceId;

import java.util.ArrayList;
import java.util.List;

/**
* Base class for {@link SceneElement scene element}s that hold child elements and a resource
* with a label.
*/

public abstract class ContainerElement extends SceneElement {


	/**
	* Contains children element-objects. The collection is never null.
	*/

	private final List children = new ArrayList(10);

	/**
	 * Set only together with label through setResourceAndLabel, so both always come from the same
	 * call.
	 */
	private ResourceId resource;
	String label;

	public ContainerElement(String name) {
		super(name);
	}


	protected abstract ContainerElement createCopy();

	protected SceneElement createInstance() {
		ContainerElement containerCopy = createCopy();
		ChildElement[] elements = getChildren();
		for (int i = 0; i < elements.length; i++) {
			containerCopy.addChild(elements[i].createCopy());
		}
		containerCopy.setResourceAndLabel(getResource(), getLabel());
		return containerCopy;
	}


	protected abstract void copySpecificFrom(ContainerElement element);

	/**
	 * A source that is not a container leaves this element unchanged. Otherwise subclass fields
	 * are copied first, then the children are replaced.
	 */
	protected void copySpecificFrom(SceneElement element) {
		if (!(element instanceof ContainerElement)) {
			return;
		}
		ContainerElement containerElement = (ContainerElement) element;
		copySpecificFrom(containerElement);
		this.clearChildren();
		ChildElement[] myChildren = containerElement.getChildren();
		for (int i = 0; i < myChildren.length; i++) {
			this.addChild(myChildren[i]);
		}
		this.setResourceAndLabel(containerElement.getResource(), containerElement.getLabel());
	}


	public ResourceId getResource() {
		return resource;
	}


	public void setResourceAndLabel(ResourceId resource, String label) {
		this.resource = resource;
		this.label = label;
	}


	public String getLabel() {
		return label;
	}


	/**
	* Removes all child-element from this element.
	*/

	public void clearChildren() {
		this.children.clear();
	}


	public void removeChildAt(int index) {
		children.remove(index);
	}


	public void addChild(ChildElement childElement) {
		children.add(childElement);
	}


	public void removeChild(ChildElement childElement) {
		children.remove(childElement);
	}


	/**
	* Returns children element-objects.
	*/

	public ChildElement[] getChildren() {
		// Builds a new array on each call, so a caller can change the array without touching the
		// list; an empty list gives a zero-length array.
		ChildElement[] childElems = (ChildElement[]) (children.toArray(new ChildElement[children.size()]));
		return childElems;
	}


}
