package com.welvibex.utcsclient.project;

import com.welvibex.files.FileException;
import com.welvibex.utcs.webservice.WSDate;
import com.welvibex.utcs.webservice.WSProjectInfo;
import com.welvibex.utcsclient.xml.NodeNameFilter;
import com.welvibex.utcsclient.xml.XmlUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.traversal.DocumentTraversal;
import org.w3c.dom.traversal.NodeFilter;
import org.w3c.dom.traversal.TreeWalker;

/**
 * The controller project file: XML whose element names give the node types of the project
 * trees. The root element carries the project info as the attributes major_revision,
 * minor_revision, installer and lastmodified ("yyyy-MM-dd HH:mm:ss"); its first child element is
 * the top node of the trees.
 */
public class Project {
    /** Element names shown in the functions tree; every other element is left out with its subtree. */
    private static final String[] FUNCTION_ELEMENTS = { "groups", "group", "functionblock", "scenes",
        "resource_input", "resource_output", "resource_integer", "resource_floating_point", "resource_temperature",
        "resource_humidity", "resource_humidity_level", "resource_light", "resource_light_level", "resource_counter",
        "resource_enum", "resource_flag", "resource_holiday", "resource_date", "resource_time", "resource_timer",
        "resource_timertime", "resource_weekday", "resource_scene", "W", "kWh", "light_indication",
        "link_to_resource", "link_from_resource", "scene_link", "scene_dimmer", "scene_relay", "scene_shutter" };

    private final Document document;
    private final WSProjectInfo info;

    /**
     * Parses a project file.
     *
     * @param data the file as stored on the controller
     * @param compressed true when data is GZIP-compressed, false for plain XML
     * @throws FileException if the data is not a readable project file
     */
    public Project(byte[] data, boolean compressed) throws FileException {
        // Caught before parsing so an empty download reports a missing project instead of a parse
        // error.
        if (data == null || data.length == 0) {
            throw new FileException("text.project.no_project_on_server");
        }
        try {
            InputStream in = new ByteArrayInputStream(data);
            // A wrong flag makes the GZIP header check throw an IOException, which becomes the
            // FileException below.
            if (compressed) {
                in = new GZIPInputStream(in);
            }
            document = XmlUtil.parseStream(in);
        } catch (IOException e) {
            throw new FileException("text.errorreadingfile", new String[] { "ihcproject" }, e);
        }
        // Read right after parsing, so a bad revision or lastmodified value fails the whole
        // constructor.
        info = readInfo(document.getDocumentElement());
    }

    private static WSProjectInfo readInfo(Element root) throws FileException {
        final WSProjectInfo result = new WSProjectInfo();
        try {
            // An absent or blank revision reads as 0; only text that is not a number throws.
            result.projectMajorRevision = getIntAttribute(root, "major_revision");
            result.projectMinorRevision = getIntAttribute(root, "minor_revision");
        } catch (NumberFormatException e) {
            throw new FileException("text.errorreadingfile", new String[] { "ihcproject" }, e);
        }
        result.installerName = getStringAttribute(root, "installer");
        result.lastmodified = parseDate(getStringAttribute(root, "lastmodified"));
        return result;
    }

    private static WSDate parseDate(String text) throws FileException {
        // A missing lastmodified attribute yields a null date rather than an error.
        if (text == null) {
            return null;
        }
        // Runs of dashes, colons, spaces or a T all count as one separator, so "yyyy-MM-dd
        // HH:mm:ss" and "yyyy-MM-ddTHH:mm:ss" both give six parts.
        final String[] parts = text.trim().split("[-: T]+");
        if (parts.length != 6) {
            throw new FileException("text.errorreadingfile", new String[] { "lastmodified=" + text });
        }
        final WSDate date = new WSDate();
        try {
            date.setYear(Integer.parseInt(parts[0]));
            // The text's month is already one-based.
            date.setMonthWithJanuaryAsOne(Integer.parseInt(parts[1]));
            date.setDay(Integer.parseInt(parts[2]));
            date.setHours(Integer.parseInt(parts[3]));
            date.setMinutes(Integer.parseInt(parts[4]));
            date.setSeconds(Integer.parseInt(parts[5]));
        } catch (NumberFormatException e) {
            throw new FileException("text.errorreadingfile", new String[] { "lastmodified=" + text }, e);
        }
        return date;
    }

    public WSProjectInfo getProjectInfo() {
        return info;
    }

    /** Same as {@link #getProjectInfo()}, for the scene project's template. */
    public WSProjectInfo readProjectInfo() {
        return info;
    }

    /** Walker over every element below the root element (installation view). */
    public TreeWalker getFullTreeWalker() {
        // Only element nodes are visited; text and comments between them are passed over.
        return ((DocumentTraversal) document).createTreeWalker(document.getDocumentElement(),
            NodeFilter.SHOW_ELEMENT, null, false);
    }

    /** Walker over the groups, function blocks and their resources (functions view). */
    public TreeWalker getFilteredTreeWalker() {
        // A fresh filter is built on each call.
        final NodeNameFilter filter = new NodeNameFilter();
        for (int i = 0; i < FUNCTION_ELEMENTS.length; i++) {
            filter.addName(FUNCTION_ELEMENTS[i]);
        }
        return ((DocumentTraversal) document).createTreeWalker(document.getDocumentElement(),
            NodeFilter.SHOW_ELEMENT, filter, false);
    }

    public TreeWalker getEditWalker() {
        return getFullTreeWalker();
    }

    public TreeWalker getViewWalker() {
        return getFilteredTreeWalker();
    }

    /**
     * @return the attribute's text, or null when it is absent or empty
     */
    public static String getStringAttribute(Element e, String name) {
        final String value = e.getAttribute(name);
        // Absent and empty attributes both become null, so callers make a single test.
        return value == null || value.length() == 0 ? null : value;
    }

    /**
     * @return the attribute as a number ({@link #parseNumber}), 0 when it is absent or blank
     * @throws NumberFormatException when the attribute is not a number
     */
    public static int getIntAttribute(Element e, String name) {
        final String value = getStringAttribute(e, name);
        return value == null || value.trim().length() == 0 ? 0 : parseNumber(value);
    }

    public static int parseIntAttribute(Element e, String name) {
        return getIntAttribute(e, name);
    }

    /**
     * @return the attribute as a number, 0 when it is absent or not a number
     */
    public static int getIntValue(Element e, String name) {
        try {
            return getIntAttribute(e, name);
        } catch (NumberFormatException ex) {
            // Unlike getIntAttribute, malformed text gives 0 here instead of throwing.
            return 0;
        }
    }

    /**
     * Parses a decimal number, or a hexadecimal one when the text holds an 'x': the digits after
     * the first 'x' ("0x1F" and "_0x1F" give 31).
     */
    public static int parseNumber(String text) {
        final String s = text.trim();
        // Only a lowercase x marks hex; "0X1F" has none and fails the decimal parse with
        // NumberFormatException.
        final int x = s.indexOf('x');
        if (x >= 0) {
            // Parsed as a long and then narrowed, so "0xFFFFFFFF" gives 4294967295 and then -1;
            // more than sixteen hex digits throws.
            return (int) Long.parseLong(s.substring(x + 1), 16);
        }
        // Decimal text outside the int range throws NumberFormatException.
        return Integer.parseInt(s);
    }
}
