/*
 * Displays a palette entry's preview image, scaled to 40 pixels high, with the entry's title as
 * tooltip; the public type and tooltip fields are read by the drag source to build the transfer
 * data.
 */
package com.welvibex.utcsclient.scenedesign.palette;

import java.awt.Image;
import java.awt.MediaTracker;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import com.welvibex.files.FileException;

public class PreviewLabel extends JLabel {
	public SceneObjectType type;
	public String tooltip;
	private static final int PREVIEW_HEIGHT= 40;
	
	public PreviewLabel(String tooltip, SceneObjectType type) {
		super();
		setToolTipText(tooltip);
		this.type= type;
		this.tooltip= tooltip;
        // type must already be set here, because loadIcon reads the image stored under this name
        // in its ImageSet.
        loadIcon("preview");
	}

    public void loadIcon(String name) {
        ImageIcon icon;
        try {
            icon = new ImageIcon(type.resources.getImage(name).getData());
            MediaTracker mt = new MediaTracker(this); 
            try {
            mt.addImage(icon.getImage(), 0);
            mt.waitForID(0);
            } catch (InterruptedException e) { }
            
            // The MediaTracker wait above makes the size known before this step; width keeps the
            // aspect ratio and is truncated, so an 80x120 image gives scale 40/120 and width 26.
            double scale= PREVIEW_HEIGHT / ((double)icon.getIconHeight());
            int width= (int)(icon.getIconWidth() * scale);
            Image scaledImage = icon.getImage().getScaledInstance(
                    width, PREVIEW_HEIGHT,
                    Image.SCALE_SMOOTH);
            setIcon(new ImageIcon(scaledImage));
        } catch (FileException e) {
            e.printStackTrace();
        }
        
    }
}
