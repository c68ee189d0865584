/*
 * Builds the Swing project tree from the project's XML DOM by walking it with a TreeWalker and
 * creating one tree node per element, with the node kind chosen from the element's tag name.
 * buildTree is the entry point: it creates the root and starts the recursive addNodes, which
 * restores the walker position after each level so the caller's sibling loop can continue. For
 * resource elements, addNodes gets a ResourceElement from ResourceRegistry, applies the element's
 * backup and accessibility attributes, and stores a path label in ResourceLabels. Each node
 * created is put into the caller's nodeMap under its resource id. Icons and their log-marked
 * variants come from a static cache shared by all instances, and tooltips are HTML built by
 * buildTooltip and wrapText.
 */
package com.welvibex.utcsclient.treeview.tree;

import com.welvibex.common.utility.InputException;
import com.welvibex.utcs.webservice.InvokeException;
import com.welvibex.utcsclient.form.ProgressForm;
import com.welvibex.utcsclient.project.ProjectFile;
import com.welvibex.utcsclient.resource.ResourceElement;
import com.welvibex.utcsclient.resource.ResourceLabels;
import com.welvibex.utcsclient.resource.ResourceRegistry;
import com.welvibex.utcsclient.treeview.form.TreeViewNavigator;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsclient.utility.DatalineAddressFormatter;
import com.welvibex.utcsclient.utility.Messages;
import com.welvibex.utcsif.domain.resource.ResourceCatalog;
import com.welvibex.utcsif.domain.resource.ResourceId;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.text.NumberFormat;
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
 * This class builds the component tree based on a IHCProject4 project converted from xml-document.
 */
public final class ProjectTreeBuilder {

    /**
     * Overlay drawn onto every log-marked icon; it is loaded once, when the class is initialised.
     */
    static final ImageIcon logMarkIcon = Messages.getInstance().getIcon("log_mark.png");
    ResourceLogStore owner;
    ProjectFile project;
    /**
     * Caller-owned map from ResourceId to tree node; addNodes fills it, and a later node with the
     * same id replaces the earlier entry.
     */
    Map nodeMap;
    // Icons cached by file name
    static Map iconCache = new HashMap();
    /**
     * Passed to every value node so that those nodes can be bound to this model.
     */
    private final DefaultTreeModel treeModel;
    private NumberFormat numberFormat = NumberFormat.getNumberInstance();

    /**
     * Keeps the given references as they are, so the nodes added during buildTree end up directly
     * in the caller's nodeMap.
     */
    public ProjectTreeBuilder(DefaultTreeModel treeModel, ProjectFile project, Map nodeMap, ResourceLogStore owner) {
        this.treeModel = treeModel;
        this.project = project;
        this.nodeMap = nodeMap;
        this.owner = owner;
    }

    /**
     * Builds the project tree below a new root node.
     * @param fullTree Whether the full tree walker or the filtered walker of the project is used.
     */
    public BaseTreeNode buildTree(ProgressForm form, boolean fullTree) throws InvokeException, InputException {
        // The full walker and the filtered walker come from the same ProjectFile; the flag is also
        // handed down so that link menus know which tree they belong to.
        TreeWalker treeWalker = fullTree ? project.getTreeWalker() : project.getFilteredWalker();
        ImageIcon rootIcon = Messages.getInstance().getIcon("icon_test.gif");
        // The root has no resource id and is never put into nodeMap; only its descendants are
        // registered.
        BaseTreeNode parent = new ExpandableNode("IHC Project", "tooltip", rootIcon, null, null);
        // Prepare the number format, the minimum 2 digits are used
        numberFormat.setMinimumIntegerDigits(2);
        // An empty starting path means the top-level nodes get labels with no leading " / "
        // separator.
        addNodes(treeWalker, parent, new String(), form, fullTree);
        return parent;
    }

    /**
     * Builds a HTML formatted tooltip text from up to four parts, separated by line breaks.
     * Empty parts are treated as null. If all parts are null, this will return null.
     * NOTE: Your text may not contain HTML specific chars.
     */
    private String buildTooltip(String initial, String additional, String further, String last) {
        // Empty strings are turned into null so that they produce neither text nor a separator
        // below.
        if (initial != null && initial.length() == 0) {
            initial = null;
        }
        if (additional != null && additional.length() == 0) {
            additional = null;
        }
        if (further != null && further.length() == 0) {
            further = null;
        }
        if (last != null && last.length() == 0) {
            last = null;
        }
        // With no text at all, the caller receives null and the node shows no tooltip.
        if (initial == null && additional == null && further == null && last == null) {
            return null;
        }
        // Split text into max 80 characters
        String breakTag = "<br>";
        // Each part is wrapped on its own, so the 80-character limit applies per part and not to
        // the whole tooltip.
        int breakChars = 80;
        // Append all text
        StringBuffer buf = new StringBuffer(100);
        // Inital tag
        buf.append("<html>");
        // A break is added only between two neighbouring parts that are both present; every call
        // in this class passes its text in the first one or two slots.
        if (initial != null) {
            buf.append(wrapText(initial, breakTag, breakChars));
        }
        if (initial != null && additional != null) {
            buf.append(breakTag);
        }
        if (additional != null) {
            buf.append(wrapText(additional, breakTag, breakChars));
        }
        if (additional != null && further != null) {
            buf.append(breakTag);
        }
        if (further != null) {
            buf.append(wrapText(further, breakTag, breakChars));
        }
        if (further != null && last != null) {
            buf.append(breakTag);
        }
        if (last != null) {
            buf.append(wrapText(last, breakTag, breakChars));
        }
        buf.append("</html>");
        return buf.toString();
    }

