package com.welvibex.utcsclient.model;

import java.io.Serializable;

public abstract class Item implements Serializable {
  private boolean visible = true;
  private String styleName = "lightcontrol";
  private int width = 70;
  private int height = 70;
  private String name = "";
  private String title = "";
  /**
   * Null means the item refers to no image set; Project.refreshImageSets skips it.
   */
  private String hint = null;
  private Point2 position;
  private String verticalAlign = "top";
  private String borderColor = "#000000";

  protected abstract Item createCopy();
  protected abstract void copyStateFrom(final Item item);


  /**
   * Subclasses build the copy first, then the common fields are set here. A null copy is passed
   * back unchanged.
   */
  public final Item duplicate() {
    final Item item = createCopy();
    if (item==null) return null;

    item.setTitle(getTitle());
    item.setHeight(getHeight());
    item.setHint(getHint());
    item.setWidth(getWidth());
    item.setBorderColor(getBorderColor());
    item.setVerticalAlign(getVerticalAlign());
    item.setName(getName());
    // The Point2 is shared, so moving it through either item moves both.
    item.setPosition(getPosition());
    item.setStyleName(getStyleName());
    item.setVisible(isVisible());

    return item;
  }


  public void onCopied(final Item copy) {
    // Does nothing by default
  }


  public final void copyFrom(final Item item) {
    // A null source leaves this item unchanged.
    if (item==null) return;

    // Let subclasses copy
    copyStateFrom(item);

    setTitle(item.getTitle());
    setHeight(item.getHeight());
    setHint(item.getHint());
    setWidth(item.getWidth());
    setBorderColor(item.getBorderColor());
    setVerticalAlign(item.getVerticalAlign());
    setName(item.getName());
    setPosition(item.getPosition());
    setStyleName(item.getStyleName());
    setVisible(item.isVisible());
  }


  /**
   * Constructor for this item.
   *
   * @param name Name of this item.
   */
  public Item(final String name) {
    this.name = name;
  }


  /**
   * Set name for item.
   */
  public void setName(final String name) {
    this.name = name;
  }


  /**
   * Get name for this item.
   *
   * @return name of this item.
   */
  public String getName() {
    return this.name;
  }


  /**
   * Set title for this item.
   *
   * @param title The title..
   */
  public void setTitle(final String title) {
    this.title = title;
  }


  /**
   * Get title of this item.
   *
   * @return The title is a String.
   */
  public String getTitle() {
    return this.title;
  }


  /**
   * Set the position of this item.
   *
   * @param position Position of item.
   */
  public void setPosition(final Point2 position) {
    this.position = position;
  }


  /**
   * Get current position of this item.
   *
   * @return The position of this item.
   */
  public Point2 getPosition() {
    return this.position;
  }


  /**
   * Sets the hint for this item.
   *
   * @param hint The key of the image set of this item (optional).
   */
  public void setHint(final String hint) {
    this.hint = hint;
  }


  /**
   * Gets the hint for this item.
   *
   * @return The hint, or null.
   */
  public String getHint() {
    return this.hint;
  }


  public void setVerticalAlign(final String align) {
    this.verticalAlign = align;
  }


  public String getVerticalAlign() {
    return this.verticalAlign;
  }


  public int getHeight() {
    return height;
  }

  public void setHeight(final int height) {
    this.height = height;
  }

  public int getWidth() {
    return width;
  }

  public void setWidth(final int width) {
    this.width = width;
  }

  public void setBorderColor(final String color) {
    this.borderColor = color;
  }

  public String getBorderColor() {
    return this.borderColor;
  }

  public void setStyleName(final String styleName) {
    this.styleName = styleName;
  }

  public String getStyleName() {
    return this.styleName;
  }

  /**
   * Sets the visibility status of this item.
   *
   * @param visible false - this item shoudn't be seen
   */
  public void setVisible(final boolean visible) {
    this.visible = visible;
  }
  
  /**
   * Gets the visibility status of this item.
   * 
   * @return visibility
   */
  public boolean isVisible() {
    return visible;
  }

}
