package com.welvibex.utcsclient.utility;

import java.awt.Image;

import javax.swing.GrayFilter;
import javax.swing.ImageIcon;

public class DisabledImages {

	/**
	 * Transform an image to its gray equivalent
	 * 
	 * @param in
	 */
    public static Image toGrayImage(Image in) {
        GrayFilter filter = new GrayFilter(true, 50);  
        // createDisabledImage returns a grayed copy, and the input image is not changed.
        return(GrayFilter.createDisabledImage(in));
    }	
	
    
	/**
	 * Transform an imageIcon to its gray equivalent
	 * 
	 * @param in
	 */
    public static Image toGrayIconImage(ImageIcon in) {
        GrayFilter filter = new GrayFilter(true, 50);  
        return(GrayFilter.createDisabledImage(in.getImage()));
    } 	
    
    
    /**
     * Load and gray the image
     * 
	 * @param fileName
     */
    public static Image loadGrayImage(String fileName) {
        GrayFilter filter = new GrayFilter(true, 50);  
        // ImageIcon waits for the file to load. An unreadable path gives an image with no content
        // instead of an exception.
        return(GrayFilter.createDisabledImage(new ImageIcon(fileName).getImage()));
    }
}
