package com.welvibex.utcsclient.ui;

import java.awt.Image;

import javax.swing.GrayFilter;
import javax.swing.ImageIcon;

/**
 * Creates disabled (grayed) images.
 */
public class DisabledImages {
	
	
	/**
	 * Create a disabled image from an image.
	 * @param image the image
	 * @return a disabled image
	 */
	public static Image disabledImage(final Image image) {
		// The filter is built but unused; the result comes from GrayFilter.createDisabledImage.
		final GrayFilter filter = new GrayFilter(true, 50);
		final Image disabled = GrayFilter.createDisabledImage(image);
		return disabled;
	}
	
	/**
	 * Create a disabled image from an image icon.
	 * @param icon the image icon
	 * @return a disabled image
	 */
	public static Image disabledImage(final ImageIcon icon) {
		final GrayFilter filter = new GrayFilter(true, 50);
		// The icon must be non-null.
		final Image disabled = GrayFilter.createDisabledImage(icon.getImage());
		return disabled;
	}	
	
	/**
	 * Create a disabled image from a file.
	 * @param path the file path
	 * @return a disabled image
	 */	
	public static Image disabledImage(final String path) {
		final GrayFilter filter = new GrayFilter(true, 50);
		// A missing file yields an icon with no image data rather than an exception.
		final Image disabled = GrayFilter.createDisabledImage(new ImageIcon(path).getImage());
		return disabled;
	}		
}
