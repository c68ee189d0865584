package com.welvibex.utcsclient.control;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * A panel that draws the content of an Image object directly onto it's canvas
 * without using intermediate components.
 */
public class ImagePanel extends JPanel {

	/**
	 * Both the field and the copy drawn by paintComponent are volatile so a setImage call from
	 * another thread is seen by the next paint.
	 */
	private volatile Image image;
	private volatile Image drawnImage;
	private volatile Dimension imageSize;

	/**
	 * Creates a new ImagePanel object.
	 * 
	 */
	public ImagePanel() {
		try {
			initPanel();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public Image getImage() {
		return image;
	}

	public Dimension getImageSize() {
		return imageSize;
	}

	public void setImage(Image image, Dimension imageSize) {
		this.image = image;
		this.drawnImage = image;
		this.imageSize = imageSize;
		// The panel is resized to the image size; a null size here is passed straight to setSize.
		this.setSize(imageSize);
		// A new image of the same size does not resize the panel, so it is repainted here.
		repaint();
	}

	private void initPanel() {
		// Double buffering avoids flicker when the image is repainted.
		this.setDoubleBuffered(true);
	}

	public void paintComponent(Graphics g0) {
		super.paintComponent(g0);

		if (drawnImage != null) {
			g0.drawImage(drawnImage, 0, 0, this);
		}
	}
}
