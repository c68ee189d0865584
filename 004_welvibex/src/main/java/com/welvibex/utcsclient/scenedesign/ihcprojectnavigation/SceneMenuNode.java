/*
 * Tree node tied to a resource id and to the scene controller. collectGroups finds, in one scene,
 * the container elements that either have this node's resource or hold a child with it, and the
 * other methods build on it. The tooltip lists each scene and element found, and the font turns
 * italic when any scene has a match. The popup's edit submenu gets one item per match that opens
 * the scene and sends a double click to the element's widget. Selecting the node selects the
 * matches in the current scene, and each of these calls scans the scenes again.
 */
package com.welvibex.utcsclient.scenedesign.ihcprojectnavigation;

import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.scenedesign.scene.SceneController;
import com.welvibex.utcsclient.sceneproject.ChildElement;
import com.welvibex.utcsclient.sceneproject.ContainerElement;
import com.welvibex.utcsclient.sceneproject.Scene;
import com.welvibex.utcsclient.sceneproject.SceneElement;
import com.welvibex.utcsclient.utility.Messages;
import com.welvibex.utcsclient.widget.SceneWidget;
import com.welvibex.utcsif.domain.resource.ResourceId;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.LinkedList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.TreeSelectionEvent;

public class SceneMenuNode extends BaseNavigationNode {

    /**
     * Supplies the scenes, their widgets and the current scene, and receives element selections.
     */
    private SceneController scene;
    private boolean enabled;
    /**
     * A string id stored apart from the ResourceId given to the base class; matching in
     * collectGroups uses the base class resource.
     */
    private final String resourceId;
    private final String name;
    private final String description;
    private final ImageIcon icon;
    private final JPopupMenu popupMenu;
    private JMenu editMenu;

    public SceneMenuNode( SceneController scene, String name, String description, String toolTip, ImageIcon icon, String resourceId, ResourceId objectId,
        boolean enabled, String displayName, JPopupMenu popupMenu ) {
        super(objectId, displayName);

        this.scene = scene;
        this.name = name;
        this.description = description;
        this.icon = icon;
        this.resourceId = resourceId;
        this.enabled = enabled;

        // Without a menu from the caller a new, empty one is made, so popupMenu is never null.
        if ( popupMenu == null ) {
            popupMenu = new JPopupMenu("xx");
        }
        this.popupMenu = popupMenu;
        this.editMenu = new JMenu( Messages.getInstance().getString( "gtext.edit_resource" ) );

        // The separator and edit submenu are appended to whichever menu is used, including one
        // from the caller; a menu shared by two nodes gets two edit submenus.
        popupMenu.addSeparator();
        popupMenu.add( this.editMenu );
    }

    public String getName() {
        return this.name;
    }