    /**
     * Wraps the text into lines. Separation of text is done by spaces. The text must be html
     * complient, otherwise this will not work.
     *
     * @param breakTag HTML tag that represents a break in a line of text. Some examples of these
     *            tags are
     *            <ul>
     *            <li>&lt;br&gt;</li>
     *            </ul>
     *
     * @param maxLength Max number of chars to occur between each break tag.
     *
     * @return The input <code>text</code> string or one with break tags inserted between each
     *         line of text.
     */
    private static String wrapText(String text, String breakTag, int maxLength) {

        // Texts up to maxLength characters are returned unchanged, and null is returned as null.
        if (text != null && text.length() > maxLength) {

            // outputTxt must large enough to contain entire text + breaks.
            // The size of breaks estimated on the basis that
            // each break may replace a single space.
            int breakSize = text.length() / maxLength + 1;
            breakSize *= breakTag.length() - 1;

            StringBuffer wrappedText = new StringBuffer(text.length() + breakSize);

            // Splits on the space character only, so runs of spaces collapse and tabs or newlines
            // stay inside the tokens.
            StringTokenizer tokenizer = new StringTokenizer(text, " ");
            // Length of the current output line, counting the space that was written before each
            // token.
            int needBreak = 0;
            while (tokenizer.hasMoreTokens()) {
                String element = tokenizer.nextToken();

                // Check if the next element will make the line too long
                // If so, break. Always add a space, because they were
                // removed by StringTokenizer
                if (needBreak + element.length() > maxLength) {
                    needBreak = 0;
                    wrappedText.append(breakTag);
                } else {
                    wrappedText.append(' ');
                    needBreak += 1;
                }
                wrappedText.append(element);
                needBreak += element.length();
            }

            return wrappedText.toString();
        }
        return text;

    }

    /**
     * Synchronised on the static cache because every builder instance shares it; whatever getIcon
     * returns, null included, is stored, so each name is looked up only once.
     */
    static ImageIcon loadIcon(String name) {
        synchronized (iconCache) {
            if (iconCache.containsKey(name)) {
                return (ImageIcon) iconCache.get(name);
            } else {
                ImageIcon icon = Messages.getInstance().getIcon(name);
                iconCache.put(name, icon);
                return icon;
            }
        }
    }

    /**
     * The suffix keeps the marked variants from colliding with plain icons in the same cache map.
     */
    ImageIcon logMarkedIcon(String iconFileName) {
        String logMarkedIconName = new StringBuffer().append(iconFileName).append("logmarked").toString();
        synchronized (iconCache) {
            if (iconCache.containsKey(logMarkedIconName)) {
                return (ImageIcon) iconCache.get(logMarkedIconName);
            } else {
                // loadIcon locks the same monitor again; this works because Java monitors are
                // reentrant.
                ImageIcon defaultIcon = loadIcon(iconFileName);
                // Paint icon if found
                if (defaultIcon != null) {
                    // The canvas has the size of the base icon, and the premultiplied ABGR type
                    // keeps the icon's transparency.
                    BufferedImage image = new BufferedImage(
                            defaultIcon.getIconWidth(),
                            defaultIcon.getIconHeight(),
                            BufferedImage.TYPE_4BYTE_ABGR_PRE);
                    Graphics graphics = image.getGraphics();
                    // First, paint the original icon
                    defaultIcon.paintIcon(null, graphics, 0, 0);
                    // Paint log mark down in right corner.
                    logMarkIcon.paintIcon(null,
                            graphics,
                            defaultIcon.getIconWidth() - logMarkIcon.getIconWidth(),
                            defaultIcon.getIconHeight() - logMarkIcon.getIconHeight());
                    ImageIcon logMarkedIcon = new ImageIcon(image);
                    iconCache.put(logMarkedIconName, logMarkedIcon);
                    return logMarkedIcon;
                } else {
                    // A missing base icon is not cached under the marked key, so later calls try
                    // again, although loadIcon has already cached the plain lookup.
                    return null;
                }
            }
        }
    }


