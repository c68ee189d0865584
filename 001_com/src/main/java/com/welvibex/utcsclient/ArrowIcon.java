/*
 * Paints a 3D button face with an up or down triangle for a JButton, reading the button's model on
 * each paint. When the button is pressed it draws a sunken black-and-white bevel; otherwise it
 * fills a white background with a black drop shadow. The face is then filled with the icon color
 * and the arrow is drawn on top, its fill color picked from the rollover, press and selection
 * flags. All drawing uses fixed coordinates from the graphics origin, and the triangle points do
 * not scale with width or height.
 */
package com.welvibex.utcsclient;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.io.Serializable;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;

public class ArrowIcon implements Serializable, Icon {
  
  private int width = 25;
  private int height = 25;
  /**
   * Must be AppTheme.COUNTING_UP or COUNTING_DOWN by paint time. Every constructor overwrites the
   * zero default.
   */
  private int direction = 0;

  /**
   * These flags are copied from the button model at the start of each paint, so they reflect only
   * the last paint.
   */
  private boolean pressed;
  private boolean rollover;
  private boolean selected;
  
  private Color color = AppTheme.BORDER_GREY;      
  private Color outlineColor = Color.black;
  
  private  Shape shadowShape;
  private  Shape backgroundShape;
  private  Shape faceShape;
  
  private Stroke stroke = new BasicStroke(1);
  private GeneralPath outlinePath = new GeneralPath();
  
  /**
   * These paths are reused across paints and are reset before each use, so repeated paints do not
   * append to an earlier triangle.
   */
  private GeneralPath upPath = new GeneralPath();
  private GeneralPath downPath = new GeneralPath();
   
   /**
    * With no direction given, the icon points up.
    */
   public ArrowIcon () {
      this(AppTheme.COUNTING_UP);
   }
   
   public ArrowIcon (int direction) {
      this.direction = direction;
   }
   
   public ArrowIcon (int direction, Color color) {
      this.direction = direction;
      this.color = color;
   }  
   
   /**
    * Width and height size the face and bevel, not the arrow.
    */
   public ArrowIcon (int direction, Color color, int width, int height) {
      this.direction = direction;
      this.color = color;
      this.width = width;
      this.height = height;
   }   
  
   /*
   Implementation for Icon
   */
   
  public void paintIcon(Component c, Graphics g, int x, int y) {
  
    // The component must be a JButton; any other Component fails this cast with
    // ClassCastException.
    ButtonModel model = ((JButton)c).getModel();

    pressed = model.isPressed();
    rollover = model.isRollover();
    selected = model.isSelected();

    Graphics2D g2d = (Graphics2D) g;

    // The sunken look uses black lines on the top and left and white lines on the right and
    // bottom, each two pixels thick. With the default 25, the top runs from x 2 to 27 and the
    // right edge sits at x 27 and 28.
    if (pressed) { 
  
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
        // With the default 25, the face at 4,4 is 23x23. The shadow (25x26) shows as a 2-pixel
        // black strip on the right and a 3-pixel strip at the bottom, and the white background
        // shows as 2-pixel strips on the top and left.
        faceShape = new Rectangle(4, 4, width-2, height-2);

        g2d.setPaint(Color.WHITE);
        g2d.fill(backgroundShape);

        g2d.setPaint(Color.BLACK);
        g2d.fill(shadowShape);   

    } 

    // The face is filled after the bevel or shadow so it covers their inner part.
    g2d.setPaint(color);
    g2d.fill(faceShape);  

    
    // The face is already painted when an unknown direction reaches the default case and throws.
    switch (direction) {
      case AppTheme.COUNTING_UP:

         // The path is reset here, and on every paint, before it is rebuilt.
         upPath.reset();
         // The apex sits at 14,10 and the base runs from x 8 to 20 at y 20.
         upPath.moveTo(14f, 10f);  //A
         upPath.lineTo(20f, 20f);  //B
         upPath.lineTo(8f, 20f);   //C
         upPath.closePath();

        // draw up arrow
        if (! selected) { 
          g2d.setPaint(Color.BLACK);
        } 

        // over status to red
        if (rollover) { 
          g2d.setPaint(Color.RED);
        } 

        // pressed to green
        if (pressed) {
          g2d.setPaint(Color.GREEN);
        }  
      
        // By this point later checks have overridden earlier ones: pressed gives green, otherwise
        // rollover gives red, otherwise unselected gives black. A selected idle button keeps the
        // face color, so only the outline shows.
        g2d.fill(upPath);

        // draw up arrow outline
        g2d.setPaint(Color.BLACK);
        // The outline is stroked after the fill so the fill does not cover its edges.
        g2d.drawLine(14, 10, 20, 20);
        g2d.drawLine(14, 10, 8, 20);
        g2d.drawLine(8, 20, 20, 20);

        break;

      case AppTheme.COUNTING_DOWN:
         // This is an inverted triangle: the base runs from x 8 to 20 at y 10, and the point sits
         // at 14,20.
         downPath.reset();
         downPath.moveTo(8f, 10f); //A
         downPath.lineTo(20f, 10f); //B
         downPath.lineTo(14f, 20f); //C  
         downPath.closePath();

        // draw down arrow
        if (! selected) { 
          g2d.setPaint(Color.BLACK);
        } 

        // over status to red
        if (rollover) { 
          g2d.setPaint(Color.RED);
        } 

        // pressed to green
        if (pressed) {
          g2d.setPaint(Color.GREEN);
        } 
      
        g2d.fill(downPath);

        // draw down arrow outline
        g2d.setPaint(Color.BLACK);     
        g2d.drawLine(8, 10, 20, 10);
        g2d.drawLine(20, 10, 14, 20);
        g2d.drawLine(8, 10, 14, 20);

        break;

      default:
        throw new IllegalArgumentException("arrowDirection must be one of: "
        + "COUNTING_UP, COUNTING_DOWN");
    }
  } 

  public void setWidth(int width) {
      this.width = width;
  }
  
  public int getIconWidth() {
      // Reports width plus one, 26 by default.
      return width+1;
  }
  
  public void setHeight(int height) {
      this.height = height;
  }  
  
  public int getIconHeight() {
      return height+1;
  }

  /**
   * Built from the two size methods, so it includes the extra pixel too.
   */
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
