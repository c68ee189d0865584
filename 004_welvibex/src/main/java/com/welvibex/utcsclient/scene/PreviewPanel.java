/*
 * Shows one image in a Swing panel. setImage stores the image and its size, resizes the panel to
 * that size and asks for a repaint. paintComponent then draws the stored image at the top-left
 * corner.
 */
package com.welvibex.utcsclient.scene;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

public class PreviewPanel extends JPanel
 {
 private volatile Image image;
 private volatile Image paintedImage;
 private volatile Dimension imageSize;

 public PreviewPanel()
   {
   super();
   try
     {
     initialize();
     }
   catch (Exception e)
     {
     e.printStackTrace();
     }
   }

 public Image getImage()
   {
   return image;
   }

 public Dimension getImageSize()
   {
   return imageSize;
   }

 public void setImage(Image image, Dimension imageSize)
   {
   this.image = image;
   this.paintedImage = image;
   this.imageSize = imageSize;
   this.setSize(imageSize);
   repaint();
   }

 /**
  * Component initialization
  */
 private void initialize() throws Exception
   {
   setDoubleBuffered(true);
   }

 public void paintComponent(Graphics g)
   {
   super.paintComponent(g);
   // Until setImage has been called, paintedImage is null, so only the background painted by
   // super.paintComponent appears.
   if (paintedImage != null)
     {
     g.drawImage(paintedImage, 0, 0, this);
     }
   }
 }