    /**
     * Recursively adds a tree node for each child element of the walker's current node.
     *
     * @param treeWalker walker positioned on the parent element
     *
     * @param parent a BaseTreeNode that will be the parent of the new nodes
     *
     * @param currentPath the path below the parent node
     *
     * @throws InvokeException
     * @throws InputException
     */
    private void addNodes(TreeWalker treeWalker, BaseTreeNode parent,
            String currentPath, ProgressForm form,
            final boolean fullTree) throws InvokeException, InputException {
        // Remember the current node to restore the walker position afterwards
        Node cachedNode = treeWalker.getCurrentNode();
        // The recursive addNodes call moves the walker into the child's subtree; every call
        // restores the walker to the node it started on, so nextSibling here continues from the
        // right child.
        for (Node child = treeWalker.firstChild(); child != null; child = treeWalker.nextSibling()) {

            // Each child starts from the parent's path, so siblings never add onto each other's
            // path.
            StringBuffer pathBuffer = new StringBuffer(currentPath);

            // The walker must return only Element nodes, because a text or comment node here would
            // make the casts throw ClassCastException.
            Element parentElement = (Element) child.getParentNode();
            Element currentElement = (Element) child;

            String xmlTagName = currentElement.getNodeName();

            String note = ProjectFile.getElementText(currentElement, "note");

            // The name may be missing or empty; the display text then falls back to an i18n text
            // further down.
            String name = ProjectFile.getElementText(currentElement, "name");

            // NOTE: Show positions in tree
            if (xmlTagName.startsWith("product_")) {
                // Product elements show their position, so a name "Kitchen" with position "3" is
                // displayed as "Kitchen (3)".
                String position = ProjectFile.getElementText(currentElement, "position");
                if (position != null && !position.trim().equals("")) {
                    name = new StringBuffer()
                            .append(name)
                            .append(" (").append(position).append(")")
                            .toString();
                }
            }

            // Icon name examples: airlink_relay becomes resource_relay; product_dataline with icon
            // text "5" becomes product5; a locked functionblock without the second attribute set
            // to "yes" becomes functionblock_locked_user.
            String iconName = xmlTagName;
            // For AirLink resources use the resource type as name
            if (xmlTagName.startsWith("airlink_")) {
                iconName = new StringBuffer().append("resource_").
                        append(xmlTagName.substring("airlink_".length())).
                        toString();
            } else if ("product_airlink".equals(xmlTagName)
                    || "product_dataline".equals(xmlTagName)) {
                iconName = new StringBuffer().append("product").
                        append(ProjectFile.getElementText(currentElement, "icon")).
                        toString();
            } else if ("functionblock".equals(xmlTagName)) {
                String locked = "yes".equals(currentElement.getAttribute("locked")) ? "locked"
                        : "unlocked";
                String master = "yes".equals(currentElement.getAttribute("master_schneider_electric"))
                        ? "company"
                        : "user";
                iconName = new StringBuffer().append("functionblock").append("_").append(locked).
                        append("_").append(master).toString();
            }
            // The plain icon and the log-marked icon use the same file name, and both are built or
            // loaded only once per name.
            ImageIcon icon = loadIcon(new StringBuffer().append("icon_").append(iconName).
                    append(".gif").toString());
            ImageIcon logMarkedIcon = logMarkedIcon(new StringBuffer().append("icon_").append(iconName).
                    append(".gif").toString());
            // Default text is name if set, otherwise a default text is provided through i18n
            String text = name;
            // The fallback key is built from the tag, for example "text.ihctreeview.groups" for an
            // unnamed groups element.
            if (text == null || text.length() == 0) {
                // Get i18n text from the type name of a node
                text = Messages.getInstance().getText(
                        new StringBuffer().append("text.ihctreeview.").
                        append(xmlTagName).toString());
            }

            // Container and link nodes are not part of the path
            if (!"scenes".equals(xmlTagName) &&
                    !"groups".equals(xmlTagName) &&
                    !"inputs".equals(xmlTagName) &&
                    !"outputs".equals(xmlTagName) &&
                    !"link_to_resource".equals(xmlTagName) &&
                    !"link_from_resource".equals(xmlTagName) &&
                    !"scene_link".equals(xmlTagName) &&
                    !"scene_dimmer".equals(xmlTagName) &&
                    !"scene_relay".equals(xmlTagName) &&
                    !"scene_shutter".equals(xmlTagName)) {
                // Segments are joined like "Floor / Kitchen / Light"; container and link tags are
                // left out, so labels name only the elements that carry meaning.
                if (pathBuffer.length() != 0) {
                    pathBuffer.append(" / ");
                }
                pathBuffer.append(text);
            }

            // Stays null when a branch below creates nothing, and in that case the element and its
            // whole subtree are left out of the tree.
            BaseTreeNode treeNode = null;

            // The id is read for every element; the scenes branch later replaces it with the
            // parent's id.
            int id = ProjectFile.getIntValue(currentElement, "id");

            ResourceId resourceId = new ResourceId(id);

            if ("link_to_resource".equals(xmlTagName) ||
                    "link_from_resource".equals(xmlTagName)) {

                // Retrieve value of link element
                int link = ProjectFile.getIntValue(currentElement, "link");
                // Id of the element at the other end of the link; the jump menu action uses it.
                ResourceId linkId = new ResourceId(link);

                JPopupMenu contextMenu = null;
                contextMenu = new JPopupMenu();
                JMenuItem menuItem = ComponentFactory.createMenuItem("text.jump_to_opposite_link");
                menuItem.setIcon(Messages.getInstance().getIcon("icon_follow_link.gif"));
                contextMenu.add(menuItem);

                // Put the link info in a shared table
                ResourceLabels.putLabel(resourceId, ResourceLabels.createLabel(
                        pathBuffer.toString(), null, null));
                // Jump to the linked resource in the other tree
                menuItem.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent event) {
                        TreeViewNavigator.getInstance().checkAccess(!fullTree, linkId);
                    }
                });

