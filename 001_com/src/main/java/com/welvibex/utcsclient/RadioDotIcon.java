/*
 * Paints a square 3D toggle face with a black dot for a JToggleButton. The selected flag, read
 * from the button model, picks either a sunken bevel or a raised face with a white background and
 * black shadow. The face is then filled with the icon color, and the dot is drawn on top in either
 * state at fixed coordinates from the graphics origin.
 */
package com.welvibex.utcsclient;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.io.Serializable;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JToggleButton;

public class RadioDotIcon implements Serializable, Icon {
  
  private int width = 25;
  private int height = 25;
  
  private boolean pressed;
  private boolean rollover;
  private boolean selected;
  
  private Color color = AppTheme.BORDER_GREY;    
  private Color outlineColor = Color.black;
  
  private  Shape shadowShape;
  private  Shape backgroundShape;
  private  Shape faceShape;
  private  Ellipse2D dotShape;
  
   
   public RadioDotIcon () {
       
   }
   
   /*
   Implementation for Icon
   */
   
  public void paintIcon(Component c, Graphics g, int x, int y) {
  
    // Works only for JToggleButton components; any other component fails this cast.
    ButtonModel model = ((JToggleButton)c).getModel();
  
    pressed = model.isPressed();
    selected = model.isSelected();

    Graphics2D g2d = (Graphics2D) g;

    // Selection, not a press, decides the sunken look, so a selected button stays sunken after it
    // is released.
    if (selected) {
  
        // draw sunken button 
        // (overwrite button with a 3D shaded button face)
        faceShape = new Rectangle(4, 4, width-2, height-2);

        // top outline
        g2d.setPaint(Color.BLACK);
        g2d.drawLine(2, 2, width+2, 2);
        g2d.drawLine(2, 3, width+1, 3);

        // left outline
        g2d.drawLine(2, 2, 2, height+2);
        g2d.drawLine(3, 2, 3, height+1);

        // right outline
        g2d.setPaint(Color.WHITE);
        g2d.drawLine(width+2, 3, width+2, height+2);
        g2d.drawLine(width+3, 3, width+3, height+2);

        // bottom outline
        g2d.drawLine(3, height+2, width+2, height+2);
        g2d.drawLine(2, height+3, width+2, height+3);
      
    }

    else { 

        // draw raised button 
        // draw background (overwrite with white)
        backgroundShape = new Rectangle(2, 2, width, height);

        // draw shadow (overwrite with black)
        shadowShape = new Rectangle(4, 4, width, height+1);
        // With the default 25, the 23x23 face leaves a 2-pixel black shadow strip on the right, a
        // 3-pixel strip at the bottom, and 2-pixel white strips on the top and left.
        faceShape = new Rectangle(4, 4, width-2, height-2);

        g2d.setPaint(Color.WHITE);
        g2d.fill(backgroundShape);

        g2d.setPaint(Color.BLACK);
        g2d.fill(shadowShape);   

    }
    
    g2d.setPaint(color);
    g2d.fill(faceShape);   
  
    // dot is drawn in both states
    dotShape = new Ellipse2D.Double(11, 11, 9, 9); 
    // The dot at 11,11 with size 9 spans 11 to 20 on both axes, whatever the width and height.
    // Antialiasing smooths its edge, and the hint stays set on the passed Graphics after return.
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                         RenderingHints.VALUE_ANTIALIAS_ON);
                        
    g2d.setPaint(Color.BLACK);
    g2d.fill(dotShape);
  } 

  public void setWidth(int width) {
      this.width = width;
  }
  
  /**
   * Reports width plus one, 26 by default, and getSize builds on this value.
   */
  public int getIconWidth() {
      return width+1;
  }
  
  public void setHeight(int height) {
      this.height = height;
  }  
  
  public int getIconHeight() {
      return height+1;
  }

  public Dimension getSize() {
      return new Dimension(getIconWidth(), getIconHeight());
  }
  
  public Color getColor() {
      return color;
  }
  
  public void setColor(Color color) {
      this.color = color;
  }  
}
