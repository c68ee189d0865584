/*
 * Adds resource-backed activation and menu handling to DrawableComponent for items that are
 * ActionItems, which the constructor and casts require. activate looks up the item target's
 * SceneResource in the shared cache, registers this widget as its listener and hands it to the
 * subclass through attachResource; later dataline activation callbacks hand over the stored
 * resource again. deactivate removes the listener and turns the popup menu items off.
 * updateFromItem builds an HTML tooltip that lists targets with no name entry; paint then draws a
 * question-mark marker and the aligned, possibly rotated, label.
 */
package com.welvibex.utcsclient.widget;

import com.welvibex.format.ResourceId;
import com.welvibex.time.values.Value;
import com.welvibex.utcsclient.events.dataline.DatalineActivationListener;
import com.welvibex.utcsclient.logging.Log;
import com.welvibex.utcsclient.logging.Logger;
import com.welvibex.utcsclient.model.ActionItem;
import com.welvibex.utcsclient.model.MouseAction;
import com.welvibex.utcsclient.remi.ActivatableMenuItem;
import com.welvibex.utcsclient.remi.RemiMenuItem;
import com.welvibex.utcsclient.scene.ElementName;
import com.welvibex.utcsclient.scene.ElementNames;
import com.welvibex.utcsclient.scene.SceneResource;
import com.welvibex.utcsclient.scene.SceneResourceCache;
import com.welvibex.utcsclient.ui.IconCache;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;

/**
 * Base class for all graphical objects displayed on the panel.
 * 
 */
public abstract class PanelElement extends DrawableComponent implements DatalineActivationListener {
    static final String ICON_NAME = "questionmark.png";
    static final String ICON_FOLDER = "file";
    
    protected SceneResource sceneResource;
    protected ResourceId resourceId;
    protected ElementName elementName;
    private ImageIcon icon = null;
    private String tooltipText = null;
    private String alignment = CENTER;
    private String label = null;
    private Color color = Color.BLACK;
    private static final Logger LOG = new Logger( PanelElement.class );
    protected ElementName fallbackElementName;
	/**
	 * Set by activate and deactivate and read by isActive; it is volatile, so a change made on one
	 * thread is seen by reads on other threads.
	 */
	private volatile boolean active = false;

    public PanelElement( final ActionItem acn, final int flags ) {
        super( acn, flags );
    
    }
    
    protected abstract void attachResource( final SceneResource sceneResource );
    
    
    /**
     * The id, value and flag are ignored; each callback hands the resource stored by activate back
     * to the subclass.
     */
    public void onDatalineActivation( final ResourceId id, 
    		                          final Value value, 			
    		                          final boolean active ) {
        attachResource( sceneResource );
    }
    
    
    @Override
    public void activate() {
        if( isActivatable() ) {
            // A second activate call while already active only logs and returns, so the listener
            // is not added twice.
            if( active ) {
                Log.log( LOG, "########## Element is already active! #############" );
                return;
            }
            
            active = true;
            ResourceId target = ((ActionItem)item).getTarget();
            if(target != null) {
                String targetCaption = ((ActionItem)item).getCaption();
                // The resource comes from the shared cache keyed by target and caption, so widgets
                // with the same target share one resource object.
                sceneResource = SceneResourceCache.getInstance().getOrCreate(target, targetCaption);
                if(sceneResource != null) {
                    sceneResource.addListener( this );
                    attachResource( sceneResource );
                    Log.log( LOG, "Listener added: " + item.getName() );
                }
            }	
            setMenuActive( true );
        }	
    }
    
    public void setMenuActive( final boolean isActive ) {
        if(popupMenu != null) {
            setComponentsActive(popupMenu, isActive);
        }
    }
    
    /**
     * Recurses through menus and popup menus and switches only RemiMenuItem leaves; any other
     * component is skipped.
     */
    public void setComponentsActive( final Component cmp, final boolean active ) {
        if( cmp instanceof JMenu ) {
            final JMenu menu = (JMenu)cmp;
            for( int i = 0, n = menu.getMenuComponentCount();
            i < n;
            i++ ) {
                setComponentsActive( menu.getMenuComponent( i ), active );
            }
        }
        if( cmp instanceof JPopupMenu ) {
            final JPopupMenu menu = (JPopupMenu)cmp;
            for( int i = 0, n = menu.getComponentCount();
            i < n;
            i++ ) {
                setComponentsActive( menu.getComponent( i ), active );
            }
        } else if( cmp instanceof RemiMenuItem ) {
            final RemiMenuItem amenu = (RemiMenuItem)cmp;
            if( active ) {
                amenu.activate();
            } else {
                amenu.deactivate();
            }
        }
    }
    
    @Override
    public void deactivate() {
        if(isActivatable()) {
            active = false;
            ResourceId target = ((ActionItem)item).getTarget();
            if(target != null) {
                String targetCaption = ((ActionItem)item).getCaption();
                // Fetches the resource again from the cache rather than using the stored field.
                // attachResource is still called after the listener is removed, with active now
                // false.
                SceneResource deactivateTarget = SceneResourceCache.getInstance().getOrCreate(target, targetCaption);
                if(deactivateTarget != null) {
                    deactivateTarget.removeListener( this );
                    attachResource(deactivateTarget);
                }
            }
            
            setMenuActive( false );
            
        }
    }
    
    @Override
    public void clearResources() {
        
    }
    
    @Override
    public String getTooltipText() {
        return tooltipText;
    }
    
