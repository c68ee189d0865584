/*
 * Walks a DOM project document with a TreeWalker and turns elements into Swing tree nodes,
 * choosing the node class, icon, label and tooltip from each element's tag name and attributes.
 * buildTree creates the root folder and hands it to addChildNodes, which recurses depth-first:
 * each created node is stored in nodeMap by resource id, attached to its parent, and filled with
 * its own children before the walker moves to the next sibling. Resource-backed nodes get a
 * SceneResource from the shared cache, adjusted by configureResource, and register their
 * slash-separated path with ElementNames. The constructor fetches low-battery device ids once,
 * addChildNodes collects matching product names into lowBatteryText, and buildTree shows them in a
 * warning after the walk. Plain and log-marked icons are kept in a static cache shared by all
 * instances.
 */
package com.welvibex.utcsclient.treeview.nodes;

import com.welvibex.files.FileException;
import com.welvibex.format.ResourceId;
import com.welvibex.format.ResourceTypes;
import com.welvibex.utcs.webservice.AirlinkManagementService;
import com.welvibex.utcs.webservice.InvokeException;
import com.welvibex.utcsclient.dialog.MessageDialog;
import com.welvibex.utcsclient.dialog.ProgressDialog;
import com.welvibex.utcsclient.project.Project;
import com.welvibex.utcsclient.scene.ElementNames;
import com.welvibex.utcsclient.scene.SceneResource;
import com.welvibex.utcsclient.scene.SceneResourceCache;
import com.welvibex.utcsclient.ui.ComponentFactory;
import com.welvibex.utcsclient.ui.DatalineAddressNames;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultTreeModel;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.traversal.TreeWalker;

/**
 * Builds the project tree from the project document using a DOM tree walker.
 */
public final class ProjectTreeBuilder
{
	/** Log mark icon. */
	static final ImageIcon logMarkIcon = ResourceManager .getInstance().getNonbrandImage("log_mark.png");

	/** Tree model associated with tree. */
	private final DefaultTreeModel treeModel;

	/** Store passed on to the value nodes. */
	ResourceLogStore treeContext;

	/** Tree walker factory for current document. */
	Project walkerFactory;

	/** Tree nodes by resource id. */
	Map nodeMap;

	/** Sorted ids of devices currently running out of battery. */
	int[] lowBatteryIds;

	/** Names from products currently running out of battery. */
	String lowBatteryText = "";

	/** Icon cache. */
	static Map iconCache = new HashMap();

	/** Number format, set to at least two integer digits when building. */
	private NumberFormat numberFormat = NumberFormat.getNumberInstance();

	/**
	 * Must be created before buildTree, because the low-battery ids fetched here drive both the
	 * icon choice and the final warning. If the service is null, or the first returned id is -1,
	 * lowBatteryIds stays null, and both the battery check and the warning are skipped.
	 */
	public ProjectTreeBuilder(DefaultTreeModel treeModel, Project walkerFactory, Map nodeMap, ResourceLogStore treeNodeContainer, AirlinkManagementService airlinkManagementWebService)
	{
		super();
		this.treeModel = treeModel;
		this.walkerFactory = walkerFactory;
		if (airlinkManagementWebService != null)
		{
			// The service returns boxed Integers, which are copied into a primitive array below.
			Integer[] batteryIds = airlinkManagementWebService.getDevicesRunningOutOfBattery();
			if (batteryIds[0].intValue() != -1)
			{
				int llen = batteryIds.length;
				lowBatteryIds = new int[llen];
				for (int i = 0; i < llen; ++i)
					lowBatteryIds[i] = batteryIds[i].intValue();
				// Sorting is required because addChildNodes looks ids up with Arrays.binarySearch,
				// which gives undefined results on an unsorted array.
				Arrays.sort(lowBatteryIds);
			}
		}
		this.nodeMap = nodeMap;
		this.treeContext = treeNodeContainer;
	}

	/**
	 * The full flag picks the unfiltered or filtered walker from the project, and it is passed
	 * down so that jump-to-link listeners know which tree variant they belong to. The tree must be
	 * built before the warning, since lowBatteryText is only filled during the walk.
	 */
	public TreeNodeBase buildTree(ProgressDialog progressDialog, boolean full) throws FileException, InvokeException
	{
		final org.w3c.dom.traversal.TreeWalker t = full ? walkerFactory.getFullTreeWalker() : walkerFactory.getFilteredTreeWalker();
		final ImageIcon rootNodeIcon = ResourceManager.getInstance().getNonbrandImage("icon_test.gif");
		final FolderNode root = new FolderNode("IHC Project", "tooltip", rootNodeIcon, null, null);
		numberFormat.setMinimumIntegerDigits(2);
		// An empty starting path means top-level names get no leading " / " separator.
		addChildNodes(t, root, new String(), progressDialog, full);
		// The condition only checks that battery ids were received, not that a product in the tree
		// matched one, so the listed text is whatever addChildNodes appended.
		if (lowBatteryIds != null)
		{
			final String title = ResourceManager.getInstance().getText("text.tree.lowBatteryDialog.title");
			final String message = ResourceManager.getInstance().formatText("text.tree.lowBatteryDialog.list", new Object[] { lowBatteryText });
			MessageDialog.showWarning(null, title, message);
		}
		return root;
	}

