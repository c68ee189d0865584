/*
 * Shows a project's XML as a Swing tree that the designer can browse, search and drag resources
 * out of. setProject picks an edit or view TreeWalker from the project and calls buildNodes, which
 * recurses depth-first over the walker's elements. For each element it picks a tree-node class,
 * icon, tooltip and popup menu, and registers the element's slash-separated path in ElementNames.
 * While the build runs, the model root is detached; afterwards the first built node is attached
 * under connectedRoot. init must run first, from the constructor, because it creates the tree, the
 * model and connectedRoot that every other method uses.
 */
package com.welvibex.utcsclient.scenedesign.tree;

import com.welvibex.files.FileException;
import com.welvibex.format.ResourceId;
import com.welvibex.format.ResourceTypes;
import com.welvibex.time.values.BooleanValue;
import com.welvibex.time.values.DateValue;
import com.welvibex.time.values.EnumDefinition;
import com.welvibex.time.values.EnumRegistry;
import com.welvibex.time.values.EnumValue;
import com.welvibex.time.values.FloatValue;
import com.welvibex.time.values.IntegerValue;
import com.welvibex.time.values.PhoneNumberValue;
import com.welvibex.time.values.TimeOfDay;
import com.welvibex.time.values.TimerValue;
import com.welvibex.time.values.Value;
import com.welvibex.time.values.Weekday;
import com.welvibex.utcsclient.AppTheme;
import com.welvibex.utcsclient.project.Project;
import com.welvibex.utcsclient.logging.Logger;
import com.welvibex.utcsclient.scene.ElementNames;
import com.welvibex.utcsclient.scenedesign.dragdrop.SceneElementManager;
import com.welvibex.utcsclient.scenedesign.editor.MainFrame;
import com.welvibex.utcsclient.scenedesign.emailcontrol.AddEmailControlDialog;
import com.welvibex.utcsclient.scenedesign.notification.AddEmailNotificationDialog;
import com.welvibex.utcsclient.scenedesign.sms.AddSmsNotificationDialog;
import com.welvibex.utcsclient.scenedesign.smscontrol.SmsControlAddDialog;
import com.welvibex.utcsclient.scenedesign.transfer.ResourceTransferData;
import com.welvibex.utcsclient.ui.ComponentFactory;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.BorderLayout;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.text.NumberFormat;
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.traversal.TreeWalker;

/**
 * Description: Shows the project tree to the designer.<br>
 * Static description: This class displays the project tree to the designer,
 * including external devices like the dataline module, modem and devices
 * connected to the airlink module.<br>
 * It also adds popup menus to tree nodes, so the user can follow links and
 * add e-mail and SMS notifications and controls.<br>
 * Invariants: None.<br>
 */
