/*
 * Builds custom Swing button icons that draw their own bevelled face and a small glyph, choosing
 * the look from the button's model each time they are painted. Each static factory makes a fresh
 * icon, stores it in the static field for that kind, replacing what was there, and returns it.
 * Every nested icon's paintIcon casts the component to a button type and the Graphics to
 * Graphics2D, copies the model state into fields, draws either a sunken bevel or a raised face
 * with a drop shadow, fills the face with its fill colour, then draws the glyph. Reported size is
 * always one pixel larger than the configured width and height.
 */
package com.welvibex.utcsclient;

import java.awt.Color;
import java.io.Serializable;

import javax.swing.Icon;

/**
 * 
 * This class provides more advanced/powerful icons for Swing components.
 * (JButtons, JRadioButtons, JCheckBoxes etc)
 * 
 */
public class Icons implements Serializable {

    /**
     * Holds the icon most recently made by the matching factory; each factory call overwrites it,
     * so only the last instance is referenced here.
     */
    protected static ArrowIcon arrowIcon;

    protected static ToggleIcon toggleIcon;

    protected static RadioIcon radioIcon;

    protected static CheckBoxIcon checkBoxIcon;

    // Direction 1 = up
    public static Icon createUpArrowIcon() {
        arrowIcon = new ArrowIcon(1);
        return arrowIcon;
    }

    /**
     * Same up arrow, but fillColor paints the face, and also the triangle when the button is
     * selected and neither pressed nor rolled over.
     */
    public static Icon createUpArrowIcon(Color fillColor) {
        arrowIcon = new ArrowIcon(1, fillColor);
        return arrowIcon;
    }

    // Direction 2 = down
    public static ArrowIcon createDownArrowIcon() {
        // The declared return type is ArrowIcon rather than Icon, so callers can reach the size
        // and colour setters without a cast.
        arrowIcon = new ArrowIcon(2);
        return arrowIcon;
    }

    public static Icon createDownArrowIcon(Color fillColor) {
        arrowIcon = new ArrowIcon(2, fillColor);
        return arrowIcon;
    }

    /**
     * The toggle glyph follows selection: a dot when selected, a vertical bar otherwise.
     */
    public static Icon createToggleIcon() {
        toggleIcon = new ToggleIcon();
        return toggleIcon;
    }

    public static Icon createToggleIcon(Color fillColor) {
        toggleIcon = new ToggleIcon(fillColor);
        return toggleIcon;
    }

    /**
     * Only a default-colour variant exists, so the radio face always starts as Theme.borderGray.
     */
    public static Icon createRadioIcon() {
        radioIcon = new RadioIcon();
        return radioIcon;
    }

    public static Icon createCheckBoxIcon() {
        checkBoxIcon = new CheckBoxIcon();
        return checkBoxIcon;
    }

    /**
     * 
     * Arrow icon for up and down JButtons.
     * 
     */
    public static class ArrowIcon implements Icon, Serializable {

        private int width = 25;

        private int height = 25;

        /**
         * 1 draws an up triangle and 2 a down triangle; any other value is accepted here but makes
         * paintIcon throw IllegalArgumentException after the face is drawn.
         */
        private int direction = 0;

        /**
         * These three flags are copied from the button model at the start of each paint, so they
         * hold the state seen by the last paint.
         */
        private boolean pressed;

        private boolean rollover;

        private boolean selected;

        /**
         * Face colour, and also the triangle colour in the selected, idle case.
         */
        private java.awt.Color fillColor = Theme.borderGray;

        private java.awt.Color borderColor = java.awt.Color.black;

        private java.awt.Shape shadowShape;

        private java.awt.Shape backgroundShape;

        private java.awt.Shape faceShape;

        private java.awt.Stroke stroke = new java.awt.BasicStroke(1.0F);

        private java.awt.geom.GeneralPath unusedPath = new java.awt.geom.GeneralPath();

        private java.awt.geom.GeneralPath upArrowPath = new java.awt.geom.GeneralPath();

        private java.awt.geom.GeneralPath downArrowPath = new java.awt.geom.GeneralPath();

        /**
         * With no direction given, the icon points up (direction 1).
         */
        public ArrowIcon() {
            this(1);
        }

