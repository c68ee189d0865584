/*
 * Adds text styling to a container element: the text with its alignment, font family, foreground
 * and background colors, and italic and bold flags. It fills in ContainerElement's copy hooks, so
 * a copy gets these seven fields here, children, resource and label from ContainerElement, and the
 * shared element fields from SceneElement.
 */
package com.welvibex.utcsclient.sceneproject;

/**
* Text-element
*/

public class TextElement extends ContainerElement {


	/**
	 * Defaults: centered text with no font family, red foreground on a black background, neither
	 * italic nor bold.
	 */
	private String alignment = "center";
	private String fontFamily = "";
	private String text = "";
	private String foregroundColor = "#ff0000";
	private String backgroundColor = "#000000";
	private boolean italic = false;
	private boolean bold = false;

	/**
	 * Called by ContainerElement.createInstance, which adds copies of the children and sets the
	 * resource and label after this returns.
	 */
	protected ContainerElement createCopy() {
		TextElement element = new TextElement(getName());
		element.setText(getText());
		element.setBackgroundColor(getBackgroundColor());
		element.setItalic(isItalic());
		element.setBold(isBold());
		element.setAlignment(getAlignment());
		element.setFontFamily(getFontFamily());
		element.setForegroundColor(getForegroundColor());
		return element;
	}


	protected void copySpecificFrom(ContainerElement element) {
		// A container source of another kind leaves these fields unchanged, while ContainerElement
		// still replaces the children, resource and label.
		if (!(element instanceof TextElement)) {
			return;
		}
		TextElement textElement = (TextElement) element;
		setText(textElement.getText());
		setBackgroundColor(textElement.getBackgroundColor());
		setItalic(textElement.isItalic());
		setBold(textElement.isBold());
		setAlignment(textElement.getAlignment());
		setFontFamily(textElement.getFontFamily());
		setForegroundColor(textElement.getForegroundColor());
	}


	public TextElement(String name) {
		super(name);
	}


	public void setFontFamily(String fontFamily) {
		this.fontFamily = fontFamily;
	}

	public void setText(String text) {
		this.text = text;
	}


	public void setAlignment(String alignment) {
		this.alignment = alignment;
	}


	public String getAlignment() {
		return alignment;
	}


	public String getFontFamily() {
		return fontFamily;
	}


	public String getText() {
		return text;
	}


	public void setForegroundColor(String foregroundColor) {
		this.foregroundColor = foregroundColor;
	}


	public String getForegroundColor() {
		return foregroundColor;
	}


	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}


	public String getBackgroundColor() {
		return backgroundColor;
	}


	public void setItalic(boolean italic) {
		this.italic = italic;
	}


	public boolean isItalic() {
		return italic;
	}


	public void setBold(boolean bold) {
		this.bold = bold;
	}

	public boolean isBold() {
		return bold;
	}


}