	/**
	 * Null and empty parts are treated alike as absent, and null is returned when all four are
	 * absent, so callers can pass an attribute value directly. Each present part is wrapped at 80
	 * characters and the whole is wrapped in html tags, because Swing tooltips render "<br>" only
	 * in HTML mode. A break is added only between neighbouring parameters that are both present.
	 * For example, note "Kitchen" and second part "Mapped" give "<html>Kitchen<br>Mapped</html>".
	 */
	private String buildTooltip(String tip1, String tip2, String tip3, String tip4)
	{
		if (tip1 == null || tip1.length() == 0)
			tip1 = null;
		if (tip2 == null || tip2.length() == 0)
			tip2 = null;
		if (tip3 == null || tip3.length() == 0)
			tip3 = null;
		if (tip4 == null || tip4.length() == 0)
			tip4 = null;
		if (tip1 == null && tip2 == null && tip3 == null && tip4 == null)
			return null;

		final String lineBreak = "<br>";
		final int wrapLimit = 80;
		final StringBuffer sb = new StringBuffer(100);
		sb.append("<html>");
        if (tip1 != null)
        	sb.append(wrapText(tip1, lineBreak, wrapLimit));
        if (tip1 != null && tip2 != null)
			sb.append(lineBreak);
        if (tip2 != null)
        	sb.append(wrapText(tip2, lineBreak, wrapLimit));
        if (tip2 != null && tip3 != null)
			sb.append(lineBreak);
        if (tip3 != null)
        	sb.append(wrapText(tip3, lineBreak, wrapLimit));
        if (tip3 != null && tip4 != null)
			sb.append(lineBreak);
        if (tip4 != null)
        	sb.append(wrapText(tip4, lineBreak, wrapLimit));
        sb.append("</html>");
        return sb.toString();
	}

	/**
	 * Text of up to wrapLimit characters is returned unchanged. Longer text is split on single
	 * spaces and rebuilt greedily: count holds the characters on the current output line, and a
	 * word that would push it past the limit starts a new line. A single word longer than the
	 * limit is never split, so it ends up on a line of its own that exceeds the limit.
	 */
	private static String wrapText(final String text, final String lineBreak, final int wrapLimit)
	{
		if (text != null && text.length() > wrapLimit)
		{
			int result_size;
			{
				// The buffer capacity is only an estimate. Each "<br>" adds three characters more
				// than the single space it replaces, with roughly one break per wrapLimit
				// characters plus one. For 200 characters this gives 200 + 3 * (200 / 80 + 1) =
				// 209.
				final int extraChars = (lineBreak.length() - 1);
				result_size = text.length() + (extraChars * (text.length() / wrapLimit + 1));
			}
			int count = 0;
			StringBuffer result = new StringBuffer(result_size);
			StringTokenizer str = new StringTokenizer(text, " ");
			while (str.hasMoreTokens())
			{
				String word = str.nextToken();
				// Worked case with limit 80: if count is 78 and the word is "abc", then 78 + 3 =
				// 81 > 80. So a break is written, count is reset to 0, and after the word is
				// appended count becomes 3.
				if (count + word.length() > wrapLimit)
				{
					count = 0;
					result.append(lineBreak);
				}
				else
				{
					// The separating space counts toward the line length, so it is added to count
					// as well as the word.
					result.append(' ');
					count++;
				}
				result.append(word);
				count = count + word.length();
			}
			return result.toString();
		}
		return text;
	}

	/** Return icon image for the specified type. */
	static ImageIcon getCachedIcon(String type)
	{
		// The lock on the static map allows several builders to share it. containsKey is used
		// instead of a null check on get, so an image the ResourceManager could not supply is
		// cached as null and not requested again.
		synchronized (iconCache)
		{
			if (iconCache.containsKey(type))
				return (ImageIcon) iconCache.get(type);
			final ImageIcon icon = ResourceManager.getInstance().getNonbrandImage(type);
			iconCache.put(type, icon);
			return icon;
		}
	}

