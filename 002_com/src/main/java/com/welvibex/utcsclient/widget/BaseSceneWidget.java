/*
 * Base for scene widgets: a fixed 150x150 Swing panel kept centred on its scene item's position,
 * which paints an icon chosen by the subclass and a label. The label's alignment, colour, font
 * size and icon scale all come from the scene item. Position changes go through moveTo, which
 * writes the new point back to the scene item and then moves the panel by the centre offset, so
 * item and panel stay in step. reloadSettings copies label, font, tooltip, colour and scales from
 * the scene item, and painting shows none of these until it has run. loadIcon scales icons by the
 * current icon scale and caches the scaled copies in the shared ImageLoader.
 */
package com.welvibex.utcsclient.widget;

import com.welvibex.common.utility.InputException;
import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.logging.Logger;
import com.welvibex.utcsclient.scene.SceneComponent;
import com.welvibex.utcsclient.sceneproject.SceneItem;
import com.welvibex.utcsclient.sceneproject.ScenePoint;
import com.welvibex.utcsclient.utility.ImageLoader;
import com.welvibex.utcsclient.widget.menu.WidgetMenu;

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

/** Superclass for elements to be placed on a scene, presenting
 * an icon and a label on a 150x150 panel centered on the
 * element's scene position.
 */  
abstract public class BaseSceneWidget extends JPanel
											implements SceneComponent
{
	/**
	 * Used only by drawLabel here; subclasses compare against the literal "right" instead.
	 */
	private static final String 			ALIGN_RIGHT				=	"right";
	
	public static final String 				ALIGN_LEFT 				= 	"left";
	public static final String 				ALIGN_BOTTOM 			= 	"bottom";
	public static final String 				ALIGN_CENTER 			= 	"center";
	
	// Scene-element run-mode and rendering flags
	public static final int FLAG_NONE          = 0;
	/**
	 * Bit values combined with OR into the constructor's flags argument and tested by isRuntime,
	 * isIconVisible and isEmptyDisplay.
	 */
	public static final int FLAG_RUNTIME       = 1;
	public static final int FLAG_SHOW_ICON     = 2;
	public static final int FLAG_NO_RESOURCE   = 4;
	/**
	 * Fixed panel size returned for preferred, minimum and maximum size; icons and labels are
	 * centred within it.
	 */
	public static final int DEFAULT_WIDTH      = 150;
	public static final int DEFAULT_HEIGHT     = 150;
	public static final int BOX_WIDTH          = 107;
	public static final int BOX_HEIGHT         = 107;

	/**
	 * When set, replaces Swing's default tooltip position; null falls back to the default.
	 */
	private Point tooltipLocation;
	
	/**
	 * Overwritten by reloadSettings from the scene item's text antialiasing setting.
	 */
	private boolean antialiased = true;
	
	// popup menu shown on the popup trigger
	protected WidgetMenu popupMenu;
	
	/**
	 * Model for position, label, alignment, colours and icon category; the constructor reads its
	 * position, so it must be non-null.
	 */
	protected final SceneItem sceneElement;
	/**
	 * Stays null until reloadSettings; drawLabel draws nothing for a null label.
	 */
	protected String label = null;

	/**
	 * Angle in radians for turning left or right aligned labels about the panel centre.
	 */
	protected static final double QUARTER_TURN 	= 	Math.toRadians( 90 );

    private int flags;

	private static final Logger logger = new Logger(BaseSceneWidget.class);

	private static final int DEFAULT_FLAGS =	FLAG_NO_RESOURCE;

	// Icon size constants
	public static final int SIZE_SMALL  = 50;
	public static final int SIZE_MEDIUM = 70;
	public static final int SIZE_LARGE  = 100;
	
	/**
	 * Last unscaled icon fetched by loadIcon; its size is the base for scaling.
	 */
	private ImageIcon icon;
	/**
	 * Font that scaled fonts are derived from, so repeated reloads don't compound the scaling.
	 */
	private final Font baseFont;
	
	/**
	 * 1 means 100 percent; set from the scene item's icon size percent and also used to place the
	 * default label.
	 */
	private double iconScale = 1;	
	private double fontScale = 1;
	
	/**
	 * Null until reloadSettings parses the scene item's colour.
	 */
	protected Color foregroundColor;

	/**
	 * Reads no settings; subclasses call reloadSettings after this. The panel is placed at once
	 * from the scene item's position.
	 */
	public BaseSceneWidget( SceneItem sceneElement, int flags )
	{
		this.flags = flags;
		this.sceneElement = sceneElement;
		
		popupMenu = null;
		
		baseFont = Theme.WIDGET_FONT;
		
		this.setFont( this.baseFont );
		
		this.updateLocation();
	}
	
	public String getTooltipText() 
	{
		return null;
	}
	public Dimension getPreferredSize() {
		return new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT);
	}
	public Dimension getMaximumSize() {
		return getPreferredSize();
	}
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	public void setPopupMenu( WidgetMenu popupMenu )
	{
		this.popupMenu = popupMenu;
	}
	
	public WidgetMenu getPopupMenu()
	{
		return this.popupMenu;
	}
	
	/**
	 * Scales the stored scene position per axis, truncating toward zero, and stores the result as
	 * the new position. For example (200, 100) with fractions 0.5 and 2 moves to (100, 200).
	 */
	public void setLocationFraction( final double xFraction, final double yFraction )
	{
		final ScenePoint pt = this.sceneElement.getPosition();

		final int newX = (int)( pt.x * xFraction );
		final int newY = (int)( pt.y * yFraction );
		
		this.moveTo( new Point( newX, newY ) );
	}

	/**
	 * Subtracts this panel's location from the given point to get menu coordinates; a menu with no
	 * components is not shown.
	 */
	public void showPopupMenu(Point location) 
	{
		if ( this.popupMenu.getComponentCount() > 0)
		{
			this.popupMenu.show(this, location.x - this.getLocation().x, location.y - this.getLocation().y);
			this.popupMenu.setVisible(true);
		}
	}

	/**
	 * Half of the 150x150 panel, so the scene position maps to the panel's centre.
	 */
	public Point getCenterOffset() {
		return new Point(75, 75);
	}

	public Point getScenePosition() 
	{
		ScenePoint sp = this.sceneElement.getPosition();
		
		return new Point(sp.x, sp.y);
	}
		
	private void updateLocation() 
	{
		final ScenePoint pt = this.sceneElement.getPosition();
		
		this.setPositionCentered(pt.x, pt.y);
	}

	//
	// Centers the panel on the given scene coordinates
	//
	private void setPositionCentered( final int xPos, final int yPos) 
	{
		final Point centerPt = this.getCenterOffset();
		
		// For example, scene point (300, 200) puts the panel's top-left corner at (225, 125).
		super.setLocation( xPos - centerPt.x, yPos - centerPt.y );
	}

	/**
	 * Updates the model first and then the panel, so both report the same centre.
	 */
	public void moveTo( final Point p ) 
	{		
		this.getSceneElement().setPosition( new ScenePoint( p.x, p.y ) );
		
		this.setPositionCentered( p.x, p.y );
	}

	public void setTooltipLocation( Point location ) {
		this.tooltipLocation = location;
	}

    @Override
	public Point getToolTipLocation( MouseEvent e ) 
    {
    	if ( this.tooltipLocation == null )
    		return super.getToolTipLocation( e );
    	else
    		return this.tooltipLocation;
    }
	
	public SceneItem getSceneElement() {
		return this.sceneElement;
	}

	// Activation state and lifecycle, implemented by subclasses
	public abstract boolean isActive();
	
	public abstract void activate();
	public abstract void deactivate();
	public abstract void onHidden();

	/**
	 * Returns the icon stored under key in the scene item's icon category, scaled by iconScale. It
	 * returns null when the category or icon is missing or an InputException occurs. Scaled copies
	 * are cached under key, "_" and the scale, for example "active_1.5" at 150 percent, so later
	 * calls at the same scale skip scaling.
	 */
	protected ImageIcon loadIcon(String key)
	{
		try
		{
			if (this.sceneElement.getIconCategory() == null)
				return null;
			
			this.icon = ImageLoader.getInstance().getIcon(this.sceneElement.getIconCategory(), key);

			if (this.icon == null)
				return null;
            
			// Scaled icons are cached under key + "_" + scale
			ImageIcon result = ImageLoader.getInstance().getIcon(this.sceneElement.getIconCategory(), key + "_" + String.valueOf(iconScale));
			if (result != null)
				return result;
			
			// Waits for the image to load so its width and height are known before the scaled size
			// is computed.
			MediaTracker tracker = new MediaTracker(this);
			
			try
			{
				tracker.addImage(this.icon.getImage(), 0);
				tracker.waitForID(0);
			}
			catch (InterruptedException e)
			{
				// ignore
			}
			
			// For example, a 64x48 icon at scale 1.5 becomes 96x72.
			int width = (int)(this.icon.getIconWidth() * iconScale);
			int height = (int)(this.icon.getIconHeight() * iconScale);
			Image imageResult = this.icon.getImage().getScaledInstance(width, height, Image.SCALE_SMOOTH);
			result = new ImageIcon(imageResult);
			
			ImageLoader.getInstance().putIcon(this.sceneElement.getIconCategory(), key + "_" + String.valueOf(iconScale), result);
			
			return result;
		}
		catch (InputException e)
		{
			e.printStackTrace();
		}
		
		return null;
	}

	public boolean isRuntime() {
		return (this.flags & FLAG_RUNTIME) != 0;
	}
	public boolean isIconVisible() {
		return (this.flags & FLAG_SHOW_ICON) != 0;
	}
	public boolean isEmptyDisplay() {
		return (this.flags & FLAG_NO_RESOURCE) != 0;			
	}	

	/**
	 * Consumes the popup trigger so subclasses can test isConsumed and skip their own click
	 * handling.
	 */
	public void handleMouseEvent(MouseEvent e)
	{
		// If popup trigger, show menu on given component
		if (e.isPopupTrigger())
		{	
			showPopupMenu(e.getPoint());
			e.consume();
			return;
		}
	}

	/**
	 * Font size comes from the base font each time: base size 12 at 150 percent gives 18. The new
	 * icon scale applies only to icons loaded later, so subclasses mark their icons for reload
	 * after calling this.
	 */
	public void reloadSettings()
	{
		this.setLabel( this.sceneElement.getLabel() );
		
		this.fontScale = this.sceneElement.getFontSizePercent() / 100d;
		
		this.setFont( new Font( this.baseFont.getName(), this.baseFont.getStyle(), (int)( this.baseFont.getSize() * this.fontScale ) ) );
		
		this.iconScale = this.sceneElement.getIconSizePercent() / 100d;

		this.setToolTipText( this.sceneElement.getTooltip() );
		
		this.foregroundColor = BaseSceneWidget.parseColor( this.sceneElement.getColor() );
		
		this.setAntialiased( this.sceneElement.isTextAntialiased() );
	}
	
	/**
	 * Drops the alpha byte and left-pads to six digits; for example Color(0, 0, 255) gives "ff",
	 * which becomes "#0000ff".
	 */
	public static String colorToHex( final Color col )  
	{
		String hexString = Integer.toHexString( 0x00FFFFFF & col.getRGB() );
		
		final int fillIn =	6 - hexString.length();
		
		for ( int i = 0; i < fillIn; ++i )
			hexString = "0" + hexString;

		return "#" + hexString;
	}
	
	/**
	 * Color.decode accepts forms such as "#RRGGBB" or "0x" hex; a malformed string falls back to
	 * black.
	 */
	public static Color parseColor( final String colorHex )
	{
		Color result;
		try {
			result = Color.decode( colorHex );
		}
		catch ( NumberFormatException nfe ) {
			result =	Color.black;
		}

		return result;
	}
	
	/**
	 * Returns the icon for the current state, or null to draw none.
	 */
	protected abstract ImageIcon chooseIcon();

	/**
	 * The icon is centred in the panel; a 64-pixel-wide icon is drawn at x = (150 - 64) / 2 = 43.
	 * An inactive widget at runtime gets a light gray label.
	 */
	public void paint( Graphics g ) 
	{
		super.paint( g );	// clears component and paints child components

		ImageIcon icon = this.chooseIcon();
		if ( icon != null ) {	
		
			icon.paintIcon( this,
							g, 
							( BaseSceneWidget.DEFAULT_WIDTH - icon.getIconWidth() ) / 2, 
							( BaseSceneWidget.DEFAULT_HEIGHT - icon.getIconHeight() ) / 2 );
		}
		
		if ( this.isActive() == false && this.isRuntime() == true )
			this.drawLabel( g, this.label, this.sceneElement.getAlign(), Color.LIGHT_GRAY, false, this.antialiased );
		else
			this.drawLabel( g, this.label, this.sceneElement.getAlign(), this.foregroundColor, false, this.antialiased );
	}

	/**
	 * The baseline lies at 75 plus drawY. By default it sits above the centre: at scale 1 that is
	 * 75 - 37 = 38. Left and right alignments keep that offset but rotate a quarter turn about the
	 * centre (75, 75), so the label runs along the matching side.
	 */
	protected void drawLabel( final Graphics g, final String label, String align, final Color colour, final boolean marginal, final boolean antialiased )
	{
		if ( label == null )
			return;

		double drawY = -37d * this.iconScale;
		
		final double axis = g.getFontMetrics().getFont().getSize2D();

		// Save the transform so it can be restored after drawing
		AffineTransform tr = (AffineTransform)((Graphics2D)g).getTransform().clone();

		// Centre alignment: with font size 12, drawY is 6 and the baseline is 81.
		if ( BaseSceneWidget.ALIGN_CENTER.equalsIgnoreCase( align	) )
            drawY = axis / 2;
        // Marginal labels move up by one font height so they don't overlap a label drawn at the
        // same alignment.
        if ( marginal )     
            drawY -= axis;
        // Mirrors the offset below the centre: at scale 1 and size 12, drawY becomes 37 + 12 = 49
        // and the baseline 124.
        if ( BaseSceneWidget.ALIGN_BOTTOM.equalsIgnoreCase( align )	)
            drawY = -drawY + axis;
        
       	if ( BaseSceneWidget.ALIGN_LEFT.equalsIgnoreCase( align ) == true ) {
       		( (Graphics2D) g ).rotate( -BaseSceneWidget.QUARTER_TURN, 75d, 75d  );
        }
        else if ( BaseSceneWidget.ALIGN_RIGHT.equalsIgnoreCase( align ) == true ) {
        	( (Graphics2D) g ).rotate( BaseSceneWidget.QUARTER_TURN, 75d, 75d );
        }
        
        if ( g instanceof Graphics2D ) {
        
            Graphics2D g2d = ( Graphics2D ) g;
	       if ( antialiased == true )
	            g2d.setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON );
	        else
	            g2d.setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF );
        }
        g.setColor( colour );
		// Centres the text horizontally in the 150-pixel width; the transform is restored
		// afterwards so the rotation doesn't carry into later painting.
		g.drawString( label, ( BaseSceneWidget.DEFAULT_WIDTH - g.getFontMetrics().stringWidth( label ) ) / 2, (int)(75d + drawY) );
		// Restore the saved transform
		((Graphics2D)g).setTransform(tr);
	}

	protected void setLabel( final String label ) {
		this.label = label;
	}

    public void setAntialiased( final boolean antialiasing ) {
        this.antialiased = antialiasing;
    }

    public boolean isAntialiased() {
        return this.antialiased;
    }
}
