package com.welvibex.utcsclient.utility;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;

/**
 * @pattern Observer
 */
public final class ImageLoader2 implements ImageObserver {

	private ImageSizeListener listener;
	
	private int width;
	private int height;
	
	/**
	 * Load the image and notify the listener once the width and height
	 * is known.
	 * 
	 * @param image
	 * @param isl
	 */
	public void loadImage(byte[] image, ImageSizeListener isl) {
    	this.listener = isl;
    	
		Image i = Toolkit.getDefaultToolkit().createImage(image);
		// AWT returns -1 while a size is unknown and registers this observer for imageUpdate
		// callbacks.
		width = i.getWidth(this);
		height = i.getHeight(this);		
		
		notifyIfReady(i);
	}
	
	public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
    	// A callback may carry only one dimension, so only the flagged values overwrite the stored
    	// ones.
    	if ((infoflags & WIDTH) != 0) {
    		this.width = width;
    	}
    	if ((infoflags & HEIGHT) != 0) {
    		this.height = height;
    	}
    	
	    return(notifyIfReady(img));
	}
	
	private boolean notifyIfReady(Image img) {
	    // Returning true keeps AWT sending updates until both sizes are known.
	    if (width == -1 || height == -1) {
	    	// no dimension yet
	        return(true);
	    }
	    
	    if (listener != null) {
			listener.onImageSized(img, new Dimension(width, height));
			// Clearing the listener stops a second notification when both loadImage and a callback
			// find the size ready.
			listener = null;
		}
	    
	    // no more notifications
	    return(false);
	}
	
}