                // Unlike the other nodes, the link node gets the raw name and not the i18n
                // fallback text, and it has an empty tooltip.
                treeNode = new LinkNode(name, "", icon, xmlTagName, resourceId, linkId, contextMenu);

            } else if ("scene_link".equals(xmlTagName)
                    || "scene_dimmer".equals(xmlTagName)
                    || "scene_relay".equals(xmlTagName)
                    || "scene_shutter".equals(xmlTagName)) {

                JPopupMenu contextMenu = null;
                int link = ProjectFile.getIntValue(currentElement, "link");
                ResourceId linkId = new ResourceId(link);

                contextMenu = new JPopupMenu();
                JMenuItem menuItem = ComponentFactory.createMenuItem("text.jump_to_opposite_link");
                menuItem.setIcon(Messages.getInstance().getIcon("icon_follow_link.gif"));
                contextMenu.add(menuItem);

                // Put the link info in a shared table
                ResourceLabels.putLabel(resourceId, ResourceLabels.createLabel(
                        pathBuffer.toString(), null, null));
                // Jump to the own resource from the full tree, otherwise to the linked one
                final ResourceId finalId = resourceId;
                menuItem.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent event) {
                        TreeViewNavigator.getInstance().checkAccess(!fullTree, fullTree ? finalId : linkId);
                    }
                });

                // A dimmer, relay or shutter scene entry is bound to its own resource id, while a
                // scene_link is bound to the id it links to, so its value is looked up through the
                // linked resource.
                if (!"scene_link".equals(xmlTagName)) {
                    String resourceType = ResourceCatalog.toResourceType(xmlTagName);
                    ResourceElement resourceElement = ResourceRegistry.getInstance().getOrCreate(
                            resourceId, resourceType);
                    // The scene element's own backup and accessibility attributes are applied to
                    // the element that was fetched by the linked id.
                    applyResourceAttributes(resourceElement, currentElement);

                    treeNode = new SceneLinkNode(treeModel, resourceElement, true, name, "", icon,
                            xmlTagName, resourceId, resourceId, contextMenu);
                } else {
                    String resourceType = ResourceCatalog.toResourceType(xmlTagName);
                    ResourceElement resourceElement = ResourceRegistry.getInstance().getOrCreate(
                            linkId, resourceType);
                    applyResourceAttributes(resourceElement, currentElement);

                    treeNode = new SceneLinkNode(treeModel, resourceElement, false, name, "", icon,
                            xmlTagName, linkId, linkId, contextMenu);
                }

            } else if (xmlTagName.equals("resource_humidity")) {
                // These specific tags are tested before the generic resource_ and airlink_ prefix
                // branches; moving those branches earlier would send these tags into them instead.
                String tooltip = buildTooltip(note, null, null, null);
                String resourceType = ResourceCatalog.toResourceType(xmlTagName);
                ResourceElement resourceElement = ResourceRegistry.getInstance().getOrCreate(
                        resourceId, resourceType);
                applyResourceAttributes(resourceElement, currentElement);
                ResourceLabels.putLabel(resourceId, ResourceLabels.createLabel(pathBuffer.toString(),
                        null, resourceType));
                treeNode = new HumidityNode(treeModel, resourceElement, text, tooltip, icon,
                        logMarkedIcon, owner);

            } else if ("resource_humidity_level".equals(xmlTagName)) {
                String tooltip = buildTooltip(note, null, null, null);
                String resourceType = ResourceCatalog.toResourceType(xmlTagName);
                ResourceElement resourceElement = ResourceRegistry.getInstance().getOrCreate(
                        resourceId, resourceType);
                applyResourceAttributes(resourceElement, currentElement);
                ResourceLabels.putLabel(resourceId, ResourceLabels.createLabel(pathBuffer.toString(),
                        null, resourceType));
                // Uses the same node class and the same 0.1 argument as resource_temperature.
                treeNode = new DoubleValueNode(treeModel, resourceElement, 0.1, text, tooltip,
                        icon, logMarkedIcon, owner);

            } else if (xmlTagName.equals("airlink_shutter_lock")) {

                String valueTooltip = buildTooltip(note, null, null, null);

                String resourceType = ResourceCatalog.toResourceType(xmlTagName);
                ResourceElement resourceElement = ResourceRegistry.getInstance().getOrCreate(
                        resourceId, resourceType);
                applyResourceAttributes(resourceElement, currentElement);

                // This overrides the highlight set by applyResourceAttributes: "read" or a missing
                // accessibility attribute gives highlighted, while "write" and "read-write" give
                // not highlighted.
                String accessibility = currentElement.getAttribute("accessibility");
                resourceElement.setHighlighted(!("write".equals(accessibility)
                        || "read-write".equals(accessibility)));

                ResourceLabels.putLabel(resourceId, ResourceLabels.createLabel(pathBuffer.toString(),
                        null, resourceType));

                treeNode = new TextKeyValueNode(treeModel, resourceElement, text, valueTooltip,
                        icon, logMarkedIcon, owner);

            } else if (xmlTagName.equals("shutter_setting_travel_time_down")
                    || xmlTagName.equals("shutter_setting_travel_time_up")) {
                // Both travel-time settings share one branch and are shown as integer interval
                // nodes.
                String valueTooltip = buildTooltip(note, null, null, null);

                String resourceType = ResourceCatalog.toResourceType(xmlTagName);
                ResourceElement resourceElement = ResourceRegistry.getInstance().getOrCreate(
                        resourceId, resourceType);
                applyResourceAttributes(resourceElement, currentElement);

                ResourceLabels.putLabel(resourceId, ResourceLabels.createLabel(pathBuffer.toString(),
                        null, resourceType));

                treeNode = new IntegerIntervalNode(treeModel, resourceElement, text, valueTooltip,
                        icon, logMarkedIcon, owner);

            } else if ("resource_light".equals(xmlTagName)) {

                // Light is handled apart from the generic resource_ branch so that it gets an
                // integer interval node.
                String valueTooltip = buildTooltip(note, null, null, null);

                String resourceType = ResourceCatalog.toResourceType(xmlTagName);
                ResourceElement resourceElement = ResourceRegistry.getInstance().getOrCreate(
                        resourceId, resourceType);
                applyResourceAttributes(resourceElement, currentElement);

                ResourceLabels.putLabel(resourceId, ResourceLabels.createLabel(pathBuffer.toString(),
                        null, resourceType));

                treeNode = new IntegerIntervalNode(treeModel, resourceElement, text, valueTooltip,
                        icon, logMarkedIcon, owner);

            } else if (xmlTagName.equals("light_indication")) {

                // light_indication has no resource_ prefix and so needs its own branch.
                String tooltip = buildTooltip(note, null, null, null);

                String resourceType = ResourceCatalog.toResourceType(xmlTagName);
                ResourceElement resourceElement = ResourceRegistry.getInstance().getOrCreate(
                        resourceId, resourceType);

                applyResourceAttributes(resourceElement, currentElement);

                ResourceLabels.putLabel(resourceId, ResourceLabels.createLabel(pathBuffer.toString(),
                        null, resourceType));

                treeNode = new TextKeyValueNode(treeModel, resourceElement, text, tooltip, icon,
                        logMarkedIcon, owner);

            } else if ("resource_temperature".equals(xmlTagName)) {

                String valueTooltip = buildTooltip(note, null, null, null);

                String resourceType = ResourceCatalog.toResourceType(xmlTagName);
                ResourceElement resourceElement = ResourceRegistry.getInstance().getOrCreate(
                        resourceId, resourceType);

                applyResourceAttributes(resourceElement, currentElement);

                ResourceLabels.putLabel(resourceId, ResourceLabels.createLabel(pathBuffer.toString(),
                        null, resourceType));

                // Shares the node class and the 0.1 argument with the humidity level above.
                treeNode = new DoubleValueNode(treeModel, resourceElement, 0.1, text, valueTooltip,
                        icon, logMarkedIcon, owner);

            } else if (xmlTagName.startsWith("resource_") ||
                    "modem_input".equals(xmlTagName) ||
                    "modem_output".equals(xmlTagName) ||
                    xmlTagName.startsWith("dimmer_setting_") ||
                    xmlTagName.startsWith("modem_alarm_") ||
                    "dataline_output".equals(xmlTagName) ||
                    "dataline_input".equals(xmlTagName)) {
                // Registration and labelling run before the inner chain, so a tag that matches no
                // inner case still gets a ResourceElement and a label, but no tree node.
                String tooltip = buildTooltip(note, null, null, null);
                String resourceType = ResourceCatalog.toResourceType(xmlTagName);
                ResourceElement resourceElement = ResourceRegistry.getInstance().getOrCreate(
                        resourceId, resourceType);
                applyResourceAttributes(resourceElement, currentElement);

                ResourceLabels.putLabel(resourceId, ResourceLabels.createLabel(pathBuffer.toString(),
                        null, resourceType));

                if (xmlTagName.equals("dataline_input")) {
                    // For dataline resources the tooltip adds the mapped address or the "unmapped"
                    // text to the note.
                    String valueTooltip = datalineTooltip(note, currentElement, true);
                    treeNode = new TextKeyValueNode(treeModel, resourceElement, text, valueTooltip,
                            icon, logMarkedIcon, owner);

                } else if (xmlTagName.equals("dataline_output")) {
                    String labelTooltip = datalineTooltip(note, currentElement, false);
                    treeNode = new TextKeyLabelNode(treeModel, resourceElement, text, labelTooltip,
                            icon, logMarkedIcon, owner);

                } else if (xmlTagName.equals("modem_output")) {
                    treeNode = new TextKeyNode(treeModel, resourceElement, text, tooltip, icon,
                            logMarkedIcon, owner);

                } else if (xmlTagName.equals("resource_input")) {
                    treeNode = new TextKeyTreeNode(treeModel, resourceElement, text, tooltip, icon,
                            logMarkedIcon, owner);

                } else if (xmlTagName.equals("modem_input")) {
                    treeNode = new TextKeyTreeNode(treeModel, resourceElement, text, tooltip, icon,
                            logMarkedIcon, owner);

                } else if (xmlTagName.equals("dimmer_setting_minimum_value")) {
                    treeNode = new IntegerIntervalNode(treeModel, resourceElement, text, tooltip,
                            icon, logMarkedIcon, owner);

                } else if (xmlTagName.equals("dimmer_setting_maximum_value")) {
                    treeNode = new IntegerIntervalNode(treeModel, resourceElement, text, tooltip,
                            icon, logMarkedIcon, owner);

                } else if (xmlTagName.equals("dimmer_setting_fade_rate_up")) {
                    treeNode = new IntegerIntervalNode(treeModel, resourceElement, text, tooltip,
                            icon, logMarkedIcon, owner);

                } else if (xmlTagName.equals("dimmer_setting_fade_rate_down")) {
                    treeNode = new IntegerIntervalNode(treeModel, resourceElement, text, tooltip,
                            icon, logMarkedIcon, owner);

                } else if (xmlTagName.equals("dimmer_setting_dimming_rate")) {
                    treeNode = new IntegerIntervalNode(treeModel, resourceElement, text, tooltip,
                            icon, logMarkedIcon, owner);

                } else if (xmlTagName.equals("dimmer_setting_load_mode")) {

                    // Load mode uses the same node class as resource_enum but with different
                    // flags.
                    treeNode = new EnumValueNode(treeModel, resourceElement, true, false, text,
                            tooltip, icon, logMarkedIcon, owner);

                } else if (xmlTagName.equals("modem_alarm_output")) {
                    treeNode = new TextKeyTreeNode(treeModel, resourceElement, text, tooltip, icon,
                            logMarkedIcon, owner);

                    // Alarm status is shown disabled
                } else if (xmlTagName.equalsIgnoreCase("modem_alarm_status")) {
                    // Set after applyResourceAttributes, so the alarm status stays disabled
                    // whatever its backup attribute says.
                    resourceElement.setEnabled(false);
                    treeNode = new TextKeyTreeNode(treeModel, resourceElement, text, tooltip, icon,
                            logMarkedIcon, owner);

                } else if (xmlTagName.equals("modem_alarm_cancel")) {
                    treeNode = new TextKeyTreeNode(treeModel, resourceElement, text, tooltip, icon,
                            logMarkedIcon, owner);

                } else if (xmlTagName.equals("resource_output")) {
                    treeNode = new TextKeyNode(treeModel, resourceElement, text, tooltip, icon,
                            logMarkedIcon, owner);

                } else if (xmlTagName.equals("resource_timer")) {
                    treeNode = new TimerValueNode(treeModel, resourceElement, text, tooltip, icon,
                            logMarkedIcon, owner);

                } else if (xmlTagName.equals("resource_time")) {
                    treeNode = new OptionalStringNode(treeModel, resourceElement, text, tooltip,
                            icon, logMarkedIcon, owner);

                } else if (xmlTagName.equals("resource_date")) {
                    treeNode = new PlainValueNode(treeModel, resourceElement, text, tooltip, icon,
                            logMarkedIcon, owner);

                } else if (xmlTagName.equals("resource_weekday")) {
                    treeNode = new TextValueNode(treeModel, resourceElement, text, tooltip, icon,
                            logMarkedIcon, owner);

                } else if (xmlTagName.equals("resource_flag")) {
                    treeNode = new LocalizedValueNode(treeModel, resourceElement, text, tooltip, icon,
                            logMarkedIcon, owner);

                } else if (xmlTagName.equals("resource_timertime")) {
                    treeNode = new TextValueNode2(treeModel, resourceElement, text, tooltip, icon,
                            logMarkedIcon, owner);

                } else if (xmlTagName.equals("resource_enum")) {
                    treeNode = new EnumValueNode(treeModel, resourceElement, true, true, text,
                            tooltip, icon, logMarkedIcon, owner);

                } else if (xmlTagName.equals("resource_counter")) {
                    treeNode = new IntegerValueNode(treeModel, resourceElement, text, tooltip, icon,
                            logMarkedIcon, owner);

                } else if (xmlTagName.equals("resource_integer")) {
                    treeNode = new IntegerIntervalNode(treeModel, resourceElement, text, tooltip,
                            icon, logMarkedIcon, owner);

                } else if (xmlTagName.equals("resource_scene")) {
                    // Scene resources get a plain label node, with no log-marked icon and no owner
                    // store.
                    treeNode = new LabelNode(treeModel, resourceElement, text, tooltip, icon);

                } else if (xmlTagName.equals("resource_light_level")) {
                    treeNode = new PercentageValueNode(treeModel, resourceElement, text, tooltip,
                            icon, logMarkedIcon, owner);

                }

            } else if (xmlTagName.startsWith("airlink_")) {
                // airlink_shutter_lock is handled earlier, so only the other airlink tags arrive
                // here, and unknown ones produce no node.
                String valueTooltip = buildTooltip(note, null, null, null);

                String resourceType = ResourceCatalog.toResourceType(xmlTagName);
                ResourceElement resourceElement = ResourceRegistry.getInstance().getOrCreate(
                        resourceId, resourceType);
                applyResourceAttributes(resourceElement, currentElement);

                ResourceLabels.putLabel(resourceId, ResourceLabels.createLabel(pathBuffer.toString(),
                        null, resourceType));

                if (xmlTagName.equals("airlink_input")) {
                    treeNode = new TextKeyValueNode(treeModel, resourceElement, text, valueTooltip,
                            icon, logMarkedIcon, owner);
                } else if (xmlTagName.equals("airlink_dimmer_increase")) {
                    treeNode = new TextKeyTreeNode(treeModel, resourceElement, text, valueTooltip,
                            icon, logMarkedIcon, owner);
                } else if (xmlTagName.equals("airlink_dimmer_decrease")) {
                    treeNode = new TextKeyTreeNode(treeModel, resourceElement, text, valueTooltip,
                            icon, logMarkedIcon, owner);
                } else if (xmlTagName.equals("airlink_dimmer_touch")) {
                    treeNode = new TextKeyTreeNode(treeModel, resourceElement, text, valueTooltip,
                            icon, logMarkedIcon, owner);
                } else if (xmlTagName.equals("airlink_output")) {
                    treeNode = new TextKeyLabelNode(treeModel, resourceElement, text, valueTooltip,
                            icon, logMarkedIcon, owner);
                } else if (xmlTagName.equals("airlink_relay")) {
                    treeNode = new TextKeyNode(treeModel, resourceElement, text, valueTooltip, icon,
                            logMarkedIcon, owner);
                } else if (xmlTagName.equals("airlink_dimming")) {
                    // Dimming is shown disabled
                    resourceElement.setEnabled(false);
                    // Set disabled before the node is built, just as for the modem alarm status.
                    treeNode = new PercentageValueNode(treeModel, resourceElement, text, valueTooltip,
                            icon, logMarkedIcon, owner);
                }

            } else if (xmlTagName.equals("modem_accesscode") ||
                    xmlTagName.equals("modem_idcode") ||
                    xmlTagName.equals("modem_dialpause") ||
                    xmlTagName.equals("modem_dialdelay") ||
                    xmlTagName.equals("modem_numberofrings") ||
                    xmlTagName.equals("sms_modem_pincode")) {
                // Modem settings get an empty tooltip; the note is not shown for them.
                String resourceType = ResourceCatalog.toResourceType(xmlTagName);
                ResourceElement resourceElement = ResourceRegistry.getInstance().getOrCreate(
                        resourceId, resourceType);
                applyResourceAttributes(resourceElement, currentElement);

                treeNode = new IntegerIntervalNode(treeModel, resourceElement, text, "", icon,
                        logMarkedIcon, owner);

                ResourceLabels.putLabel(resourceId, ResourceLabels.createLabel(pathBuffer.toString(),
                        null, resourceType));

            } else if (xmlTagName.equals("modem_phonenumber")) {
                // The address is appended to the display text, so "Phone" with address 2 is shown
                // as "Phone 2".
                int address = ProjectFile.getIntValue(currentElement, "address");
                String resourceType = ResourceCatalog.toResourceType(xmlTagName);
                ResourceElement resourceElement = ResourceRegistry.getInstance().getOrCreate(
                        resourceId, resourceType);
                applyResourceAttributes(resourceElement, currentElement);

                treeNode = new StringValueNode2(treeModel, resourceElement, new StringBuffer().
                        append(text).append(" ").append(address).toString(), "", icon,
                        logMarkedIcon, owner);

                ResourceLabels.putLabel(resourceId, ResourceLabels.createLabel(pathBuffer.toString(),
                        null, resourceType));

            } else if (xmlTagName.equals("sms_modem_phonenumber")) {

                // This branch reads the address with getNumericValue where the one above uses
                // getIntValue, and it builds a StringValueNode rather than a StringValueNode2.
                int address = ProjectFile.getNumericValue(currentElement, "address");
                String resourceType = ResourceCatalog.toResourceType(xmlTagName);
                ResourceElement resourceElement = ResourceRegistry.getInstance().getOrCreate(
                        resourceId, resourceType);
                applyResourceAttributes(resourceElement, currentElement);

                treeNode = new StringValueNode(treeModel, resourceElement, new StringBuffer().append(
                        text).append(" ").append(address).toString(), "", icon, logMarkedIcon, owner);

                ResourceLabels.putLabel(resourceId, ResourceLabels.createLabel(pathBuffer.toString(),
                        null, resourceType));

            } else if (xmlTagName.startsWith("scenes")) {

                // The resource ID of scenes is taken from the parent element
                resourceId = new ResourceId(ProjectFile.getIntValue(parentElement, "id"));
                // The prefix test matches "scenes" and any longer tag. Because nodeMap is keyed by
                // the parent's id here, the scenes node replaces the parent's entry in that map.
                String resourceType = ResourceCatalog.toResourceType(xmlTagName);
                ResourceElement resourceElement = ResourceRegistry.getInstance().getOrCreate(
                        resourceId, resourceType);
                applyResourceAttributes(resourceElement, currentElement);

                treeNode = new LabelNode(treeModel, resourceElement, text, note, icon);

                // NOTE: Ignore node that is only a container for specific node.
            } else if (xmlTagName.equals("ihc_controller")) {
                // Ignore node, add its children to the parent
                addNodes(treeWalker, parent, pathBuffer.toString(), form, fullTree);
                // The controller's children are attached to the current parent, so the controller
                // level is flattened, though its text stays in their path; the inner call restores
                // the walker, so the sibling loop continues correctly.
                continue;
            } else {

                // Get note text of this group
                String node_text = ProjectFile.getElementText(currentElement, "note");

                // Show progress message in the form
                if (xmlTagName.equals("group")) {
                    // Progress text is updated only for group-like containers, which keeps the
                    // number of form updates low on large projects.
                    form.setFormattedMessage("text.tree.creating_ihcprojectnode", new String[] {
                            text
                    });
                } else if (xmlTagName.equals("resource_scene")) {
                    form.setFormattedMessage("text.tree.creating_ihcprojectnode", new String[] {
                        text
                    });
                } else if (xmlTagName.equals("scenes")) {
                    form.setFormattedMessage("text.tree.creating_ihcprojectnode", new String[] {
                            text
                    });
                }

                String tooltip = buildTooltip(note, null, null, null);
                // Only these product and function block containers are created with collapse
                // allowed.
                boolean allowCollapse = xmlTagName.equals("product_rs485_modem")
                        || xmlTagName.equals("product_dataline")
                        || xmlTagName.equals("product_airlink")
                        || xmlTagName.equals("functionblock")
                        || xmlTagName.equals("product_rs485_gsm_modem");
                // Any other tag becomes an expandable container that carries its note text and
                // resource id.
                treeNode = new ExpandableNode(text, tooltip, icon, node_text, resourceId, allowCollapse);
            }
            // Elements without a node are not recursed into, so their whole subtree is left out.
            if (treeNode != null) {
                // Mark groups
                if (xmlTagName.equals("groups") || xmlTagName.equals("group")) {
                    // Group containers are marked so that they can be told apart from other
                    // containers.
                    treeNode.setMarked(true);
                }
                // Registered before the recursion, so the child nodes are added after their
                // parent's map entry.
                nodeMap.put(resourceId, treeNode);
                // Add the current rootNode to the parent node
                parent.add(treeNode);
                // Do the whole algorithm recursivly
                addNodes(treeWalker, treeNode, pathBuffer.toString(), form, fullTree);
            }
        }
        // Restore the walker position
        treeWalker.setCurrentNode(cachedNode);
    }

    /**
     * Helper method that will apply the backup and accessibility attributes of a resource element.
     */
    private void applyResourceAttributes(ResourceElement resourceElement, Element element) {
        // DOM getAttribute returns an empty string for a missing attribute, so a missing backup
        // counts as blank.
        String backup = element.getAttribute("backup");
        // Only an explicit backup value other than "yes" leaves the element's enabled state
        // untouched; this method never enables an element.
        if (backup == null || backup.trim().length() == 0 || backup.equalsIgnoreCase("yes")) {
            resourceElement.setEnabled(false);
        }
        // Highlighted only for exactly "read"; an absent attribute, "write" and "read-write" all
        // clear the highlight.
        resourceElement.setHighlighted("read".equals(element.getAttribute("accessibility")));
    }

    /**
     * Tooltip for dataline resources (input and output)
     */
    private String datalineTooltip(String toolTip, Element currentElement, boolean input) {
        // Values above zero count as mapped; zero or a negative value gives the unmapped text.
        int addressDataline = ProjectFile.getIntValue(currentElement, "address_dataline");
        String datalineText;
        if (addressDataline > 0) {
            // The formatter is chosen by direction, so input and output addresses can be shown
            // differently.
            String lineNumberString = input
                    ? DatalineAddressFormatter.inputAddressText(addressDataline)
                    : DatalineAddressFormatter.outputAddressText(addressDataline);
            datalineText = Messages.getInstance().getText(
                    "text.project_tree.dataline_resource.mapped.tooltip_text",
                    new String[] {
                        lineNumberString
                    });
        } else {
            datalineText = Messages.getInstance().getText(
                    "text.project_tree.dataline_resource.unmapped.tooltip_text");
        }
        // The note comes first and the dataline text follows after a break; with no note, the
        // tooltip holds only the dataline text.
        return buildTooltip(toolTip, datalineText, null, null);
    }
}