    @Override
    public void updateFromItem() {
        super.updateFromItem();
        final StringBuffer strbuf = new StringBuffer( 100 );
        // Runs first so that resourceId matches the item's current target before the tooltip is
        // built.
        refreshResource();
        {
            // The question-mark marker is loaded once per widget: from the cache under the "file"
            // scope, or else from the resource manager, after which it is cached for other
            // widgets.
            if( icon == null ) {
                icon = IconCache.getInstance().getScopedIcon( ICON_FOLDER, ICON_NAME );
                if( icon == null ) {
                    icon = ResourceManager.getInstance().getNonbrandImage( ICON_NAME );
                    IconCache.getInstance().putScopedIcon( ICON_FOLDER, ICON_NAME, icon );
                }
            }
        }
        if(resourceId != null) {
            elementName = ElementNames.getEntry( resourceId );
            // A target with no name entry, or with an entry whose text is null, adds a line to the
            // tooltip.
            if( ( elementName == null  ) || ( elementName.getText() == null ) ) {
                strbuf.append( ResourceManager.getInstance().formatText( "text.widget.masterresource",
                        new Object[] { ElementNames.unknownResourceText( resourceId ) } ) );
            }
            
        }
      
        MouseAction[] actions = ((ActionItem)item).getActions();
        for( int i = 0; i < actions.length; i++) {
            final ResourceId target = actions[i].getTarget();
            if(target != null) {
                final ElementName menuEntry = ElementNames.getEntry( target );
                if( ( menuEntry == null ) || ( menuEntry.getText() == null ) ) {
                    // Lines are joined with "<br>": an unknown main target plus two unknown action
                    // targets gives three lines separated by two breaks.
                    if( strbuf.length() > 0 ) {
                        strbuf.append( "<br>" );
                    }
                    strbuf.append( ResourceManager.getInstance().formatText( "text.widget.menuitem",
                            new Object[] { actions[i].getName(), ElementNames.unknownResourceText( target ) } ) );
                    
                }
            }
            
        }
        
        // The tooltip stays null when every target resolves, which also hides the marker icon in
        // paint.
        if( strbuf.length() > 0 ) {
            tooltipText = strbuf.toString();
        } else {
        	tooltipText = null;
        }
    }
    
    @Override
    public void handleMouseEvent( final MouseEvent ev ) {
        super.handleMouseEvent( ev );
        // A popup trigger was consumed by the superclass and must not also press a menu item.
        if( ev.isConsumed() ) {
            return;
        }
        
        // Activatable widgets react to any left-button event; others react only to a left-button
        // double click.
        if( ( isActivatable() && ( ev.getButton() == MouseEvent.BUTTON1 ) )
        
        || ( !isActivatable() && ( ev.getButton() == MouseEvent.BUTTON1 ) && ( ev.getClickCount() == 2 ) ) ) {
            final ActivatableMenuItem amenu = popupMenu.getSelectedItem();
            if( amenu != null ) {
                // Press and release are forwarded to the selected menu item separately; other
                // event types, such as clicks, are ignored.
                if( ev.getID() == MouseEvent.MOUSE_PRESSED ) {
                    amenu.press();
                } else if( ev.getID() == MouseEvent.MOUSE_RELEASED ) {
                    amenu.release();
                }
            }
        }
    }
    
    @Override
    public void paint( final Graphics g ) {
        super.paint(g);
        // The label sits beside the icon only when this widget's alignment equals the item's
        // vertical alignment and the text is non-empty; drawLabel then moves the label up by one
        // line height.
        final boolean labelBesideIcon = alignment.equalsIgnoreCase(item.getVerticalAlign()) && text != null && text.length() != 0;
        String alignText = alignment;
        // When the label side is opposite the item's rotated side, the graphics are turned a
        // quarter turn and the label is drawn as "bottom". This rotation stays on g for the rest
        // of the method, so the marker icon is drawn in the rotated coordinates as well.
        if(LEFT.equalsIgnoreCase(item.getVerticalAlign())) {
            if("right".equalsIgnoreCase(alignment)) {
                alignText = BOTTOM;
                ((Graphics2D)g).rotate(-QUARTER_TURN, 75, 75);
            }
        } else if("right".equalsIgnoreCase(item.getVerticalAlign())) {
            if(LEFT.equalsIgnoreCase(alignment)) {
                alignText = BOTTOM;
                ((Graphics2D)g).rotate(QUARTER_TURN, 75, 75);
            }
        }
        if( !isActive() && isActivatable() ) {
            drawLabel( g, label, alignText, Color.LIGHT_GRAY, labelBesideIcon, item.isVisible() );
        } else {
            drawLabel( g, label, alignText, color, labelBesideIcon, item.isVisible() );
        }
        // The marker is drawn only when FLAG_SHOW_ICON is set and updateFromItem found an
        // unresolved name.
        if( isShowsIcon() && ( tooltipText != null ) ) {
            if( icon != null ) {
                icon.paintIcon( this, g, 75, 46 );
            }
        }
    }
    
    protected void setAlignment(final String alignment) {
        this.alignment = alignment;
    }
    
    protected void setColor(final Color color) {
        this.color = color;
    }
    
    protected void setLabel(final String label) {
        this.label = label;
    }
    
    protected void refreshResource() {
        final ResourceId oldResourceId = resourceId;
        resourceId = ((ActionItem)item).getTarget();
        // The name entry is looked up only when the target changes: both null, or equal non-null
        // ids, leave elementName as it was.
        if(((oldResourceId == null) && (resourceId == null)) ||
                ((oldResourceId != null) && (resourceId != null)
                        && oldResourceId.equals(resourceId))) {
            return;
        }
        if(resourceId != null) {
            elementName = ElementNames.getEntry( resourceId );
        } else {
            elementName = null;
        }
    }
    
    @Override
    public boolean isActive() {
        return active;
    }
}