public final class ProjectTreeView extends JPanel
implements DragGestureListener, DragSourceListener {

	/**
	 * Handed to every ResourceTreeNode that buildNodes creates.
	 */
	private SceneElementManager scenemanager;

	private static final Logger LOG = new Logger( ProjectTreeView.class );

	/**
	 * Both are created once in init; setProject swaps the model's root rather than replacing the
	 * model.
	 */
	private JTree tree;
	private DefaultTreeModel treeModel;

	/**
	 * Root installed in the model after each build; setProject removes its children at the start
	 * of every call, so only one project is shown at a time.
	 */
	private DefaultMutableTreeNode connectedRoot;
	private DefaultMutableTreeNode disconnectedRoot;

	/**
	 * Created once in init with the main frame as owner and kept for reuse; package access lets
	 * other classes in this package use them.
	 */
	AddEmailNotificationDialog emailNotificationDialog;
	AddSmsNotificationDialog smsNotificationDialog;
	AddEmailControlDialog emailControlDialog;
	SmsControlAddDialog smsControlDialog;

	/**
	 * Shared formatter; buildNodes sets its minimum integer digits to two on every call, so 7
	 * would format as "07".
	 */
	private NumberFormat numberFormat = NumberFormat.getNumberInstance();

	/**
	 * Creates a new instance of the class.
	 */
	public ProjectTreeView(SceneElementManager newscenemanager) {
		this.scenemanager = newscenemanager;
		// Any exception from init is printed and not rethrown, so construction returns even when
		// initialisation stopped partway.
		try {
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Updates the view with data in the given project.
	 * @param project The project to show.
	 * @param forEdit True if the data is for editing use, false if only for view mode.
	 * @throws FileException if a resource in the project cannot be handled.
	 */
	public void setProject( Project project, boolean forEdit ) throws FileException {
		// With a null project, reload only refreshes whatever root the model currently holds, now
		// with connectedRoot emptied.
		this.connectedRoot.removeAllChildren();
		if( project == null ) {
			this.treeModel.reload();
			return;
		}

		// Clearing the root before building keeps the tree from painting a half-built model while
		// nodes are added; the connected root is set again only once the build has ended,
		// whether or not it succeeded.
		treeModel.setRoot( null );
		treeModel.reload();
		TreeWalker walker;
		// Edit and view walkers are taken from the project, so they may expose different elements
		// of the same document.
		if( forEdit ) {
			walker = project.getEditWalker();
		} else {
			walker = project.getViewWalker();
		}
		ImageIcon icon = ResourceManager.getInstance().getNonbrandImage( "icon_test.gif" );
		// Temporary holder that buildNodes fills with the walker's top-level elements; it is never
		// shown itself.
		ExpandableTreeNode node = new ExpandableTreeNode(
				"IHC Project",
				"tooltip",
				icon
		);
		// We start with no element names
		if( forEdit ) {
			// ElementNames entries are cleared only for edit builds, so a view build adds to or
			// overwrites the entries that already exist.
			ElementNames.clearEntries();
		}
		try {
			buildNodes( walker, node, "", forEdit );
		} finally {
			// Runs even when buildNodes throws FileException, so the tree is never left without a
			// root; in that case the node-moving lines below are skipped.
			treeModel.setRoot( connectedRoot );
		}
		// Only the holder's first child is moved under connectedRoot, and any other top-level
		// siblings are dropped; the cast requires that first node to be an ExpandableTreeNode.
		connectedRoot.add( (ExpandableTreeNode)( node.getFirstChild() ) );
		// Needed because the node was added directly to the node object; without a reload the
		// JTree would not see the new structure.
		treeModel.reload();
	}

	/**
	 * Fetch the tree.
	 * @return the tree as a Swing component.
	 */
	public JTree getTree() {
		return tree;
	}

	/**
	 * Locate a resource in the tree and select it.<br>
	 * Entry point: Called to locate an item in the tree.<br>
	 * Exit point: True if the item was found.
	 * @param rid Fetch the node with the given resource id.
	 */
	public boolean selectResource( ResourceId rid ) {
		// Starts at the model's current root, which after setProject is connectedRoot, so only the
		// shown project is searched.
		return selectResourceInNode( (TreeNode)tree.getModel().getRoot(), rid );
	}

	/**
	 * Depth-first preorder search in which the first node whose project field equals rid wins;
	 * true goes back up through every recursive level and stops the search.
	 */
	private boolean selectResourceInNode( TreeNode node, ResourceId rid ) {
		if( node instanceof BaseTreeNode ) {
			BaseTreeNode bNode = (BaseTreeNode)node;
			if( bNode.project.equals( rid ) ) {
				TreePath path = new TreePath( bNode.getPath() );
				tree.setSelectionPath( path );
				// Moving focus to the tree makes the new selection show as the active, highlighted
				// row.
				tree.requestFocus();
				return true;
			}
		}
		// Recurse into the children
		Enumeration children = node.children();
		while (children.hasMoreElements()) {
			Object child = children.nextElement();
			if ((child instanceof TreeNode) && (selectResourceInNode((TreeNode) child, rid))) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Initialises the class and builds up everything needed for the rest of the class to work.
	 */
	private void init() {
		this.setLayout( new BorderLayout() );
		this.setBackground( AppTheme.PANEL_GREY );

		// Localised labels for the two roots, looked up by text key.
		String cro = ResourceManager.getInstance().getText( "gtext.connected_rootname" );
		String dro = ResourceManager.getInstance().getText( "gtext.disconnected_rootname" );

		connectedRoot = new DefaultMutableTreeNode( cro );
		disconnectedRoot = new DefaultMutableTreeNode( dro );

		// Placeholder root carrying the disconnected label, shown until the first setProject
		// replaces it; it is a separate node object from disconnectedRoot.
		treeModel = new DefaultTreeModel( new DefaultMutableTreeNode( dro ) );

		tree = new JTree( treeModel );
		// A large model lets the JTree ask the model for rows on demand instead of caching every
		// row.
		tree.setLargeModel( true );
		tree.setEditable( false );

		tree.getSelectionModel().setSelectionMode( TreeSelectionModel.SINGLE_TREE_SELECTION );
		tree.setShowsRootHandles( true );
		// With the root hidden and root handles on, the root's children appear as top-level rows
		// that still have expand handles.
		tree.setRootVisible( false );
		tree.setBackground( AppTheme.PANEL_GREY );
		tree.setFont( AppTheme.DIALOG_FONT );
		// Non-opaque, so the panel's grey background shows through the tree.
		tree.setOpaque( false );

		// A client property read by the Metal look and feel that draws connecting lines between
		// nodes.
		tree.putClientProperty( "JTree.lineStyle", "Angled" );
		tree.addMouseListener( new TreePopupHandler() );
		tree.addKeyListener( new TreeKeyHandler() );
		tree.addTreeExpansionListener( new TreeExpansionHandler() );

		// Tree renderer
		TreeNodeRenderer renderer = new TreeNodeRenderer( getBackground() );
		tree.setCellRenderer( renderer );

		// Must come after the tree exists, because the gesture recognizer is attached to this
		// component.
		enableDrag( tree );

		// Registration is needed before the JTree shows the tooltips that the renderer supplies
		// for nodes.
		ToolTipManager.sharedInstance().registerComponent( tree );

		this.add( tree, BorderLayout.CENTER );

		emailNotificationDialog = new AddEmailNotificationDialog( MainFrame.getInstance() );
		smsNotificationDialog = new AddSmsNotificationDialog( MainFrame.getInstance() );
		emailControlDialog = new AddEmailControlDialog( MainFrame.getInstance() );
		smsControlDialog = new SmsControlAddDialog( MainFrame.getInstance() );

	}

	/**
	 * Adds one node under rootnode for each child element of the walker's current node, then
	 * recurses into it, so the tree matches the XML depth; rootpath is the slash-separated display
	 * path of rootnode.
	 */
	private void buildNodes( TreeWalker walker, BaseTreeNode rootnode, String rootpath, boolean forEdit ) throws FileException {
		Node startNode = walker.getCurrentNode();

		numberFormat.setMinimumIntegerDigits( 2 );

		for( Node next = walker.firstChild(); next != null ; next = walker.nextSibling() ) {

			StringBuffer pathBuffer = new StringBuffer(rootpath);
			// Both casts require the walker to yield only elements; any other node type would
			// throw ClassCastException.
			Element nextParent = (Element)next.getParentNode();
			Element nextt = (Element)next;

			String nextName = nextt.getNodeName();

            // Name part of the icon file for this node
            String icon = null;
            if (nextName.startsWith("airlink_")) {
                // substring(8) removes the eight-character "airlink_" prefix, so "airlink_relay"
                // becomes "resource_relay" and loads "icon_resource_relay.gif".
                icon = "resource_" + nextName.substring(8);
            } else if ("product_airlink".equals(nextName) || "product_dataline".equals(nextName)) {
                // A product whose icon attribute is "3" would use "icon_product3.gif".
                icon = "product" + Project.getStringAttribute(nextt, "icon");
            } else if ("functionblock".equals(nextName)) {
                // An element with locked="yes" and the second attribute not "yes" becomes
                // "functionblock_locked_user"; any value other than "yes", including a missing
                // attribute, counts as no.
                String type = "yes".equals(nextt.getAttribute("locked")) ? "locked" : "unlocked";
                String owner = "yes".equals(nextt.getAttribute("master_schneider_electric")) ? "company" : "user";
                icon = "functionblock_" + type + "_" + owner;
            } else {
                icon = nextName;
            }
			String nextNote = Project.getStringAttribute(nextt, "note");
            ImageIcon icon_img = ResourceManager.getInstance().getNonbrandImage("icon_" + icon + ".gif");
            String fullname = Project.getStringAttribute(nextt, "name");
            // Products show their position, so name "Hall" with position "2" becomes "Hall (2)"; a
            // blank position is ignored.
            if (nextName.startsWith("product_")) {
                String position = Project.getStringAttribute(nextt, "position");
                if (position != null && !position.trim().equals("")) {
                    fullname = fullname + " (" + position + ")";
                }
            }
            // When the element has no name, the display name falls back to localised text keyed by
            // the element name, such as "text.ihctreeview.scenes".
            if (fullname == null || fullname.length() == 0) {
                fullname = ResourceManager.getInstance().getText("text.ihctreeview." + nextName);
            }
            // Keeps the name before any note or address suffix is added below; it is passed to
            // ResourceTreeNode next to fullname.
            String buildname = fullname;
            // Containers and link or scene entries add nothing to the path. For example, product
            // "Kitchen" > inputs > input "Switch" gives the path "Kitchen / Switch".
            if (!"scenes".equals(nextName) && !"groups".equals(nextName) && !"inputs".equals(nextName) && !"outputs".equals(nextName) && !"link_to_resource".equals(nextName) && !"link_from_resource".equals(nextName) && !"scene_link".equals(nextName) && !"scene_dimmer".equals(nextName) && !"scene_relay".equals(nextName) && !"scene_shutter".equals(nextName)) {
                if (pathBuffer.length() != 0) {
                    pathBuffer.append(" / ");
                }
                pathBuffer.append(buildname);
            }
            BaseTreeNode newNode = null;
            // Link elements carry their own id and, in the link attribute, the id of the opposite
            // end, which the menu item's listener receives.
            if ("link_to_resource".equals(nextName) || "link_from_resource".equals(nextName)) {
                int item_id = Project.getIntAttribute(nextt, "id");
                ResourceId rid = new ResourceId(item_id);
                int link_id = Project.getIntAttribute(nextt, "link");
                ResourceId link_rid = new ResourceId(link_id);
                String tooltip = null;
                JPopupMenu contextMenu = new JPopupMenu();
                JMenuItem item_edit = ComponentFactory.createMenuItem("text.jump_to_opposite_link");
                item_edit.setIcon(ResourceManager.getInstance().getNonbrandImage("icon_follow_link.gif"));
                contextMenu.add(item_edit);
                // The path has not been extended for link elements, so the name registered here is
                // the parent's path, with no value or type.
                ElementNames.putEntry(rid, ElementNames.register(pathBuffer.toString(), null, null));
                item_edit.addActionListener(new NewItemListener(this, link_rid));
                newNode = new MenuTreeNode(fullname, "", icon_img, nextName, rid, ResourceTypes.toBaseType(nextName), link_rid, contextMenu);
            } else if ("scene_link".equals(nextName) || "scene_dimmer".equals(nextName) || "scene_relay".equals(nextName) || "scene_shutter".equals(nextName)) {
                int item_id = Project.getIntAttribute(nextt, "id");
                ResourceId rid = new ResourceId(item_id);
                int link_id = Project.getIntAttribute(nextt, "link");
                ResourceId link_rid = new ResourceId(link_id);
                String tooltip = null;
                JPopupMenu contextMenu = new JPopupMenu();
                JMenuItem item_edit = ComponentFactory.createMenuItem("text.jump_to_opposite_link");
                item_edit.setIcon(ResourceManager.getInstance().getNonbrandImage("icon_follow_link.gif"));
                contextMenu.add(item_edit);
                ElementNames.putEntry(rid, ElementNames.register(pathBuffer.toString(), null, null));
                item_edit.addActionListener(new RemoveItemListener(this, link_rid));
                newNode = new MenuTreeNode(fullname, "", icon_img, nextName, rid, ResourceTypes.toBaseType(nextName), link_rid, contextMenu);
            } else if ("resource_scene".equals(nextName)) {
                String tooltip = buildTooltipHtml(nextNote, null, null, null);
                if (nextNote != null && nextNote.trim().length() != 0) {
                    // The note is added both to the registered path and to the shown name;
                    // buildname keeps the name without it.
                    pathBuffer.append(" (" + nextNote + ")");
                    fullname = fullname + " (" + nextNote + ")";
                }
                int item_id = Project.getIntAttribute(nextt, "id");
                ResourceId rid = new ResourceId(item_id);
                String realType = ResourceTypes.toBaseType(nextName);
                ElementNames.putEntry(rid, ElementNames.register(pathBuffer.toString(), null, realType));
                newNode = new ResourceTreeNode(scenemanager, fullname, buildname, tooltip, icon_img, nextName, rid, isAccessible(nextt, realType), realType, null);
            } else if ("scenes".equals(nextName)) {
                String tooltip = buildTooltipHtml(nextNote, null, null, null);
                // The id comes from the parent element, so this container shares the parent's
                // ResourceId and registers under the parent's path, because "scenes" adds nothing
                // to the path.
                int item_id = Project.getIntAttribute(nextParent, "id");
                ResourceId rid = new ResourceId(item_id);
                String realType = ResourceTypes.toBaseType(nextName);
                ElementNames.putEntry(rid, ElementNames.register(pathBuffer.toString(), null, realType));
                newNode = new ResourceTreeNode(scenemanager, fullname, buildname, tooltip, icon_img, nextName, rid, isAccessible(nextt, realType), realType, null);
            } else if ("resource_input".equals(nextName) || "resource_output".equals(nextName) || "resource_flag".equals(nextName) || "dataline_output".equals(nextName) || "dataline_input".equals(nextName) || "modem_input".equals(nextName) || "modem_output".equals(nextName) || "modem_alarm_cancel".equals(nextName) || "modem_alarm_status".equals(nextName) || "modem_alarm_output".equals(nextName) || "resource_enum".equals(nextName) || "dimmer_setting_load_mode".equals(nextName) || "resource_counter".equals(nextName) || "resource_integer".equals(nextName) || "resource_floating_point".equals(nextName) || "resource_holiday".equals(nextName) || "resource_weekday".equals(nextName) || "resource_timertime".equals(nextName) || "resource_timer".equals(nextName) || "resource_date".equals(nextName) || "resource_time".equals(nextName) || "airlink_input".equals(nextName) || "airlink_dimmer_decrease".equals(nextName) || "airlink_dimmer_increase".equals(nextName) || "airlink_relay".equals(nextName) || "airlink_dimming".equals(nextName) || "modem_phonenumber".equals(nextName) || "sms_modem_phonenumber".equals(nextName) || "sms_modem_pincode".equals(nextName) || "dimmer_setting_dimming_rate".equals(nextName) || "dimmer_setting_fade_rate_down".equals(nextName) || "dimmer_setting_fade_rate_up".equals(nextName) || "dimmer_setting_maximum_value".equals(nextName) || "dimmer_setting_minimum_value".equals(nextName) || "modem_accesscode".equals(nextName) || "modem_idcode".equals(nextName) || "modem_numberofrings".equals(nextName) || "modem_dialdelay".equals(nextName) || "modem_dialpause".equals(nextName) || "light_indication".equals(nextName) || "resource_temperature".equals(nextName) || "resource_light_level".equals(nextName) || "resource_light".equals(nextName) || "airlink_shutter_lock".equals(nextName) || "shutter_setting_travel_time_down".equals(nextName) || "shutter_setting_travel_time_up".equals(nextName) || "resource_humidity".equals(nextName) || "resource_humidity_level".equals(nextName)) {
                // Each name in this list needs a case in parseResourceData; a name without one
                // leaves the value null, and the FileException below stops the whole build.
                String tooltip = buildTooltipHtml(nextNote, null, null, null);
                int item_id = Project.getIntAttribute(nextt, "id");
                ResourceId rid = new ResourceId(item_id);
                String realType = ResourceTypes.toBaseType(nextName);
                boolean accessible = isAccessible(nextt, realType);
                NodeData nodeData = parseResourceData( nextName, nextt );
                Value value = nodeData.data;
                if (value == null) {
                    throw new FileException("text.scenedesign.project_parser.unknown_resource_type", new String[] { nextName });
                }
                // Only phone-number resources set these suffixes, which add the address to both
                // the registered path and the shown name.
                if (nodeData.name != null) {
                    pathBuffer.append( nodeData.name );
                }
                if ( nodeData.path != null ) {
                    fullname = fullname + nodeData.path;
                }
                ElementNames.putEntry(rid, ElementNames.register(pathBuffer.toString(), value, realType));
                JPopupMenu contextMenu = null;
                // Inputs and outputs both get the e-mail and SMS notification items, and inputs
                // also get the e-mail and SMS control items. The menu is created even when neither
                // applies, in which case it stays empty.
                boolean isInput = ResourceTypes.isInput(realType);
                boolean isOutput = ResourceTypes.isOutput(realType);
                contextMenu = new JPopupMenu();
                if (isInput || isOutput) {
                    JMenuItem item_edit = ComponentFactory.createMenuItem("text.add_email_notification");
                    item_edit.setIcon(ResourceManager.getInstance().getNonbrandImage("icon_mail_notification.gif"));
                    contextMenu.add(item_edit);
                    item_edit.addActionListener(new SendNotificationListener(this, rid));
                    JMenuItem item_edit_controled = ComponentFactory.createMenuItem("text.add_sms_notification");
                    item_edit_controled.setIcon(ResourceManager.getInstance().getNonbrandImage("icon_sms_notification.gif"));
                    contextMenu.add(item_edit_controled);
                    item_edit_controled.addActionListener(new SendAlertListener(this, rid));
                }
                if (isInput) {
                    JMenuItem item_add = ComponentFactory.createMenuItem("text.add_email_control");
                    item_add.setIcon(ResourceManager.getInstance().getNonbrandImage("icon_mail_controlled.gif"));
                    contextMenu.add(item_add);
                    item_add.addActionListener(new SendRequestListener(this, rid));
                    JMenuItem item_add_sms = ComponentFactory.createMenuItem("text.add_sms_control");
                    item_add_sms.setIcon(ResourceManager.getInstance().getNonbrandImage("icon_sms_controlled.gif"));
                    contextMenu.add(item_add_sms);
                    item_add_sms.addActionListener(new SendCommandListener(this, rid));
                }
                // accessible is the value returned by isAccessible, which is true when the
                // resource is read-only.
                newNode = new ResourceTreeNode(scenemanager, fullname, buildname, tooltip, icon_img, nextName, rid, accessible, ResourceTypes.toBaseType(nextName), contextMenu);
            } else {
                String tooltip = buildTooltipHtml(nextNote, null, null, null);
                int item_id = Project.getIntAttribute(nextt, "id");
                ResourceId rid = new ResourceId(item_id);
                // Only these four element kinds are marked expandable; every other element in this
                // branch is built with false.
                boolean expandable = nextName.equals("product_rs485_modem") || nextName.equals("product_dataline") || nextName.equals("product_airlink") || nextName.equals("functionblock");
                newNode = new ExpandableTreeNode(fullname, tooltip, icon_img, rid, ResourceTypes.toBaseType(nextName), expandable);
            }
            if (newNode != null) {
                // Group containers and groups start selected through the node's own setSelected,
                // not through the JTree selection.
                if (nextName.equals("groups") || nextName.equals("group")) {
                    newNode.setSelected(true);
                }
                rootnode.add(newNode);
                // Recursion runs while the walker still sits on next, so the child's children come
                // from next, and the extended path becomes their prefix.
                buildNodes(walker, newNode, pathBuffer.toString(), forEdit);
            }
        }
		// Returns the walker to where this call found it; see the comment on startNode.
		walker.setCurrentNode(startNode);
	}

	/**
	 * Checks if a resource is read-only.
	 * @param element The element to check.
	 * @param type The base type of the resource.
	 * @return True if the data can only be read.
	 */
	private boolean isAccessible( Element element, String type ) {
		// Returns true when the element is marked accessibility="read" or when the type is neither
		// configurable nor an input. For example, a plain output is read-only whatever its
		// attribute says.
		boolean canBeRead = ResourceTypes.isConfigurableOrInput( type );
		return ( "read".equals( element.getAttribute( "accessibility" ) ) || ( !canBeRead ) );
	}

	/**
	 * Builds a tooltip from all texts given, by concatenating each of the texts with a HTML
	 * new line (html br) markup. Null or zero-length strings are ignored and not included in the tooltip.<br>
	 * Entry point: A tooltip needs to be built.<br>
	 * Exit point: The tooltip has been built.
	 * @param text1 First or tip line, or null if not applicable.
	 * @param text2 Second or tip line, or null if not applicable.
	 * @param text3 Third or tip line, or null if not applicable.
	 * @param text4 Fourth or tip line, or null if not applicable.
	 * @return The HTML markup tooltip text, or null if all texts are empty.
	 */
	private String buildTooltipHtml( String text1, String text2, String text3, String text4 ) {
		// Empty strings are turned into null first, so "" and null are handled the same way in the
		// rest of the method.
		if ( ( text1 != null ) && ( text1.length() == 0 ) ) {
			text1 = null;
		}
		if ( ( text2 != null ) && ( text2.length() == 0 ) ) {
			text2 = null;
		}
		if ( ( text3 != null ) && ( text3.length() == 0 ) ) {
			text3 = null;
		}
		if ( ( text4 != null ) && ( text4.length() == 0 ) ) {
			text4 = null;
		}
		if ( ( text1 == null ) && ( text2 == null ) && ( text3 == null ) && ( text4 == null ) ) {
			return null;
		}
		StringBuffer buff = new StringBuffer( 100 );
		buff.append( "<html>" );
		if ( text1 != null ) {
			buff.append( text1 );
		}
		// A "<br>" is inserted only between neighbouring arguments that are both present. The
		// shown callers pass only the note, so a note "Hall light" yields "<html>Hall
		// light</html>".
		if ( ( text1 != null ) && ( text2 != null ) ) {
			buff.append( "<br>" );
		}
		if ( text2 != null ) {
			buff.append( text2 );
		}
		if ( ( text2 != null ) && ( text3 != null ) ) {
			buff.append( "<br>" );
		}
		if ( text3 != null ) {
			buff.append( text3 );
		}
		if ( ( text3 != null ) && ( text4 != null ) ) {
			buff.append( "<br>" );
		}
		if ( text4 != null ) {
			buff.append( text4 );
		}
		buff.append( "</html>" );
		return buff.toString();
	}

	/**
	 * Register the tree view for drag functionality.
	 */
	private void enableDrag( JComponent component ) {
		// The recognizer reports copy or move gestures on the component to dragGestureRecognized
		// on this panel.
		DragSource source = DragSource.getDefaultDragSource();
		source.createDefaultDragGestureRecognizer( component, DnDConstants.ACTION_COPY_OR_MOVE, this );
	}

	/**
	 * Called when the user selects an item in the tree and starts a drag.
	 */
	public void dragGestureRecognized( DragGestureEvent e) {
		// The drag uses the current selection rather than the point under the gesture; with no
		// selection, or with a node that is not a ResourceTreeNode, nothing is dragged.
		TreePath path = tree.getSelectionPath();
		if( path != null ) {
			Object nodeObject = path.getLastPathComponent();
			if ( nodeObject instanceof ResourceTreeNode ) {
				ResourceTreeNode rtNode = ( (ResourceTreeNode)nodeObject );
				// The type is derived from the resource id, not from the element name that was
				// used to build the node.
				String type = ResourceTypes.toBaseType( rtNode.getResourceId() );
				// Determine type of drag
				int draType;		// Drag resource type
				boolean isInput = ResourceTypes.isInput( type );
				boolean isOutput = ResourceTypes.isOutput( type );
				boolean isConfigurable = ResourceTypes.isConfigurable( type );
				boolean isPersistent = ResourceTypes.isPersistent( type );
				// Input is checked before configurable, and output before persistent. An input
				// that is also an output gives 2, a configurable persistent non-output gives 6,
				// and a type with none of the four flags gives 7.
				if( isInput ) {
					if( isOutput ) {
						draType = 2;
					} else if( isPersistent ) {
						draType = 5;
					} else {
						draType = 8;
					}
				} else if( isConfigurable ) {
					if( isOutput ) {
						draType = 3;
					} else if( isPersistent ) {
						draType = 6;
					} else {
						draType = 9;
					}
				} else {
					if( isOutput ) {
						draType = 1;
					} else if( isPersistent ) {
						draType = 4;
					} else {	// internal
						draType = 7;
					}
				}
				boolean editable = rtNode.isEditable();
				// The default copy cursor is shown, and this panel is passed as the drag-source
				// listener that receives the empty callbacks below.
				e.startDrag(
						DragSource.DefaultCopyDrop,
						new ResourceTransferData(
								rtNode.getDescription(),
								draType,
								rtNode.getProject(),
								rtNode.getResourceId(),
								editable
						),
						this
				);
			}
		}
	}

	/**
	 * Required by DragSourceListener; the tree gives no extra feedback while dragging, and nothing
	 * changes after a drop.
	 */
	public void dragEnter( DragSourceDragEvent dsde ) {
	}

	public void dragOver( DragSourceDragEvent dsde ) {
	}

	public void dropActionChanged( DragSourceDragEvent dsde ) {
	}

	public void dragExit( DragSourceEvent dse ) {
	}

	public void dragDropEnd( DragSourceDropEvent dsde ) {
	}

	/**
	 * Parses a resource node and fetches other data that might be
	 * needed in order to fully understand what the resource does. <br>
	 * Entry point: A resource needs to have its information fetched.<br>
	 * Exit point: The resource information has been fetched.
	 * @param nextName The XML type of the resource.
	 * @param nextt The XML node for the resource.
	 * @return Additional information that was found, or null if an enum resource has non-numeric data.
	 * @throws FileException if anything goes wrong.
	 */
	private NodeData parseResourceData( String nextName, Element nextt ) throws FileException {
		// Holds the initial value and, for phone numbers only, the name and path suffixes that
		// buildNodes appends.
		NodeData data = new NodeData();
		Value value = null;
		if ("resource_input".equals(nextName) || "resource_output".equals(nextName) || "resource_flag".equals(nextName) || "dataline_output".equals(nextName) || "dataline_input".equals(nextName) || "modem_input".equals(nextName) || "modem_output".equals(nextName) || "modem_alarm_cancel".equals(nextName) || "modem_alarm_status".equals(nextName) || "modem_alarm_output".equals(nextName) || "resource_holiday".equals(nextName)) {
			// Only "true", in any case, gives true; any other text, including an empty attribute,
			// gives false.
			boolean boolean_value = Boolean.valueOf(nextt.getAttribute("inivalue")).booleanValue();
			value = BooleanValue.of( boolean_value );
		} else if ("light_indication".equals(nextName)) {
            value = BooleanValue.FALSE;
        } else if ("resource_light_level".equals(nextName)) {
            // Built with the read initial value and the numbers 0 and 100, as the humidity case
            // below is too.
            int initial = Project.getIntValue(nextt, "inivalue");
            value = new IntegerValue(initial, 0, 100);
        } else if ("resource_light".equals(nextName)) {
            String lightValueText = nextt.getAttribute("inivalue");
            // A missing or empty value defaults to 500. A decimal is truncated, so "512.9" becomes
            // 512, and unparseable text is logged and also becomes 500.
            if (lightValueText == null || lightValueText.length() == 0) {
                lightValueText = "500";
            }
            int lightValue;
            try {
                double lightDouble = Double.parseDouble(lightValueText);
                lightValue = (int)(lightDouble);
            } catch (NumberFormatException e) {
                System.err.println("Invalid initial value for light resource: " + lightValueText);
                lightValue = 500;
            }
            value = new IntegerValue(lightValue);
        } else if ("resource_humidity".equals(nextName)) {
            int initial = Project.getIntValue(nextt, "inivalue");
            value = new IntegerValue(initial, 0, 100);
        } else if ("resource_humidity_level".equals(nextName)) {
            String initrhText = nextt.getAttribute("inivalue");
            // Same defaulting as light, with 50 as the fallback, but the decimal value is kept as
            // a FloatValue.
            if (initrhText == null || initrhText.length() == 0) {
                initrhText = "50";
            }
            double initrh;
            try {
                initrh = Double.parseDouble(initrhText);
            } catch (NumberFormatException e) {
                System.err.println("Invalid initial value for humidity level resource: " + initrhText);
                initrh = 50.0;
            }
            value = new FloatValue(initrh);
        } else if ("resource_temperature".equals(nextName)) {
            String inivalueText = nextt.getAttribute("inivalue");
            // Missing, empty or unparseable text falls back to 20.
            if (inivalueText == null || inivalueText.length() == 0) {
                inivalueText = "20";
            }

            double inivalue;
            try {
                inivalue = Double.parseDouble(inivalueText);
            } catch (NumberFormatException e) {
                System.err.println("Invalid initial value for temperature-resource: " + inivalueText);
                inivalue = 20;
            }
            value = new FloatValue(inivalue);
        } else if ("resource_enum".equals(nextName)) {
            try {
                // Need to fetch the data type and initial value
                int typedef = Project.getIntAttribute(nextt, "typedef");
                int inivalue = Project.getIntAttribute(nextt, "inivalue");

                EnumDefinition definition = EnumRegistry.getInstance().getDefinition(typedef);
                if (definition != null) {
                    value = definition.getValue(inivalue);
                }
                if (value == null) {
                    value = new EnumValue(typedef, inivalue, 0);
                }
            } catch (NumberFormatException e) {
                // On unparseable numbers the whole NodeData is null, not just its value.
                return null;
            }
        } else if ("dimmer_setting_load_mode".equals(nextName)) {
			// Fetch the value
			String item = nextt.getAttribute( "value" );
			if( item == null ) {
				item = "auto";
			}
			int index = -2147483646;
			// "rc" and "rl" each pick their own index, and any other text keeps the first one;
			// these constants are used only as they stand.
			if( "rc".equals( item ) ) {
				index = -2147483645;
			} else if( "rl".equals( item ) ) {
				index = -2147483644;
			}
			String typeidStr = nextt.getAttribute( "typeid" );
			int typeid = 0;
			// typeid is optional; a blank attribute leaves it at 0.
			if( typeidStr != null && !typeidStr.trim().equals( "" ) ) {
				typeid = Project.parseNumber( typeidStr );
			}
			value = new EnumValue(-2147483647, index, typeid);
		} else if ("resource_counter".equals(nextName) || "resource_integer".equals(nextName)) {
			String item = nextt.getAttribute( "inivalue" );
			// Integer.parseInt throws NumberFormatException on missing or non-numeric text, and
			// nothing here catches it, so it escapes from setProject.
			int inivalue = Integer.parseInt( item );
			value = new IntegerValue( inivalue );
		} else if ("resource_floating_point".equals(nextName)) {
            String lightValueText = nextt.getAttribute("inivalue");
            // Missing, empty or unparseable text falls back to 0.
            if (lightValueText == null || lightValueText.length() == 0) {
                lightValueText = "0";
            }
            double lightValue;
            try {
                lightValue = Double.parseDouble(lightValueText);
            } catch (NumberFormatException e) {
                System.err.println("Invalid initial value for light resource: " + lightValueText);
                lightValue = 0;
            }
            value = new FloatValue(lightValue);
        } else if ("resource_weekday".equals(nextName)) {
			String week_day = nextt.getAttribute( "inivalue" );
			// The weekday is looked up by the attribute's name text.
			value = Weekday.ofName( week_day );
		} else if ("resource_timertime".equals(nextName) || "resource_timer".equals(nextName)) {
			// All four attributes must hold integers, or parseInt throws as noted for counters.
			String item1 = nextt.getAttribute( "hour" );
			int hour = Integer.parseInt( item1 );
			String item2 = nextt.getAttribute( "minute" );
			int minute = Integer.parseInt( item2 );
			String item3 = nextt.getAttribute( "second" );
			int second = Integer.parseInt( item3 );
			String item4 = nextt.getAttribute( "millisecond" );
			int millisecond = Integer.parseInt( item4 );
			value = new TimerValue( hour, minute, second, millisecond );
		} else if ("resource_date".equals(nextName)) {
			String item1 = nextt.getAttribute( "year" );
			String item2 = nextt.getAttribute( "month" );
			String item3 = nextt.getAttribute( "day" );

			// Year, month and day must all be present integers.
			int year = Integer.parseInt( item1 );
			int month = Integer.parseInt( item2 );
			int day = Integer.parseInt( item3 );

			value = new DateValue( year, month, day );

		} else if ("resource_time".equals(nextName)) {
			String item1 = nextt.getAttribute( "hour" );
			String item2 = nextt.getAttribute( "minute" );
			String item3 = nextt.getAttribute( "second" );

			// Hour, minute and second must all be present integers.
			int hour = Integer.parseInt( item1 );
			int minute = Integer.parseInt( item2 );
			int second = Integer.parseInt( item3 );

			value = new TimeOfDay( hour, minute, second );
		} else if ("airlink_input".equals(nextName) || "airlink_dimmer_decrease".equals(nextName) || "airlink_dimmer_increase".equals(nextName) || "airlink_relay".equals(nextName) || "airlink_shutter_lock".equals(nextName)) {
            // These airlink resources always start as false, whatever their attributes say.
            value = BooleanValue.FALSE;
        } else if ("airlink_dimming".equals(nextName)) {
			// Dimming always starts at 0, built with the numbers 0 and 100 like the level
			// resources.
			value = new IntegerValue( 0, 0, 100 );
		} else if ("dimmer_setting_dimming_rate".equals(nextName) || "dimmer_setting_fade_rate_down".equals(nextName) || "dimmer_setting_fade_rate_up".equals(nextName) || "dimmer_setting_maximum_value".equals(nextName) || "dimmer_setting_minimum_value".equals(nextName) || "sms_modem_pincode".equals(nextName) || "modem_accesscode".equals(nextName) || "modem_idcode".equals(nextName) || "modem_numberofrings".equals(nextName) || "modem_dialdelay".equals(nextName) || "modem_dialpause".equals(nextName) || "shutter_setting_travel_time_down".equals(nextName) || "shutter_setting_travel_time_up".equals(nextName)) {
			// Settings and modem codes read the "value" attribute, not "inivalue", and it must be
			// an integer.
			String item1 = nextt.getAttribute( "value" );

			int value_i = Integer.parseInt( item1 );

			value = new IntegerValue( value_i );

		} else if ("modem_phonenumber".equals(nextName) || "sms_modem_phonenumber".equals(nextName)) {
			String phonenumber = nextt.getAttribute( "phonenumber" );

            value = new PhoneNumberValue(phonenumber);
			String address_str = nextt.getAttribute( "address" );
			if( ( address_str != null ) && ( address_str.trim().length() != 0 ) ) {
				// A non-blank address such as "12" sets both suffixes to " 12", which buildNodes
				// appends to the path and the shown name.
				data.name = " " + address_str;
				data.path = " " + address_str;
			}
		} else {
			// An unmatched name is only printed; the value stays null, so buildNodes then throws
			// FileException.
			System.out.println( "Didn't know: " + nextName );
		}
		data.data = value;
		return data;
	}

}
