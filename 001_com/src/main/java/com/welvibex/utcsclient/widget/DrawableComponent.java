/*
 * Positions, sizes and paints a fixed 150x150 panel widget for an item from the model, placed so
 * that the item's position is the widget's centre. updateFromItem copies the item's name, tooltip,
 * colour and visibility into the widget, and it turns the item's height and width (as percentages)
 * into font and icon scales. paint draws the icon that a subclass supplies, centred, and then
 * draws the text label through drawLabel. loadIcon keeps one scaled copy of each icon per scale in
 * the shared icon cache.
 */
package com.welvibex.utcsclient.widget;

import com.welvibex.utcsclient.AppTheme;
import com.welvibex.utcsclient.logging.Logger;
import com.welvibex.utcsclient.model.Item;
import com.welvibex.utcsclient.model.Point2;
import com.welvibex.utcsclient.remi.ActivationPopupMenu;
import com.welvibex.utcsclient.control.Activatable;
import com.welvibex.utcsclient.ui.IconCache;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Base class for all graphical objects displayed on the panel.
 * 
 */
public abstract class DrawableComponent extends JPanel implements Activatable {
    private static final String RIGHT = "right";
    public static final String LEFT = "left";
    public static final String BOTTOM = "bottom";
    public static final String CENTER = "center";
    /**
     * Bit flags combined with OR in the constructor argument, so FLAG_ACTIVATABLE | FLAG_SHOW_ICON
     * is 3, and the isActivatable, isShowsIcon and isShowsValue methods test single bits.
     */
    public static final int FLAG_NONE = 0;
    public static final int FLAG_ACTIVATABLE = 1;
    public static final int FLAG_SHOW_ICON = 2;
    public static final int FLAG_SHOW_VALUE = 4;
    public static final int DEFAULT_WIDTH = 150;
    public static final int DEFAULT_HEIGHT = 150;
    public static final int INNER_WIDTH = DEFAULT_WIDTH - 43;
    public static final int INNER_HEIGHT = DEFAULT_HEIGHT - 43;
    
    /**
     * When this is null, getToolTipLocation falls back to the default Swing placement.
     */
    private Point tooltipLocation;
    private boolean showText = true;
    
    protected ActivationPopupMenu popupMenu;
    protected final Item item;
    protected String text = null;
    
    protected static final double QUARTER_TURN = Math.toRadians(90);
    private int flags;
    
    private static final Logger LOG = new Logger(DrawableComponent.class);
    private static final int SCALE_HINT = Image.SCALE_SMOOTH;
    
    
    public static final int SMALL_OFFSET = 50;
    public static final int MEDIUM_OFFSET = 70;
    public static final int LARGE_OFFSET = 100;

 
    private ImageIcon sourceIcon;
	private final Font baseFont;
	/**
	 * Set from item width / 100 in updateFromItem, so a width of 80 gives 0.8. It scales loaded
	 * icons and the label offset, and it is part of the icon cache key.
	 */
	private double iconScale = 1.0d;
	private double fontScale = 1.0d;
	protected Color textColor;
	
    public DrawableComponent(final Item item, final int flags) {
    	this.flags = flags;
        this.item = item;
        popupMenu = null;
        baseFont = AppTheme.TITLE_FONT;
        setFont(baseFont);
        // Uses getCenterOffset, which a subclass may override; it runs here before the subclass
        // constructor body.
        placeAtModelPosition();
    }
    
    public String getTooltipText() {
        return null;
    }
    