        /**
         * The direction is stored unchecked; it is only validated when painting.
         */
        public ArrowIcon(int dir) {
            direction = dir;
        }

        public ArrowIcon(int dir, java.awt.Color arrowColor) {
            direction = dir;
            fillColor = arrowColor;
        }

        /**
         * w and h size the face box; the triangle keeps its fixed coordinates whatever size is
         * given.
         */
        public ArrowIcon(int dir, java.awt.Color fill, int w, int h) {
            direction = dir;
            fillColor = fill;
            width = w;
            height = h;
        }

        /**
         * Requires a JButton, or the cast throws ClassCastException, and a Graphics2D. All shapes
         * sit at fixed coordinates in the given Graphics; the x and y arguments are not read.
         */
        public void paintIcon(java.awt.Component c, java.awt.Graphics g, int x, int y) {

            javax.swing.ButtonModel model = ((javax.swing.JButton) c).getModel();
            pressed = model.isPressed();
            rollover = model.isRollover();
            selected = model.isSelected();
            java.awt.Graphics2D g2D = (java.awt.Graphics2D) g;

            // Pressed: no background fill, just a two-pixel sunken bevel, black on top and left
            // and white on right and bottom, around a face at (4,4). With the default 25 the face
            // covers 4 through 26 and the white lines sit at 27 and 28.
            if (pressed) {
                faceShape = new java.awt.Rectangle(4, 4, width - 2, height - 2);
                g2D.setPaint(java.awt.Color.BLACK);
                g2D.drawLine(2, 2, width + 2, 2);
                g2D.drawLine(2, 3, width + 1, 3);
                g2D.drawLine(2, 2, 2, height + 2);
                g2D.drawLine(3, 2, 3, height + 1);
                g2D.setPaint(java.awt.Color.WHITE);
                g2D.drawLine(width + 2, 3, width + 2, height + 2);
                g2D.drawLine(width + 3, 3, width + 3, height + 2);
                g2D.drawLine(3, height + 2, width + 2, height + 2);
                g2D.drawLine(2, height + 3, width + 2, height + 3);
            }
            else {
                // Raised: a white rectangle at (2,2), then a black one shifted by 2 and one pixel
                // taller drawn over it, so white survives only as a two-pixel strip on top and
                // left. With 25 the black spans x 4 to 28 and y 4 to 29, and once the face covers
                // 4 to 26, x 27 to 28 and y 27 to 29 remain as the shadow.
                backgroundShape = new java.awt.Rectangle(2, 2, width, height);
                shadowShape = new java.awt.Rectangle(4, 4, width, height + 1);
                faceShape = new java.awt.Rectangle(4, 4, width - 2, height - 2);
                g2D.setPaint(java.awt.Color.WHITE);
                g2D.fill(backgroundShape);
                g2D.setPaint(java.awt.Color.BLACK);
                g2D.fill(shadowShape);
            }

            // The face is filled after the bevel or shadow so it covers their inner parts.
            g2D.setPaint(fillColor);
            g2D.fill(faceShape);

            // Triangle points are fixed and do not scale with width or height; the up triangle has
            // its apex at (14,10) and its base from x 8 to 20 at y 20.
            switch (direction) {
                case 1: // up
                    upArrowPath.moveTo(14, 10);
                    upArrowPath.lineTo(20, 20);
                    upArrowPath.lineTo(8, 20);
                    upArrowPath.closePath();
                    // Later checks override earlier ones, so pressed gives green, otherwise
                    // rollover gives red, otherwise unselected gives black; selected with neither
                    // leaves the paint at fillColor, so the triangle blends into the face and only
                    // its outline stands out.
                    if (!selected) {
                        g2D.setPaint(java.awt.Color.BLACK);
                    }
                    if (rollover) {
                        g2D.setPaint(java.awt.Color.RED);
                    }
                    if (pressed) {
                        g2D.setPaint(java.awt.Color.GREEN);
                    }
                    g2D.fill(upArrowPath);
                    // The black outline is traced after the fill so the fill never covers it.
                    g2D.setPaint(java.awt.Color.BLACK);
                    g2D.drawLine(14, 10, 20, 20);
                    g2D.drawLine(14, 10, 8, 20);
                    g2D.drawLine(8, 20, 20, 20);
                    break;
                case 2: // down
                    downArrowPath.moveTo(8, 10);
                    downArrowPath.lineTo(20, 10);
                    downArrowPath.lineTo(14, 20);
                    downArrowPath.closePath();
                    // Same colour precedence as the up case.
                    if (!selected) {
                        g2D.setPaint(java.awt.Color.BLACK);
                    }
                    if (rollover) {
                        g2D.setPaint(java.awt.Color.RED);
                    }
                    if (pressed) {
                        g2D.setPaint(java.awt.Color.GREEN);
                    }
                    g2D.fill(downArrowPath);
                    g2D.setPaint(java.awt.Color.BLACK);
                    g2D.drawLine(8, 10, 20, 10);
                    g2D.drawLine(20, 10, 14, 20);
                    g2D.drawLine(8, 10, 14, 20);
                    break;

                    // Thrown after the face is already drawn, so part of the icon is on screen
                    // before the exception.
                    default: {
                        throw new IllegalArgumentException("arrowDirection must be one of: " + "COUNTING_UP, COUNTING_DOWN");
                    }
            }

        }

