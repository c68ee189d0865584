/*
 * Holds the fields every scene element shares: name, comment, location, link, anchor, size, color,
 * element type and visibility. Subclasses add their own state through two hooks: createInstance
 * makes a new object of the right kind, and copySpecificFrom pulls subclass fields from another
 * element. The final methods copy and copyFrom call those hooks and then transfer the shared
 * fields, so a subclass only handles what it adds.
 */
package com.welvibex.utcsclient.sceneproject;

import java.io.Serializable;

/**
* Represents a graphical element inside a {@link Scene scene} of a {@link Project project}. This
* is the base for classes that act as actual elements inside a scene.
*/

public abstract class SceneElement implements Serializable {

	/**
	 * Defaults for a new element: a size of 70 by 70, black color, "top" anchor and visible, with
	 * no link and no location until setLocation is called.
	 */
	private String name = "";
	private String comment = "";
	private Point2 location;
	private String link = null;
	private String anchor = "top";
	private int height = 70;
	private int width = 70;
	private String color = "#000000";
	private String elementType = "lightcontrol";
	private boolean visible = true;


	/**
	* This is only used from derived classes.
	*/

	public SceneElement(String name) {
		this.name = name;
	}


	protected abstract SceneElement createInstance();


	public final SceneElement copy() {
		SceneElement copy = createInstance();
		// If createInstance returns null, copy also returns null and sets no shared fields.
		if (copy == null) {
			return null;
		}

		copy.setComment(this.getComment());
		copy.setHeight(this.getHeight());
		copy.setLink(this.getLink());
		copy.setWidth(this.getWidth());
		copy.setColor(this.getColor());
		copy.setAnchor(this.getAnchor());
		copy.setName(this.getName());
		// The location is passed by reference, so the copy shares the same Point2, and a later
		// change to its x or y shows in both elements.
		copy.setLocation(this.getLocation());
		copy.setElementType(this.getElementType());
		copy.setVisible(this.isVisible());
		return copy;
	}


	public void setName(String name) {
		this.name = name;
	}


	public String getName() {
		return name;
	}


	protected abstract void copySpecificFrom(SceneElement element);


	public final void copyFrom(SceneElement element) {
		if (element == null) {
			return;
		}

		// Subclass fields are copied before the shared ones. When the source is of another kind,
		// the subclass hook returns early, and the shared fields are still copied.
		copySpecificFrom(element);

		setComment(element.getComment());
		setHeight(element.getHeight());
		setWidth(element.getWidth());
		setLink(element.getLink());
		setColor(element.getColor());
		setAnchor(element.getAnchor());
		setName(element.getName());
		setLocation(element.getLocation());
		setElementType(element.getElementType());
		setVisible(element.isVisible());
	}


	public void afterCopyFrom(SceneElement source) {
	}


	public void setComment(String comment) {
		this.comment = comment;
	}


	public String getComment() {
		return comment;
	}


	public void setLocation(Point2 location) {
		this.location = location;
	}


	public Point2 getLocation() {
		return location;
	}


	public void setLink(String link) {
		this.link = link;
	}


	public String getLink() {
		return link;
	}


	public void setAnchor(String anchor) {
		this.anchor = anchor;
	}


	/**
	* Returns the anchor, "top" by default.
	*/

	public String getAnchor() {
		return anchor;
	}


	/**
	* Korkeus proski scene-elementtii.
	*/

	public int getHeight() {
		return height;
	}


	public void setHeight(int height) {
		this.height = height;
	}


	/**
	* Leveys proski scene-elementtii.
	*/

	public int getWidth() {
		return width;
	}


	public void setWidth(int width) {
		this.width = width;
	}


	/**
	* Htmlish-väri skene-elementtille. Esim #ffffff
	*/

	public void setColor(String color) {
		this.color = color;
	}


	public String getColor() {
		return color;
	}


	public void setElementType(String elementType) {
		this.elementType = elementType;
	}


	public String getElementType() {
		return elementType;
	}


	public void setVisible(boolean visible) {
		this.visible = visible;
	}


	public boolean isVisible() {
		return visible;
	}


}