    /**
	 * @see java.awt.Component#getPreferredSize()
	 */
	@Override
	public Dimension getPreferredSize() {
		return new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT);
	}
	
	 @Override
	    public Dimension getMaximumSize() {
	        return getPreferredSize();
	    }
	 
	 @Override
	    public Dimension getMinimumSize() {
	        return getPreferredSize();
	    }
    
    /**
     * @param popupMenu The popupMenu to set.
     */
    public void setPopupMenu( final ActivationPopupMenu popupMenu ) {
        this.popupMenu = popupMenu;
    }
    /**
     * @return Returns the popupMenu.
     */
    public ActivationPopupMenu getPopupMenu() {
        return popupMenu;
    }
    
    /**
     * This will scale the position co-ordinates by the given factors.
     * @param scalefactorX
     * @param scalefactorY
     */
    public void setScaledPosition(final double scalefactorX, final double scalefactorY) {
        final Point2 currPos = item.getPosition();
        // The casts truncate: position (200, 300) with factors 1.5 and 0.5 becomes (300, 150).
        // That point is written back to the item and the widget is moved to (225, 75).
        final int newX = (int)(currPos.x * scalefactorX);
        final int newY = (int)(currPos.y * scalefactorY);
        setPosition(new Point(newX, newY));
    }
    
    /**
     * The point is in parent coordinates and is shifted by this widget's location to become
     * widget-relative. The menu is shown only if it holds at least one component.
     */
    public void showPopupMenu(final Point p) {
        if(popupMenu.getComponentCount() > 0) {
            popupMenu.show(this, p.x - getLocation().x, p.y - getLocation().y);
            popupMenu.setVisible(true);
        }
    }
    
    public Point getCenterOffset() {
        // Half of DEFAULT_WIDTH and DEFAULT_HEIGHT, so the item position is the widget centre.
        return new Point(75,75);
    }
    
    public Point getModelPosition() {
        final Point2 position = item.getPosition();
        return new Point(position.x, position.y);
    }
    
    private void placeAtModelPosition() {
        final Point2 position = item.getPosition();
        moveTo(position.x, position.y);
    }

    private void moveTo(final int x, final int y) {
        final Point offset = getCenterOffset();
        // An item at (200, 300) puts the widget's top-left corner at (125, 225).
        super.setLocation(x - offset.x, y - offset.y);
    }
    
    public void setPosition(final Point p) {
        // Updates the model as well as the on-screen location, so a later getModelPosition returns
        // this centre point.
        getItem().setPosition(new Point2(p.x, p.y));
        moveTo(p.x, p.y);
    }
    
    public void setTooltipLocation(final Point tooltipLocation) {
        this.tooltipLocation = tooltipLocation;
        
    }
    
    @Override
    public Point getToolTipLocation(final MouseEvent event) {
        if(tooltipLocation == null) {
            return super.getToolTipLocation(event);
        }
        return tooltipLocation;
    }
    
    public Item getItem() {
        return item;
    }
    
    public abstract boolean isActive();
    public abstract void activate();
    public abstract void deactivate();
    public abstract void clearResources();
    
    /**
     * Loads the Icon from the resource cache and scales it by the icon scale.
     * The scaled icon is kept in the resource cache as well.
     * @param iconName the name of the icon.
     * @return the required Icon, or null if not found
     */

    protected ImageIcon loadIcon( final String iconName ) {
        {
            // Icons are scoped by the item's hint, so without a hint nothing can be looked up.
            if( item.getHint() == null ) {
                return null;
            }
            sourceIcon = IconCache.getInstance().getScopedIcon(item.getHint(), iconName);
            if(sourceIcon == null) {
            	return null;
            }
            // The cache key adds the scale to the name, so the icon "x" at scale 1.5 is stored as
            // "x_1.5". A scale change from updateFromItem therefore makes and caches a new copy,
            // and the source icon is not touched.
            ImageIcon existingIcon = IconCache.getInstance().getScopedIcon(item.getHint(), iconName + "_" + String.valueOf(iconScale));
            if(existingIcon != null) {
            	return existingIcon;
            }
            // Waits until the source image is fully loaded so that its width and height are known
            // before scaling.
            MediaTracker tracker = new MediaTracker(this);
            try {
            	tracker.addImage(sourceIcon.getImage(), 0);
            	tracker.waitForID(0);
            } catch(InterruptedException e) {
            	// whatever happens happens.
            } finally {
            	tracker = null;
            }
            
            // scale to fit widget
            final int scaledWidth = (int)(sourceIcon.getIconWidth() * iconScale);
            // A 40x20 source at iconScale 1.5 becomes 60x30.
            final int scaledHeight = (int)(sourceIcon.getIconHeight() * iconScale);
            
            final Image scaledImage = sourceIcon.getImage().getScaledInstance(
                    scaledWidth, scaledHeight, SCALE_HINT);

            final ImageIcon retVal = new ImageIcon(scaledImage);

            IconCache.getInstance().putScopedIcon(item.getHint(), iconName + "_" + String.valueOf(iconScale), retVal);
            
            return retVal;
        }

    }


    public boolean isActivatable() {
        return ((flags & FLAG_ACTIVATABLE) != 0);
    }
 
    public boolean isShowsIcon() {
        return ((flags & FLAG_SHOW_ICON) != 0);
    }
    
    public boolean isShowsValue() {
        return ((flags & FLAG_SHOW_VALUE) != 0);
    }

    
    public void handleMouseEvent( final MouseEvent ev ) {
        if( ev.isPopupTrigger() ) {
            showPopupMenu(ev.getPoint());
            ev.consume();
            return;
        }
    }
    
    public void updateFromItem() {
        setText(item.getName());
        // A height of 150 gives fontScale 1.5, so a size-12 title font is rebuilt at size 18 with
        // the same name and style.
        fontScale = ((double)item.getHeight() / 100d);
        setFont(new Font(baseFont.getName(), baseFont.getStyle(), (int)(baseFont.getSize() * fontScale)));
		iconScale = ((double)item.getWidth() / 100d); 
		setToolTipText(item.getTitle());
		textColor = parseColor(item.getBorderColor());
		setShowText(item.isVisible());
    }
    
    /**
     * Converts a <code>Color</code> into a hexidecimal rrggbb format that can be understood in
     * HTML.
     */
    public static String toHex(final Color color) {
        // The mask drops the alpha byte. Blue gives "ff", which the loop pads to "0000ff", so the
        // result is "#0000ff".
        String hex = Integer.toHexString(color.getRGB() & 0xFFFFFF);
        final int length = hex.length();
        for( int i = 0; i < 6 - length; i++ ) {
            hex = "0" + hex;
        }
        return "#" + hex;
    }
    
    /**
     * Any string that Color.decode rejects with NumberFormatException gives black rather than an
     * error.
     */
    public static Color parseColor(final String colorString) {
        try {
            return Color.decode(colorString);
        } catch (NumberFormatException e) {
            return Color.black;
        }
    }

	protected abstract ImageIcon getIcon();

    /**
     * Paints the icon centred within the widget (150x150 pixels), then the label.
     */
	@Override
	public void paint(Graphics g) {
		super.paint(g);
		ImageIcon scaledImage = getIcon();
		if(scaledImage != null) {
            // centre within widget
            final int dstX = (DEFAULT_WIDTH - scaledImage.getIconWidth()) / 2;
            final int dstY = (DEFAULT_HEIGHT - scaledImage.getIconHeight()) / 2;
            scaledImage.paintIcon( this, g, dstX, dstY );
		}
		// An activatable widget that is not active draws its label in light grey; otherwise it
		// uses the colour taken from the item's border colour.
		if( !isActive() && isActivatable() ) {
            drawLabel( g, text, item.getVerticalAlign(), Color.LIGHT_GRAY, false, showText );
        } else {
            drawLabel( g, text, item.getVerticalAlign(), textColor, false, showText);
        }
	}

	protected void drawLabel(final Graphics graphics, final String text, final String align, final Color color, 
                             final boolean labelBesideIcon, final boolean textAntialised) {
        if( text != null ) {
			// By default the baseline sits above the centre by 37 pixels per unit of icon scale:
			// at scale 1 it is at y = 75 - 37 = 38.
			double offset = -37 * iconScale;
			double lineHeight = graphics.getFontMetrics().getFont().getSize2D();
			final AffineTransform oldAt = (AffineTransform)((Graphics2D)graphics).getTransform().clone();

			if(CENTER.equalsIgnoreCase(align)) {
			    // For "center" with a 12-point font the offset becomes +6, so the baseline is at y
			    // = 81.
			    offset = lineHeight/2;
			} 
			if(labelBesideIcon) {
				offset -= lineHeight;
			}
			if(BOTTOM.equalsIgnoreCase(align)) {
				// Mirrors the offset below the centre and adds one line: at scale 1 with 12-point
				// text the offset is 37 + 12 = 49, giving y = 124.
				offset = -offset + lineHeight;
			}
			// Left and right labels are drawn rotated a quarter turn about the widget centre (75,
			// 75).
			if(LEFT.equalsIgnoreCase(align)) {
				((Graphics2D)graphics).rotate(-QUARTER_TURN, 75, 75);
			} else if(RIGHT.equalsIgnoreCase(align)) {
				((Graphics2D)graphics).rotate(QUARTER_TURN, 75, 75);
			}
			if(graphics instanceof Graphics2D) {
			    Graphics2D g2d = (Graphics2D)graphics;
			    if(textAntialised) {
			    	g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			    } else {
			    	g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
			    }
			} 
			graphics.setColor( color );
			// Centres the text horizontally in the 150-pixel width using the current font's
			// metrics.
			final int x = (DEFAULT_WIDTH - graphics.getFontMetrics().stringWidth(text )) / 2;
			final int y = (int)((DEFAULT_HEIGHT / 2.0) + offset); 
			graphics.drawString( text, x, y);
			((Graphics2D)graphics).setTransform(oldAt);
		}
		
	}

	protected void setText(String text) {
		this.text  = text;
		
	}
	
	public void setShowText(boolean showText) {
		this.showText = showText;		
	}

    public boolean isShowText() {
        return showText;
    }
    
    
}
