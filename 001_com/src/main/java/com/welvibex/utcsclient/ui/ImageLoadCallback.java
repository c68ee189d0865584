/*
 * Callback that ImageLoader invokes once, after both the image's width and height are known.
 */
package com.welvibex.utcsclient.ui;

import java.awt.Dimension;
import java.awt.Image;

public interface ImageLoadCallback {

    public void onImageLoaded(Image img, Dimension d);
}
