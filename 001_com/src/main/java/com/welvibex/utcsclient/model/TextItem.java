/*
 * A plain text item that adds only a text string to Item and copies it in both copy hooks.
 */
package com.welvibex.utcsclient.model;

/**
 * A static text item; unlike ActionItem it has no target or actions.
 */
public final class TextItem extends Item {
  private String text;

  protected Item createCopy() {
    final TextItem item = new TextItem(getName());
    item.setText(this.text);
    return item;
  }

  protected void copyStateFrom(final Item item) {
    // A source that is not a TextItem leaves this text as it is; copyFrom still copies the base
    // fields afterwards.
    if (!(item instanceof TextItem)) return;
    final TextItem actionItem = (TextItem) item;

    setText(actionItem.getText());
  }

  public TextItem(final String name) {
    super(name);
  }

  public void setText(final String text) {
    this.text = text;
  }

  public String getText() {
    return this.text;
  }
}