        public void setWidth(int w) {
            width = w;
        }

        /**
         * One pixel more than the stored width; setWidth changes both this and the drawn face.
         */
        public int getIconWidth() {
            return width + 1;
        }

        public void setHeight(int h) {
            height = h;
        }

        public int getIconHeight() {
            return height + 1;
        }

        /**
         * Built from the getters, so it includes the extra pixel: 26 by 26 by default.
         */
        public java.awt.Dimension getSize() {
            return new java.awt.Dimension(getIconWidth(), getIconHeight());
        }

        public java.awt.Color getFillColor() {
            return fillColor;
        }

        public void setFillColor(java.awt.Color color) {
            fillColor = color;
        }
    }


    /**
     * 
     * Radio icon for JRadioButton
     * 
     */
    protected static class RadioIcon implements Icon, Serializable {

        private int width = 25;

        private int height = 25;

        private boolean pressed;

        private boolean rollover;

        private boolean selected;

        private java.awt.Color fillColor = Theme.borderGray;

        private java.awt.Color borderColor = java.awt.Color.black;

        private java.awt.Shape shadowShape;

        private java.awt.Shape backgroundShape;

        private java.awt.Shape faceShape;

        private java.awt.geom.Ellipse2D ellipse;

        public RadioIcon() {
        }

        /**
         * Accepts any JToggleButton, which covers JRadioButton; rollover is not read here.
         * Selection, not pressing, chooses the sunken bevel.
         */
        public void paintIcon(java.awt.Component c, java.awt.Graphics g, int x, int y) {

            javax.swing.ButtonModel model = ((javax.swing.JToggleButton) c).getModel();
            pressed = model.isPressed();
            selected = model.isSelected();
            java.awt.Graphics2D g2D = (java.awt.Graphics2D) g;

            // Selected draws the same sunken bevel that ArrowIcon uses for pressed.
            if (selected) {
                faceShape = new java.awt.Rectangle(4, 4, width - 2, height - 2);
                g2D.setPaint(java.awt.Color.BLACK);
                g2D.drawLine(2, 2, width + 2, 2);
                g2D.drawLine(2, 3, width + 1, 3);
                g2D.drawLine(2, 2, 2, height + 2);
                g2D.drawLine(3, 2, 3, height + 1);
                g2D.setPaint(java.awt.Color.WHITE);
                g2D.drawLine(width + 2, 3, width + 2, height + 2);
                g2D.drawLine(width + 3, 3, width + 3, height + 2);
                g2D.drawLine(3, height + 2, width + 2, height + 2);
                g2D.drawLine(2, height + 3, width + 2, height + 3);
            }
            else {
                backgroundShape = new java.awt.Rectangle(2, 2, width, height);
                shadowShape = new java.awt.Rectangle(4, 4, width, height + 1);
                faceShape = new java.awt.Rectangle(4, 4, width - 2, height - 2);
                g2D.setPaint(java.awt.Color.WHITE);
                g2D.fill(backgroundShape);
                g2D.setPaint(java.awt.Color.BLACK);
                g2D.fill(shadowShape);
            }

            g2D.setPaint(fillColor);
            g2D.fill(faceShape);
            // The dot is drawn in every state, so only the bevel and shadow tell selected from
            // unselected. A 9-pixel circle at (11,11) is centred at 15.5.
            ellipse = new java.awt.geom.Ellipse2D.Double(11, 11, 9, 9);
            // The antialiasing hint is set on the caller's Graphics and is still on after this
            // method returns.
            g2D.setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING, java.awt.RenderingHints.VALUE_ANTIALIAS_ON);
            g2D.setPaint(java.awt.Color.BLACK);
            g2D.fill(ellipse);
        }

