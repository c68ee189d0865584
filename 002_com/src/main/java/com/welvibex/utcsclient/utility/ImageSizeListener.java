/*
 * Callback that receives an image together with its pixel dimensions.
 */
package com.welvibex.utcsclient.utility;

import java.awt.Dimension;
import java.awt.Image;

/**
 * @pattern Observer
 */
public interface ImageSizeListener {
	
	public void onImageSized(Image image, Dimension size);
	
}
