package com.welvibex.utcsclient.sceneproject;

/**
* Implements a {@link SceneElement scene element} that holds text-based content.
*/

public final class ContentElement extends SceneElement {


	/**
	* Text-based content.
	*/

	private String content;


	public ContentElement(String name) {
		super(name);
	}


	/**
	 * Child classes add nothing; the common properties are copied afterwards by SceneElement.copy.
	 */
	protected SceneElement createInstance() {
		ContentElement contentElement = new ContentElement(super.getName());
		contentElement.setContent(content);
		return contentElement;
	}

	protected void copySpecificFrom(SceneElement element) {
		// A source of another element type leaves the content unchanged.
		if (!(element instanceof ContentElement)) {
			return;
		}
		ContentElement contentElement = (ContentElement) element;
		setContent(contentElement.getContent());
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	* Returns content of this element -- that is what should be displayed within the frame of 
	* this scene-element.
	*/

	public String getContent() {
		return content;
	}



}
