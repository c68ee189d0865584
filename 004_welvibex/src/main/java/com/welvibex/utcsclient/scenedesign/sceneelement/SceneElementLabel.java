/*
 * Shows a scene element in the palette as a label whose icon is its preview image, scaled to 40
 * pixels high while keeping the image's proportions; the name serves as the tooltip and is read,
 * with the element info, when the label is dragged.
 */
package com.welvibex.utcsclient.scenedesign.sceneelement;

import com.welvibex.common.utility.ChainedException;
import com.welvibex.utcsclient.scenedesign.form.SceneElementInfo;

import java.awt.Image;
import java.awt.MediaTracker;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class SceneElementLabel extends JLabel
{
	public SceneElementInfo sceneElement;
	public String name;
	
	private static final int PREVIEW_HEIGHT = 40;
	
	public SceneElementLabel(String name, SceneElementInfo sceneElement)
	{
		setToolTipText(name);
		this.sceneElement = sceneElement;
		this.name = name;
		loadPreview("preview");
	}
	
	public void loadPreview(String previewFile)
	{	
    	try 
    	{
    		ImageIcon imageIcon = new ImageIcon(sceneElement.imageCollection.getImage(previewFile).getBytes2());
    		
			MediaTracker mt = new MediaTracker(this);
			try 
			{
			    mt.addImage(imageIcon.getImage(), 0);
			    // Blocks until the image is decoded so its width and height are known; an
			    // interrupt is ignored and scaling goes on.
			    mt.waitForID(0);
			}
			catch (InterruptedException e){}

		    // Example: a 200x80 preview gives a factor of 0.5, so it is drawn at 100x40.
		    double factor = (double)  PREVIEW_HEIGHT / (double) imageIcon.getIconHeight();
		    int scaledWidth =  (int) (((double)imageIcon.getIconWidth() * factor));
		    Image image = imageIcon.getImage();
		    Image scaledImage = image.getScaledInstance(scaledWidth, PREVIEW_HEIGHT, Image.SCALE_SMOOTH);
		    imageIcon = new ImageIcon(scaledImage);
			setIcon(imageIcon);

    	} 
    	catch (ChainedException e) 
		{
    		// If the preview can't be fetched, the stack trace is printed and the label is left
    		// with no icon.
    		e.printStackTrace();
		}
	}
}