	/** Return icon image for the specified type with the log mark painted on it. */
	ImageIcon getLogMarkedIcon(String type)
	{
		// The suffix keeps composite icons in the same map as the plain icons without their keys
		// colliding.
		final String key = type + "logmarked";
		// getCachedIcon locks the same map again inside this block, which works because Java
		// monitors are reentrant.
		synchronized (iconCache)
		{
			if (iconCache.containsKey(key))
				return (ImageIcon) iconCache.get(key);
			final ImageIcon icon = getCachedIcon(type);
			// When the base icon is missing, null is returned and nothing is stored under the
			// composite key, so the lookup is retried on the next call.
			if (icon != null)
			{
				// The premultiplied ABGR type keeps the transparent areas of both images.
				final BufferedImage bgImage_composite = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_4BYTE_ABGR_PRE);
				final Graphics imgg = bgImage_composite.getGraphics();
				icon.paintIcon(null, imgg, 0, 0);
				// The mark is drawn after the base so that it appears on top, aligned to the
				// bottom-right corner. For example, with a 16x16 icon and an 8x8 mark it is
				// painted at (8, 8).
				logMarkIcon.paintIcon(null, imgg, icon.getIconWidth() - logMarkIcon.getIconWidth(), icon.getIconHeight() - logMarkIcon.getIconHeight());
				final ImageIcon comp_icon = new ImageIcon(bgImage_composite);
				iconCache.put(key, comp_icon);
				return comp_icon;
			}
			return null;
		}
	}

	/**
	 * Recursively turns the walker's children of the current node into child nodes of parentNode.
	 * path is the display path of parentNode, used to register names. The walker's current node
	 * moves during the loop and the recursion, which is why it is saved here and restored at the
	 * end.
	 */
	private void addChildNodes(TreeWalker treeWalker, TreeNodeBase parentNode, String path, ProgressDialog progressDialog, boolean full) throws FileException
	{
		final Node startPoint = treeWalker.getCurrentNode();
		// Iteration depends on each recursive call leaving the walker back on childNode. Otherwise
		// nextSibling would continue from a node deep in the subtree.
		for (Node childNode = treeWalker.firstChild(); childNode != null; childNode = treeWalker.nextSibling())
		{
			// A new buffer is made per child from the parent's path, so sibling names never pile
			// up in one path.
			final StringBuffer pathBuffer = new StringBuffer(path);
			// The casts assume the walker only yields element nodes.
			final Element parentElement = (Element) childNode.getParentNode();
			final Element element = (Element) childNode;
			final String tagName = element.getNodeName();
			String icontype = tagName;
			final String note = Project.getStringAttribute(element, "note");
			String name = Project.getStringAttribute(element, "name");
			// Products and s0 devices get their position appended to the label. For example, name
			// "Lamp" with position "A2" becomes "Lamp (A2)". A blank position is left out.
			if (tagName.startsWith("product_") || tagName.startsWith("s0_"))
			{
				final String position = Project.getStringAttribute(element, "position");
				if (position != null && !position.trim().equals(""))
					name = name + " (" + position + ")";
			}
			// The icon type starts as the tag name. Airlink resources reuse the matching resource
			// icons, because substring(8) strips the eight-character "airlink_" prefix, so
			// "airlink_relay" becomes "resource_relay". Products use their icon attribute instead.
			if (tagName.startsWith("airlink_"))
				icontype = "resource_" + tagName.substring(8);
			else if ("product_dataline".equals(tagName) || "product_value".equals(tagName) || "s0_device".equals(tagName))
				icontype = "product" + Project.getStringAttribute(element, "icon");
			else if ("product_airlink".equals(tagName))
			{
				icontype = "product" + Project.getStringAttribute(element, "icon");
				final int airlid = Project.getIntAttribute(element, "id");
				// A product whose id is in the low-battery list gets the "_lowBattery" icon
				// variant, and "parent name / product name<br>" is appended to the warning text.
				if (lowBatteryIds != null && Arrays.binarySearch(lowBatteryIds, airlid) >= 0)
				{
					icontype += "_lowBattery";
					lowBatteryText += Project.getStringAttribute(parentElement, "name") + " / " + Project.getStringAttribute(element, "name") + "<br>";
				}
			}
			else if ("functionblock".equals(tagName))
			{
				// Two attributes select one of four icons. For example, locked="yes" together with
				// a value other than "yes" for the second attribute gives
				// "functionblock_locked_user".
				final String locked = "yes".equals(element.getAttribute("locked")) ? "locked" : "unlocked";
				final String managable = "yes".equals(element.getAttribute("master_schneider_electric")) ? "company" : "user";
				icontype = "functionblock" + "_" + locked + "_" + managable;
			}
			// The icon file name is built as "icon_" + type + ".gif".
			final ImageIcon icon = getCachedIcon("icon_" + icontype + ".gif");
			// The log-marked variant is built and cached for every element, including elements
			// whose node never uses it.
			final ImageIcon logMarkedIcon = getLogMarkedIcon("icon_" + icontype + ".gif");
			String abbr_name = name;
			// Elements without a name get a localized label keyed by their tag name.
			if (abbr_name == null || abbr_name.length() == 0)
				abbr_name = ResourceManager.getInstance().getText("text.ihctreeview." + tagName);
			// Grouping and link nodes are not added to the path
			if (!"scenes".equals(tagName) && !"groups".equals(tagName) && !"inputs".equals(tagName)
					&& !"outputs".equals(tagName) && !"link_to_resource".equals(tagName) && !"link_from_resource".equals(tagName)
					&& !"scene_link".equals(tagName) && !"scene_dimmer".equals(tagName) && !"scene_relay".equals(tagName)
					&& !"scene_shutter".equals(tagName))
			{
				// With a parent path of "Floor 1" and a label of "Lamp", the path becomes "Floor 1
				// / Lamp".
				if (pathBuffer.length() != 0)
					pathBuffer.append(" / ");
				pathBuffer.append(abbr_name);
			}

			TreeNodeBase child = null;
			// The element's id becomes the key for nodeMap, the SceneResource cache and
			// ElementNames, unless a branch below replaces it.
			final int id = Project.getIntAttribute(element, "id");
			ResourceId nodeResourceId = new ResourceId(id);
			// Create new node according to the type of the current node
			if ("link_to_resource".equals(tagName) || "link_from_resource".equals(tagName))
			{
				// The link attribute holds the id at the other end of the link. The popup menu
				// item gives its listener that id so the tree can jump to the opposite node.
				final int link = Project.getIntAttribute(element, "link");
				final ResourceId linkResourceId = new ResourceId(link);
				final JPopupMenu popupMenu = new JPopupMenu();
				final JMenuItem gotoLinkMI = ComponentFactory.createMenuItem("text.jump_to_opposite_link");
				gotoLinkMI.setIcon(ResourceManager.getInstance().getNonbrandImage("icon_follow_link.gif"));
				popupMenu.add(gotoLinkMI);
				// The link node's path is registered without a resource type, unlike the value
				// nodes further down.
				ElementNames.putEntry(nodeResourceId, ElementNames.register(pathBuffer.toString(), null, null));
				gotoLinkMI.addActionListener(new ToggleStateListener(this, full, linkResourceId));
				child = new ContextMenuNode(name, "", icon, tagName, nodeResourceId, linkResourceId, popupMenu);
			}
			else if ("scene_link".equals(tagName) || "scene_dimmer".equals(tagName) || "scene_relay".equals(tagName) || "scene_shutter".equals(tagName))
			{
				final int link = Project.getIntAttribute(element, "link");
				final ResourceId linkResourceId = new ResourceId(link);
				final JPopupMenu popupMenu = new JPopupMenu();
				final JMenuItem gotoLinkMI = ComponentFactory.createMenuItem("text.jump_to_opposite_link");
				gotoLinkMI.setIcon(ResourceManager.getInstance().getNonbrandImage("icon_follow_link.gif"));
				popupMenu.add(gotoLinkMI);
				ElementNames.putEntry(nodeResourceId, ElementNames.register(pathBuffer.toString(), null, null));
				// This listener gets both ids, whereas the plain link listener above gets only the
				// target id.
				gotoLinkMI.addActionListener(new JumpToSceneLinkListener(this, full, nodeResourceId, linkResourceId));
				// A scene link uses the linked resource, the other scene entries use their own
				if (!"scene_link".equals(tagName))
				{
					final String resourceType = ResourceTypes .toBaseType(tagName);
					// The resource is shared with other users of the cache through getOrCreate, so
					// configureResource changes the shared instance.
					SceneResource resource = SceneResourceCache.getInstance().getOrCreate(nodeResourceId, resourceType);
					configureResource(resource, element);
					child = new SceneLinkNode(treeModel, resource, true, name, "", icon, tagName, nodeResourceId, nodeResourceId, popupMenu);
				}
				else
				{
					final String resourceType = ResourceTypes .toBaseType(tagName);
					// A scene link node is keyed and displayed under the linked resource's id.
					// Because of this, its nodeMap entry uses the target id and not the element's
					// own id.
					SceneResource resource = SceneResourceCache.getInstance().getOrCreate(linkResourceId, resourceType);
					configureResource(resource, element);
					child = new SceneLinkNode(treeModel, resource, false, name, "", icon, tagName, linkResourceId, linkResourceId, popupMenu);
				}
			}
			else if (tagName.equals("resource_humidity"))
			{
				final String tooltip = buildTooltip(note, null, null, null);
				final String resourceType = ResourceTypes .toBaseType(tagName);
				SceneResource resource = SceneResourceCache.getInstance().getOrCreate(nodeResourceId, resourceType);
				configureResource(resource, element);
				ElementNames.putEntry(nodeResourceId, ElementNames.register(pathBuffer.toString(), null, resourceType));
				child = new RangeNode(treeModel, resource, abbr_name, tooltip, icon, logMarkedIcon, treeContext);
			}
			else if ("resource_humidity_level".equals(tagName))
			{
				final String tooltip = buildTooltip(note, null, null, null);
				final String resourceType = ResourceTypes .toBaseType(tagName);
				SceneResource resource = SceneResourceCache.getInstance().getOrCreate(nodeResourceId, resourceType);
				configureResource(resource, element);
				ElementNames.putEntry(nodeResourceId, ElementNames.register(pathBuffer.toString(), null, resourceType));
				// ScaledNode gets a per-tag factor argument: 0.1 here and for temperature, 1.0 for
				// W, 0.001 for kWh and 0.01 for floating point.
				child = new ScaledNode(treeModel, resource, 0.1, abbr_name, tooltip, icon, logMarkedIcon, treeContext);
			}
			else if ("resource_integer".equals(tagName))
			{
				final String tooltip = buildTooltip(note, null, null, null);
				final String resourceType = ResourceTypes .toBaseType(tagName);
				SceneResource resource = SceneResourceCache.getInstance().getOrCreate(nodeResourceId, resourceType);
				configureResource(resource, element);
				ElementNames.putEntry(nodeResourceId, ElementNames.register(pathBuffer.toString(), null, resourceType));
				child = new IntegerValueNode(treeModel, resource, abbr_name, tooltip, icon, logMarkedIcon, treeContext);
			}
			else if ("W".equals(tagName))
			{
				final String tooltip = buildTooltip(note, null, null, null);
				final String resourceType = ResourceTypes .toBaseType(tagName);
				SceneResource resource = SceneResourceCache.getInstance().getOrCreate(nodeResourceId, resourceType);
				configureResource(resource, element);
				ElementNames.putEntry(nodeResourceId, ElementNames.register(pathBuffer.toString(), null, resourceType));
				child = new ScaledNode(treeModel, resource, 1.0, abbr_name, tooltip, icon, logMarkedIcon, treeContext);
			}
			else if ("kWh".equals(tagName))
			{
				final String tooltip = buildTooltip(note, null, null, null);
				final String resourceType = ResourceTypes .toBaseType(tagName);
				SceneResource resource = SceneResourceCache.getInstance().getOrCreate(nodeResourceId, resourceType);
				configureResource(resource, element);
				ElementNames.putEntry(nodeResourceId, ElementNames.register(pathBuffer.toString(), null, resourceType));
				child = new ScaledNode(treeModel, resource, 0.001, abbr_name, tooltip, icon, logMarkedIcon, treeContext);
			}
			else if ("resource_floating_point".equals(tagName))
			{
				final String tooltip = buildTooltip(note, null, null, null);
				final String resourceType = ResourceTypes .toBaseType(tagName);
				SceneResource resource = SceneResourceCache.getInstance().getOrCreate(nodeResourceId, resourceType);
				configureResource(resource, element);
				ElementNames.putEntry(nodeResourceId, ElementNames.register(pathBuffer.toString(), null, resourceType));
				child = new ScaledNode(treeModel, resource, 0.01, abbr_name, tooltip, icon, logMarkedIcon, treeContext);
			}
			else if (tagName.equals("airlink_shutter_lock"))
			{
				final String tooltip = buildTooltip(note, null, null, null);
				final String resourceType = ResourceTypes .toBaseType(tagName);
				SceneResource resource = SceneResourceCache.getInstance().getOrCreate(nodeResourceId, resourceType);
				configureResource(resource, element);
				// The highlight set by configureResource is overridden for this tag. The node is
				// highlighted unless accessibility is "write" or "read-write", so a missing
				// attribute also highlights it.
				final String accessability = element.getAttribute("accessibility");
				resource.setHighlighted(!("write".equals(accessability) || "read-write".equals(accessability)));
				ElementNames.putEntry(nodeResourceId, ElementNames.register(pathBuffer.toString(), null, resourceType));
	            child = new TranslatedNode( treeModel, resource, abbr_name, tooltip, icon, logMarkedIcon, treeContext);
			}
			else if (tagName.equals("shutter_setting_travel_time_down") || tagName.equals("shutter_setting_travel_time_up"))
			{
				final String tooltip = buildTooltip(note, null, null, null);
				final String resourceType = ResourceTypes .toBaseType(tagName);
				SceneResource resource = SceneResourceCache.getInstance().getOrCreate(nodeResourceId, resourceType);
				configureResource(resource, element);
				ElementNames.putEntry(nodeResourceId, ElementNames.register(pathBuffer.toString(), null, resourceType));
				child = new IntegerValueNode(treeModel, resource, abbr_name, tooltip, icon, logMarkedIcon, treeContext);
			}
			else if ("resource_light".equals(tagName))
			{
				final String tooltip = buildTooltip(note, null, null, null);
				final String resourceType = ResourceTypes .toBaseType(tagName);
				SceneResource resource = SceneResourceCache.getInstance().getOrCreate(nodeResourceId, resourceType);
				configureResource(resource, element);
				ElementNames.putEntry(nodeResourceId, ElementNames.register(pathBuffer.toString(), null, resourceType));
				child = new IntegerValueNode(treeModel, resource, abbr_name, tooltip, icon, logMarkedIcon, treeContext);
			}
			else if (tagName.equals("light_indication"))
			{
				final String tooltip = buildTooltip(note, null, null, null);
				final String resourceType = ResourceTypes .toBaseType(tagName);
				SceneResource resource = SceneResourceCache.getInstance().getOrCreate(nodeResourceId, resourceType);
				configureResource(resource, element);
				ElementNames.putEntry(nodeResourceId, ElementNames.register(pathBuffer.toString(), null, resourceType));
	            child = new TranslatedNode( treeModel, resource, abbr_name, tooltip, icon, logMarkedIcon, treeContext);
			}
			else if ("resource_temperature".equals(tagName))
			{
				final String tooltip = buildTooltip(note, null, null, null);
				final String resourceType = ResourceTypes .toBaseType(tagName);
				SceneResource resource = SceneResourceCache.getInstance().getOrCreate(nodeResourceId, resourceType);
				configureResource(resource, element);
				ElementNames.putEntry(nodeResourceId, ElementNames.register(pathBuffer.toString(), null, resourceType));
				child = new ScaledNode(treeModel, resource, 0.1, abbr_name, tooltip, icon, logMarkedIcon, treeContext);
			}
			else if (tagName.startsWith("resource_") || "modem_input".equals(tagName) || "modem_output".equals(tagName)
					|| tagName.startsWith("dimmer_setting_") || tagName.startsWith("modem_alarm_") || "dataline_output".equals(tagName)
					|| "dataline_input".equals(tagName))
			{
				final String tooltip = buildTooltip(note, null, null, null);
				final String resourceType = ResourceTypes .toBaseType(tagName);
				SceneResource resource = SceneResourceCache.getInstance().getOrCreate(nodeResourceId, resourceType);
				configureResource(resource, element);
				ElementNames.putEntry(nodeResourceId, ElementNames.register(pathBuffer.toString(), null, resourceType));
				if (tagName.equals("dataline_input"))
				{
					// Dataline tooltips add a mapping line after the note. Inputs and outputs
					// format the address differently.
					final String dlinputtooltip = buildDatalineTooltip(note, element, true);
					child = new TranslatedNode(treeModel, resource, abbr_name, dlinputtooltip, icon, logMarkedIcon, treeContext);
				}
				else if (tagName.equals("dataline_output"))
				{
					final String dlouttooltip = buildDatalineTooltip(note, element, false);
					child = new TranslatedStatusNode(treeModel, resource, abbr_name, dlouttooltip, icon, logMarkedIcon, treeContext);
				}
				else if (tagName.equals("modem_output"))
					child = new LookupValueNode(treeModel, resource, abbr_name, tooltip, icon, logMarkedIcon, treeContext);
				else if (tagName.equals("resource_input"))
					child = new TextValueNode2(treeModel, resource, abbr_name, tooltip, icon, logMarkedIcon, treeContext);
				else if (tagName.equals("modem_input"))
					child = new TextValueNode2(treeModel, resource, abbr_name, tooltip, icon, logMarkedIcon, treeContext);
				else if (tagName.equals("dimmer_setting_minimum_value"))
					child = new IntegerValueNode(treeModel, resource, abbr_name, tooltip, icon, logMarkedIcon, treeContext);
				else if (tagName.equals("dimmer_setting_maximum_value"))
					child = new IntegerValueNode(treeModel, resource, abbr_name, tooltip, icon, logMarkedIcon, treeContext);
				else if (tagName.equals("dimmer_setting_fade_rate_up"))
					child = new IntegerValueNode(treeModel, resource, abbr_name, tooltip, icon, logMarkedIcon, treeContext);
				else if (tagName.equals("dimmer_setting_fade_rate_down"))
					child = new IntegerValueNode(treeModel, resource, abbr_name, tooltip, icon, logMarkedIcon, treeContext);
				else if (tagName.equals("dimmer_setting_dimming_rate"))
					child = new IntegerValueNode(treeModel, resource, abbr_name, tooltip, icon, logMarkedIcon, treeContext);
				else if (tagName.equals("dimmer_setting_load_mode"))
				{
                	// The two flags are passed unchanged to TableValueNode. The load mode uses
                	// direction false, while resource_enum below uses true.
                	boolean editable = true;
                	boolean direction = false;
                    child = new TableValueNode( treeModel, resource, editable, direction, abbr_name, tooltip, icon, logMarkedIcon, treeContext);
				}
				else if (tagName.equals("modem_alarm_output"))
					child = new TextValueNode2(treeModel, resource, abbr_name, tooltip, icon, logMarkedIcon, treeContext);
				else if (tagName.equalsIgnoreCase("modem_alarm_status"))
				{
					// Not editable
					resource.setEnabled(false);
					// This is called after configureResource, so the status stays disabled
					// whatever the backup attribute says.
					child = new TextValueNode2(treeModel, resource, abbr_name, tooltip, icon, logMarkedIcon, treeContext);
				}
				else if (tagName.equals("modem_alarm_cancel"))
					child = new TextValueNode2(treeModel, resource, abbr_name, tooltip, icon, logMarkedIcon, treeContext);
				else if (tagName.equals("resource_output"))
					child = new LookupValueNode(treeModel, resource, abbr_name, tooltip, icon, logMarkedIcon, treeContext);
				else if (tagName.equals("resource_timer"))
					child = new TextStateNode(treeModel, resource, abbr_name, tooltip, icon, logMarkedIcon, treeContext);
				else if (tagName.equals("resource_time"))
					child = new TextValueNode(treeModel, resource, abbr_name, tooltip, icon, logMarkedIcon, treeContext);
				else if (tagName.equals("resource_date"))
					child = new OptionalTextNode(treeModel, resource, abbr_name, tooltip, icon, logMarkedIcon, treeContext);
				else if (tagName.equals("resource_weekday"))
					child = new TextKeyNode(treeModel, resource, abbr_name, tooltip, icon, logMarkedIcon, treeContext);
				else if (tagName.equals("resource_flag"))
					child = new TranslatedInfoNode(treeModel, resource, abbr_name, tooltip, icon, logMarkedIcon, treeContext);
				else if (tagName.equals("resource_holiday"))
					child = new TranslatedInfoNode(treeModel, resource, abbr_name, tooltip, icon, logMarkedIcon, treeContext);
				else if (tagName.equals("resource_timertime"))
					child = new TextFlagNode(treeModel, resource, abbr_name, tooltip, icon, logMarkedIcon, treeContext);
				else if (tagName.equals("resource_enum"))
				{
					boolean editable = true;
					boolean direction = true;
                    child = new TableValueNode( treeModel, resource, editable, direction, abbr_name, tooltip, icon, logMarkedIcon, treeContext);
				}
				else if (tagName.equals("resource_counter"))
					child = new NumericNode(treeModel, resource, abbr_name, tooltip, icon, logMarkedIcon, treeContext);
				else if (tagName.equals("resource_integer"))
					child = new IntegerValueNode(treeModel, resource, abbr_name, tooltip, icon, logMarkedIcon, treeContext);
				else if (tagName.equals("resource_scene"))
					child = new LabelNode(treeModel, resource, abbr_name, tooltip, icon);
				else if (tagName.equals("resource_light_level"))
					child = new PercentNode(treeModel, resource, abbr_name, tooltip, icon, logMarkedIcon, treeContext);
			}
			else if (tagName.startsWith("airlink_"))
			{
				// Airlink tags not tested below leave child null, so that element gets no node and
				// its children are skipped.
				final String tooltip = buildTooltip(note, null, null, null);
				final String resourceType = ResourceTypes .toBaseType(tagName);
				SceneResource resource = SceneResourceCache.getInstance().getOrCreate(nodeResourceId, resourceType);
				configureResource(resource, element);
				ElementNames.putEntry(nodeResourceId, ElementNames.register(pathBuffer.toString(), null, resourceType));
				if (tagName.equals("airlink_input"))
		            child = new TranslatedNode( treeModel, resource, abbr_name, tooltip, icon, logMarkedIcon, treeContext);
				else if (tagName.equals("airlink_dimmer_increase"))
					child = new TextValueNode2(treeModel, resource, abbr_name, tooltip, icon, logMarkedIcon, treeContext);
				else if (tagName.equals("airlink_dimmer_decrease"))
					child = new TextValueNode2(treeModel, resource, abbr_name, tooltip, icon, logMarkedIcon, treeContext);
				else if (tagName.equals("airlink_dimmer_touch"))
					child = new TextValueNode2(treeModel, resource, abbr_name, tooltip, icon, logMarkedIcon, treeContext);
				else if (tagName.equals("airlink_output"))
					child = new TranslatedStatusNode(treeModel, resource, abbr_name, tooltip, icon, logMarkedIcon, treeContext);
				else if (tagName.equals("airlink_relay"))
					child = new LookupValueNode(treeModel, resource, abbr_name, tooltip, icon, logMarkedIcon, treeContext);
				else if (tagName.equals("airlink_dimming"))
				{
					// Disabling after configureResource makes the dimming level read-only
					// regardless of its backup attribute.
					resource.setEnabled(false); // Not editable
					child = new PercentNode(treeModel, resource, abbr_name, tooltip, icon, logMarkedIcon, treeContext);
				}
			}
			else if (tagName.equals("modem_accesscode") || tagName.equals("modem_idcode") || tagName.equals("modem_dialpause")
					|| tagName.equals("modem_dialdelay") || tagName.equals("modem_numberofrings")
					|| tagName.equals("sms_modem_pincode"))
			{
				// These modem settings get an empty tooltip. Their name is registered only after
				// the node is created, which is the opposite order to the other branches.
				final String resourceType = ResourceTypes .toBaseType(tagName);
				SceneResource resource = SceneResourceCache.getInstance().getOrCreate(nodeResourceId, resourceType);
				configureResource(resource, element);
				child = new IntegerValueNode(treeModel, resource, abbr_name, "", icon, logMarkedIcon, treeContext);
				ElementNames.putEntry(nodeResourceId, ElementNames.register(pathBuffer.toString(), null, resourceType));
			}
			else if (tagName.equals("modem_phonenumber"))
			{
				// The address number is appended to the label, so name "Phone" with address 3 is
				// shown as "Phone 3". The SMS variant below reads the address with
				// parseIntAttribute instead.
				final int indexed_id = Project.getIntAttribute(element, "address");
				final String resourceType = ResourceTypes .toBaseType(tagName);
				SceneResource resource = SceneResourceCache.getInstance().getOrCreate(nodeResourceId, resourceType);
				configureResource(resource, element);
				child = new PlainValueNode(treeModel, resource, abbr_name + " " + indexed_id, "", icon, logMarkedIcon, treeContext);
				ElementNames.putEntry(nodeResourceId, ElementNames.register(pathBuffer.toString(), null, resourceType));
			}
			else if (tagName.equals("sms_modem_phonenumber"))
			{
				final int indexed_id = Project.parseIntAttribute(element, "address");
				final String resourceType = ResourceTypes .toBaseType(tagName);
				SceneResource resource = SceneResourceCache.getInstance().getOrCreate(nodeResourceId, resourceType);
				configureResource(resource, element);
				child = new ValueNode(treeModel, resource, abbr_name + " " + indexed_id, "", icon, logMarkedIcon, treeContext);
				ElementNames.putEntry(nodeResourceId, ElementNames.register(pathBuffer.toString(), null, resourceType));
			}
			else if (tagName.startsWith("scenes"))
			{
				// Scenes are registered under the id of the parent element
				nodeResourceId = new ResourceId(Project.getIntAttribute(parentElement, "id"));

				// The resource is looked up under the parent's id, and the same id is used for the
				// nodeMap entry below.
				final String resourceType = ResourceTypes .toBaseType(tagName);
				SceneResource resource = SceneResourceCache.getInstance().getOrCreate(nodeResourceId, resourceType);
				configureResource(resource, element);
				child = new LabelNode(treeModel, resource, abbr_name, note, icon);
			}
			else if (tagName.equals("ihc_controller"))
			{
				// The controller element gets no node of its own. Its children are attached
				// directly to the current parent, but the controller's label is still part of
				// their path. When the call returns, the walker is back on the controller, so
				// continue safely moves on to its next sibling.
				addChildNodes(treeWalker, parentNode, pathBuffer.toString(), progressDialog, full);
				continue;
			}
			else if (tagName.equals("s0_device"))
			{
				final String resourceNote = Project.getStringAttribute(element, "note");
				if (tagName.equals("group"))
					progressDialog.setFormattedMessage("text.tree.creating_ihcprojectnode", new String[] { abbr_name });
				else if (tagName.equals("resource_scene"))
					progressDialog.setFormattedMessage("text.tree.creating_ihcprojectnode", new String[] { abbr_name });
				else if (tagName.equals("scenes"))
					progressDialog.setFormattedMessage("text.tree.creating_ihcprojectnode", new String[] { abbr_name });
				final String tooltip = buildTooltip(note, null, null, null);
				// s0 devices become expandable nodes, with the element's note passed separately
				// from the wrapped tooltip.
				child = new ExpandableNode(abbr_name, tooltip, icon, resourceNote, nodeResourceId, true);
			}
			else
			{
				final String resourceNote = Project.getStringAttribute(element, "note");
				// The progress dialog shows the label of each group as it is created.
				if (tagName.equals("group"))
					progressDialog.setFormattedMessage("text.tree.creating_ihcprojectnode", new String[] { abbr_name });
				else if (tagName.equals("resource_scene"))
					progressDialog.setFormattedMessage("text.tree.creating_ihcprojectnode", new String[] { abbr_name });
				else if (tagName.equals("scenes"))
					progressDialog.setFormattedMessage("text.tree.creating_ihcprojectnode", new String[] { abbr_name });
				final String tooltip = buildTooltip(note, null, null, null);
				// Only products and function blocks are flagged as branches for FolderNode. Every
				// other element that reaches this branch gets false.
				final boolean branch = tagName.equals("product_rs485_modem") || tagName.equals("product_dataline") ||
				                       tagName.equals("product_airlink") || tagName.equals("functionblock") ||
				                       tagName.equals("product_rs485_gsm_modem") ||	tagName.equals("product_value");
				child = new FolderNode( abbr_name, tooltip, icon, resourceNote, nodeResourceId, branch);
			}
			if (child != null)
			{
				// Groups start expanded, and so do their containers.
				if (tagName.equals("groups") || tagName.equals("group"))
					child.setExpanded(true);
				// A later node with an equal key replaces an earlier entry, so the map keeps the
				// last node built for each id.
				nodeMap.put(nodeResourceId, child);
				parentNode.add(child);
				// Children are built after the node is attached, with this node's path as their
				// base.
				addChildNodes(treeWalker, child, pathBuffer.toString(), progressDialog, full);
			}
		}
		// Restoring the walker lets the caller's nextSibling continue from the node this call
		// started at.
		treeWalker.setCurrentNode(startPoint);
	}

	/**
	 * Only ever disables or sets the highlight; it never enables a resource. DOM getAttribute
	 * returns an empty string for a missing attribute, so a missing backup attribute disables the
	 * resource, the same as "yes" in any case. The highlight is set exactly when accessibility is
	 * "read".
	 */
	private void configureResource(SceneResource resource, Element element)
	{
		final String backupValue = element.getAttribute("backup");
		if (backupValue == null || backupValue.trim().length() == 0 || backupValue.equalsIgnoreCase("yes"))
			resource.setEnabled(false);
		resource.setHighlighted("read".equals(element.getAttribute("accessibility")));
	}

	private String buildDatalineTooltip(String note, Element element, boolean input)
	{
		String tooltip1 = null;
		// Add text related to dataline address mapping to the tooltip.
		final int datalineAddress = Project.getIntAttribute(element, "address_dataline");
		// An address of zero or below counts as unmapped and gets a fixed text. A positive address
		// is formatted as a group-16 name for inputs and a group-8 name for outputs.
		if (datalineAddress > 0)
		{
			final String deviceName = input ? DatalineAddressNames.formatGroup16(datalineAddress) : DatalineAddressNames.formatGroup8(datalineAddress);
			tooltip1 = ResourceManager.getInstance().formatText("text.project_tree.dataline_resource.mapped.tooltip_text", new String[] { deviceName });
		}
		else
			tooltip1 = ResourceManager.getInstance().getText("text.project_tree.dataline_resource.unmapped.tooltip_text");
		// The note comes first and the mapping text second, separated by a break when both are
		// present.
		return buildTooltip(note, tooltip1, null, null);
	}
}
