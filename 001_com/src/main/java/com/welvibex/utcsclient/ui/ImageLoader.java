package com.welvibex.utcsclient.ui;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.ImageObserver;

/**
 * ImageLoader allows the client to inspect the image before
 * instantating it.
 */
public final class ImageLoader implements java.awt.image.ImageObserver {

	/**
	 * Cleared after the first notification so the callback fires at most once.
	 */
	private ImageLoadCallback callback;
	private int width;
	private int height;

	/**
	 * Load the image and notify the callback once its size is known.
	 */
	public void load(final byte[] data, final ImageLoadCallback callback) {
		this.callback = callback;
		final Image image = java.awt.Toolkit.getDefaultToolkit().createImage(data);
		// Returns -1 while unknown and registers this as observer for later updates.
		width = image.getWidth(this);
		height = image.getHeight(this);
		checkReady(image);
	}

	/**
	 * ImageObserver methods
	 */
	public boolean imageUpdate(final Image img, final int infoflags,
			final int x, final int y, final int width, final int height) {
		boolean success = true;
		// Only fields flagged in infoflags are trusted; the other arguments may be meaningless.
		if ((infoflags & ImageObserver.WIDTH) != 0)
			this.width = width;
		if ((infoflags & ImageObserver.HEIGHT) != 0)
			this.height = height;

		// Returning false tells AWT to stop sending updates.
		success = checkReady(img);
		return success;
	}

	/**
	 * Return true while the width or height is still unknown.
	 */
	private boolean checkReady(final Image img) {
		// -1 is the AWT marker for a dimension not yet known.
		if (width == -1 || height == -1)
			return true;
		if (callback != null) {
			callback.onImageLoaded(img, new Dimension(width, height));
			callback = null;
		}
		return false;
	}

}