    public String getDescription() {
        return this.description;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public String getResourceId() {
        return this.resourceId;
    }

    /**
     * Scans only the scene's top-level elements and keeps container elements that match this
     * node's resource by value. A group whose own resource matches is kept directly; otherwise it
     * is kept if any child matches, and the labelled continue adds it at most once. Example: group
     * A with the same resource, B with one matching child and C with neither give [A, B]. A null
     * scene gives an empty array.
     */
    private ContainerElement[] collectGroups( Scene currentScene ) {
        List<ContainerElement> groupLlist = new LinkedList<ContainerElement>();

        if ( currentScene != null ) {

            SceneElement[] elements = currentScene.getElements();

            next: for ( int i = 0; i < elements.length; i++ ) {
                if ( elements[i] instanceof ContainerElement ) {
                    ContainerElement group = ( ContainerElement ) elements[i];
                    // The comparison reads this.resource.value, so a node used with scenes needs a
                    // non-null resource.
                    if ( group.getResource() == null || group.getResource().value != this.resource.value ) {
                        ChildElement[] children = group.getChildren();
                        for ( int j = 0; j < children.length; j++ ) {
                            if ( children[j].getResourceId().value == this.resource.value ) {
                                groupLlist.add( group );
                                continue next;
                            }
                        }
                    } else {
                        groupLlist.add( group );
                    }
                }
            }
        }

        return groupLlist.toArray( new ContainerElement[] {});
    }

    /**
     * Builds an HTML table with one row per scene and matching element. The header row is added
     * just before the first match, so with no matches, or no scenes, the result is an empty table.
     */
    public String getToolTip() {

        StringBuffer toolTip = new StringBuffer();
        toolTip.append( "<html><table>" );

        boolean addHeader = true;
        Scene[] scenes = this.scene.getScenes();
        if ( scenes != null ) {
            for ( int i = 0; i < scenes.length; i++ ) {
                ContainerElement[] groups = collectGroups( scenes[i] );
                for ( int j = 0; j < groups.length; j++ ) {

                    if ( addHeader ) {
                        toolTip.append( "<tr><td><font size=2><b>"
                            + Messages.getInstance().getString( "text.resource.scene" ) + "</b></font></td><td><font size=2><b>"
                            + Messages.getInstance().getString( "text.resource.element" ) + "</b></font></td></tr>" );
                        addHeader = false;
                    }
                    toolTip.append( "<tr><td>" + scenes[i].getName() + "</td><td>" + groups[j].getName() + "</td></tr>" );
                }
            }
        }

        toolTip.append( "</table></html>" );

        return toolTip.toString();
    }

    /**
     * The font is italic as soon as one scene has a matching group, and the loop stops at that
     * scene. The renderer asks for the font each time it renders the row, so this scan runs then
     * too.
     */
    public Font getFont() {
        boolean hilite = false;

        Scene[] scenes = this.scene.getScenes();
        if ( scenes != null ) {
            for ( int i = 0; i < scenes.length; i++ ) {
                ContainerElement[] groups = collectGroups( scenes[i] );
                if ( groups.length != 0 ) {
                    hilite = true;
                    break;
                }
            }
        }
        return hilite ? Theme.italicFont : Theme.baseFont;
    }

    public ImageIcon getIcon() {
        return this.icon;
    }

    /**
     * Rebuilds the edit submenu on each call; removeAll comes first so items from an earlier
     * opening do not pile up. The same popup instance is returned each time.
     */
    public JPopupMenu buildPopupMenu() {
        this.editMenu.removeAll();
        boolean anyElementFound = false;

        Scene[] scenes = this.scene.getScenes();
        if ( scenes != null ) {
            for ( int i = 0; i < scenes.length; i++ ) {
                ContainerElement[] groups = collectGroups( scenes[i] );
                if ( groups != null ) {
                    for ( int j = 0; j < groups.length; j++ ) {

                        // The controller must return a widget for each group found, because the
                        // widget's element name goes into the item label.
                        final SceneWidget widget = this.scene.getWidget( groups[j] );

                        // sceneEntry and widget are final within each pass, so each item's
                        // listener keeps its own scene and widget.
                        final Scene sceneEntry = scenes[i];
                        JMenuItem item = new JMenuItem( sceneEntry.getName() + " - "
                            + widget.getElement().getName() );
                        item.addActionListener( new ActionListener() {
                            public void actionPerformed( ActionEvent e ) {
                                // Shows the scene first, then sends the widget a synthetic
                                // left-button release with a click count of 2 at its origin. The
                                // release carries the menu event's time and modifiers.
                                SceneMenuNode.this.scene.showScene( sceneEntry );

                                MouseEvent me = new MouseEvent( widget, MouseEvent.MOUSE_RELEASED, e
                                    .getWhen(), e.getModifiers(), 0, 0, 2, false, MouseEvent.BUTTON1 );
                                widget.dispatchMouseEvent(me);
                            }
                        } );
                        this.editMenu.add( item );
                        anyElementFound = true;
                    }
                }
            }
        }
        // The submenu is disabled when no scene has a match.
        this.editMenu.setEnabled( anyElementFound );
        return this.popupMenu;
    }

    public void setExpanded( boolean expand ) {
        // do nothing
    }

    /**
     * Selects, in the controller's current scene, the elements that use this resource; an empty
     * array is passed when nothing matches or there is no current scene.
     */
    @Override
    public void onSelectionChanged( TreeSelectionEvent e ) {
        ContainerElement[] groups = collectGroups( this.scene.getCurrentScene() );
        this.scene.setSelectedElements( groups );

    }

}
