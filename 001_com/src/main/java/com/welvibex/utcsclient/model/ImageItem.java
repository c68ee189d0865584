/*
 * An action item that also holds an image formatter, which both copy hooks pass on by reference.
 */
package com.welvibex.utcsclient.model;

import com.welvibex.format.ValueFormatter;

public final class ImageItem extends ActionItem {
  private ValueFormatter image;


  public ImageItem(final String name) {
    super(name);
  }


  protected ActionItem createBlank() {
    final ImageItem item = new ImageItem(getName());
    item.setImage(this.getImage());
    return item;
  }

  protected void copySubclassState(final ActionItem actionItem) {
    // Other ActionItem sources leave the image as it is; ActionItem still copies their actions and
    // target.
    if (!(actionItem instanceof ImageItem)) return;
    setImage(((ImageItem)actionItem).getImage());
  }


  public void setImage(final ValueFormatter image) {
    this.image = image;
  }


  public ValueFormatter getImage() {
    return this.image;
  }
}
