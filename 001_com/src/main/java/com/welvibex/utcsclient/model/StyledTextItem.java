/*
 * An action item that also carries text styling: bold and italic flags, alignment, font face and
 * size, and text and background colour, all held as plain values. It supplies ActionItem's two
 * copy hooks, createBlank for duplicate() and copySubclassState for copyFrom(). Both hooks copy
 * the same seven style fields, so a new style field has to be added to both for copies to keep it.
 */
package com.welvibex.utcsclient.model;

/**
 * A text item with font, color and alignment settings.
 */
public class StyledTextItem extends ActionItem {
  private boolean bold=false;
  private boolean italic=false;
  /**
   * Defaults are centred alignment, empty font face and size, and red text on a black background.
   */
  private String alignment="center";
  private String fontFace="";
  private String fontSize="";
  private String textColor="#ff0000";
  private String backgroundColor="#000000";


  protected ActionItem createBlank() {
    // Returns a new item with the style copied; ActionItem then adds the actions, target and
    // caption, and Item adds the base fields.
    final StyledTextItem item = new StyledTextItem(getName());

    item.setFontSize(this.getFontSize());
    item.setBackgroundColor(this.getBackgroundColor());
    item.setItalic(isItalic());
    item.setBold(isBold());
    item.setAlignment(getAlignment());
    item.setFontFace(getFontFace());
    item.setTextColor(getTextColor());
    return item;
  }

  protected void copySubclassState(final ActionItem actionItem) {
    // A source of another ActionItem type leaves the style unchanged; ActionItem still copies its
    // actions and target.
    if (!(actionItem instanceof StyledTextItem)) return;

    final StyledTextItem textItem = (StyledTextItem) actionItem;
    this.setFontSize(textItem.getFontSize());
    this.setBackgroundColor(textItem.getBackgroundColor());
    this.setItalic(textItem.isItalic());
    this.setBold(textItem.isBold());
    this.setAlignment(textItem.getAlignment());
    this.setFontFace(textItem.getFontFace());
    this.setTextColor(textItem.getTextColor());
  }

  public StyledTextItem(final String name) {
    super(name);
  }

  public void setFontFace(final String fontFace) {
    this.fontFace = fontFace;
  }

  public void setFontSize(final String fontSize) {
    this.fontSize = fontSize;
  }

  public void setAlignment(final String alignment) {
    this.alignment = alignment;
  }

  public String getAlignment() {
    return this.alignment;
  }

  public String getFontFace() {
    return this.fontFace;
  }

  public String getFontSize() {
    return this.fontSize;
  }

  public void setTextColor(final String textColor) {
    this.textColor = textColor;
  }

  public String getTextColor() {
    return this.textColor;
  }

  public void setBackgroundColor(final String backgroundColor) {
    this.backgroundColor = backgroundColor;
  }

  public String getBackgroundColor() {
    return this.backgroundColor;
  }

  public void setItalic(final boolean italic) {
    this.italic = italic;
  }

  public boolean isItalic() {
    return this.italic;
  }

  public void setBold(final boolean bold) {
    this.bold = bold;
  }

  public boolean isBold() {
    return this.bold;
  }
}
