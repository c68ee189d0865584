package com.welvibex.utcsclient.sceneproject;

import com.welvibex.common.utility.ChainedException;
import com.welvibex.utcsif.domain.FileContent;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
* A named collection of images, keyed by image type. {@link Scene Scene}s and
* {@link SceneElement scene element}s refer to image collections by name.
*/

public final class ImageCollection implements Serializable {


	/**
	 * Fixed so that serialized collections stay readable while the serial form is compatible.
	 */
	private static final long serialVersionUID = 7376273621212256426L;

	/**
	* The images of this collection. Key in this map is the type of the image, and the value is
	* the image-content.
	*/

	private final Map images = new HashMap(4);

	private final String name;


	/**
	* @param name	The name of this collection
	*/

	public ImageCollection(String name) {
		this.name = name;
	}


	/** 
	* Returns the name of this image-collection.
	*/

	public String getName() {
		return name;
	}


	/**
	* Returns an unspecified image in this collection. If this collection has no images, then
	* throws an exception.
	*/

	public FileContent getFirstImage() throws ChainedException {
		// An empty collection is an error here, reported with the key "text.imagenotdefined".
		if (images.isEmpty()) {
			throw new ChainedException("text.imagenotdefined");
		}
		// HashMap has no defined order, so which image comes first may differ between runs or
		// after new puts.
		Collection imageValues = images.values();
		FileContent image = (FileContent) (imageValues.iterator().next());
		return image;
	}


	/**
	* Associates the given image to the specified image-type.
	*/

	public void putImage(String type, FileContent image) {
		// A second image of the same type replaces the first, so the count never exceeds the
		// number of types.
		images.put(type, image);
	}


	/**
	* Returns an image that matches the given type.
	*/

	public FileContent getImage(String imageType) throws com.welvibex.common.utility.ChainedException {
		// A null type or one that is not present both end in the exception below, with the type
		// passed as the message argument.
		FileContent image = (FileContent) (images.get(imageType));
		if (image == null) {
			throw new com.welvibex.common.utility.ChainedException("text.unknownimagetype", new String[] { imageType });
		}
		return image;
	}


	/**
	* Returns all the images this collection holds.
	*/

	public FileContent[] getImages() {
		Collection imagesContent = images.values();
		// The array is a snapshot; changing it does not change the collection.
		FileContent[] values = (FileContent[]) imagesContent.toArray(new FileContent[imagesContent.size()]);
		return values;
	}


	/**
	* Returns image-types represented by the images herein. The number of types equals number of
	* images.
	*/

	public String[] getImageTypes() {
		// In the same order as getImages only while the map is not changed between the calls.
		Set contentTypes = images.keySet();
		String[] types = (String[]) (contentTypes.toArray(new String[contentTypes.size()]));
		return types;
	}


	/**
	* Returns the number of images this collection holds.
	*/

	public int getImageCount() {
		return images.size();
	}


	/**
	* Returns the image types as a set.
	*/

	public Set getImageTypeSet() {
		// This is the live key set of the map, so it follows later puts and removing from it
		// removes images.
		Set keys = images.keySet();
		return keys;
	}


	/**
	* Provides a string-representation of this object.
	*/

	public String toString() {
		return new StringBuffer().append("ICWImage: ")
				.append(name)
				.append(" size: ")
				.append(images.size())
				.toString();
	}


}