        public void setWidth(int w) {
            width = w;
        }

        public int getIconWidth() {
            return width + 1;
        }

        public void setHeight(int h) {
            height = h;
        }

        public int getIconHeight() {
            return height + 1;
        }

        public java.awt.Dimension getSize() {
            return new java.awt.Dimension(getIconWidth(), getIconHeight());
        }

        public java.awt.Color getFillColor() {
            return fillColor;
        }

        public void setFillColor(java.awt.Color color) {
            fillColor = color;
        }
    }

    /**
     * 
     * Toggle icon for JToggleButton
     * 
     */
    protected static class ToggleIcon implements Icon, Serializable {

        private int width = 25;

        private int height = 25;

        private boolean pressed;

        private boolean rollover;

        private boolean selected;

        private java.awt.Color fillColor = Theme.borderGray;

        private java.awt.Color borderColor = java.awt.Color.black;

        private java.awt.Shape shadowShape;

        private java.awt.Shape backgroundShape;

        private java.awt.Shape faceShape;

        private java.awt.geom.Ellipse2D ellipse;

        private java.awt.geom.GeneralPath linePath = new java.awt.geom.GeneralPath();

        public ToggleIcon() {
        }

        /**
         * Replaces the borderGray default face colour.
         */
        public ToggleIcon(java.awt.Color fillColor) {
            this.fillColor = fillColor;
        }

        /**
         * Pressed chooses the sunken bevel, as in ArrowIcon, while selected chooses the glyph.
         */
        public void paintIcon(java.awt.Component c, java.awt.Graphics g, int x, int y) {

            javax.swing.ButtonModel model = ((javax.swing.JToggleButton) c).getModel();
            pressed = model.isPressed();
            rollover = model.isRollover();
            selected = model.isSelected();
            java.awt.Graphics2D g2D = (java.awt.Graphics2D) g;

            if (pressed) {
                faceShape = new java.awt.Rectangle(4, 4, width - 2, height - 2);
                g2D.setPaint(java.awt.Color.BLACK);
                g2D.drawLine(2, 2, width + 2, 2);
                g2D.drawLine(2, 3, width + 1, 3);
                g2D.drawLine(2, 2, 2, height + 2);
                g2D.drawLine(3, 2, 3, height + 1);
                g2D.setPaint(java.awt.Color.WHITE);
                g2D.drawLine(width + 2, 3, width + 2, height + 2);
                g2D.drawLine(width + 3, 3, width + 3, height + 2);
                g2D.drawLine(3, height + 2, width + 2, height + 2);
                g2D.drawLine(2, height + 3, width + 2, height + 3);
            }
            else {
                backgroundShape = new java.awt.Rectangle(2, 2, width, height);
                shadowShape = new java.awt.Rectangle(4, 4, width, height + 1);
                faceShape = new java.awt.Rectangle(4, 4, width - 2, height - 2);
                g2D.setPaint(java.awt.Color.WHITE);
                g2D.fill(backgroundShape);
                g2D.setPaint(java.awt.Color.BLACK);
                g2D.fill(shadowShape);
            }

            g2D.setPaint(fillColor);
            g2D.fill(faceShape);

            // Selected shows the same dot that RadioIcon draws; unselected shows a two-pixel
            // vertical bar at x 14 to 15 running from y 7 to 22.
            if (selected) {
                ellipse = new java.awt.geom.Ellipse2D.Double(11, 11, 9, 9);
                g2D.setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING, java.awt.RenderingHints.VALUE_ANTIALIAS_ON);
                g2D.setPaint(java.awt.Color.BLACK);
                g2D.fill(ellipse);
            }
            else {
                g2D.setPaint(java.awt.Color.BLACK);
                g2D.drawLine(14, 7, 14, 22);
                g2D.drawLine(15, 7, 15, 22);
            }
        }

        public void setWidth(int w) {
            width = w;
        }

        public int getIconWidth() {
            return width + 1;
        }

        public void setHeight(int h) {
            height = h;
        }

        public int getIconHeight() {
            return height + 1;
        }

        public java.awt.Dimension getSize() {
            return new java.awt.Dimension(getIconWidth(), getIconHeight());
        }

        public java.awt.Color getFillColor() {
            return fillColor;
        }

        public void setFillColor(java.awt.Color color) {
            fillColor = color;
        }
    }

    /**
     * 
     * Checkbox icon for JCheckBox
     * 
     */
    protected static class CheckBoxIcon implements Icon, Serializable {

        private int width = 25;

        private int height = 25;

        private boolean pressed;

        private boolean rollover;

        private boolean selected;

        private java.awt.Color fillColor = Theme.borderGray;

        private java.awt.Color borderColor = java.awt.Color.black;

        private java.awt.Shape shadowShape;

        private java.awt.Shape backgroundShape;

        private java.awt.Shape faceShape;

        private java.awt.geom.Ellipse2D ellipse;

        public CheckBoxIcon() {
        }

        /**
         * As in RadioIcon, selection chooses the sunken bevel; pressed is stored but does not
         * change the drawing.
         */
        public void paintIcon(java.awt.Component c, java.awt.Graphics g, int x, int y) {

            javax.swing.ButtonModel model = ((javax.swing.JToggleButton) c).getModel();
            pressed = model.isPressed();
            selected = model.isSelected();
            java.awt.Graphics2D g2D = (java.awt.Graphics2D) g;

            if (selected) {
                faceShape = new java.awt.Rectangle(4, 4, width - 2, height - 2);
                g2D.setPaint(java.awt.Color.BLACK);
                g2D.drawLine(2, 2, width + 2, 2);
                g2D.drawLine(2, 3, width + 1, 3);
                g2D.drawLine(2, 2, 2, height + 2);
                g2D.drawLine(3, 2, 3, height + 1);
                g2D.setPaint(java.awt.Color.WHITE);
                g2D.drawLine(width + 2, 3, width + 2, height + 2);
                g2D.drawLine(width + 3, 3, width + 3, height + 2);
                g2D.drawLine(3, height + 2, width + 2, height + 2);
                g2D.drawLine(2, height + 3, width + 2, height + 3);
            }
            else {
                backgroundShape = new java.awt.Rectangle(2, 2, width, height);
                shadowShape = new java.awt.Rectangle(4, 4, width, height + 1);
                faceShape = new java.awt.Rectangle(4, 4, width - 2, height - 2);
                g2D.setPaint(java.awt.Color.WHITE);
                g2D.fill(backgroundShape);
                g2D.setPaint(java.awt.Color.BLACK);
                g2D.fill(shadowShape);
            }

            g2D.setPaint(fillColor);
            g2D.fill(faceShape);
            // The vertical bar is drawn in every state, so the bevel alone shows whether the box
            // is selected.
            g2D.setPaint(java.awt.Color.BLACK);
            g2D.drawLine(14, 7, 14, 22);
            g2D.drawLine(15, 7, 15, 22);
        }

        public void setWidth(int w) {
            width = w;
        }

        public int getIconWidth() {
            return width + 1;
        }

        public void setHeight(int h) {
            height = h;
        }

        public int getIconHeight() {
            return height + 1;
        }

        public java.awt.Dimension getSize() {
            return new java.awt.Dimension(getIconWidth(), getIconHeight());
        }

        public java.awt.Color getFillColor() {
            return fillColor;
        }

        public void setFillColor(java.awt.Color color) {
            fillColor = color;
        }
    }
}
