/*
 * Reads and writes scene projects stored as ZIP archives whose project.icw entry holds an XML
 * description of scenes, image sets, notifications and email or SMS controls, and moves such
 * archives to and from a server in segments. loadProject opens the archive and checks the format
 * version, then builds a Project, handing scenes to readScene, notifications to readNotification
 * and controls to readEmailControl or readSmsControl. saveProject mirrors this by building a DOM
 * with the matching create and write helpers, storing non-preset images and an optional template
 * file in the archive and writing project.icw last. Reader and writer share the tag and attribute
 * constants below, so changing one constant changes both sides of the format. importProject,
 * downloadSceneProject and uploadSceneProject move data between byte arrays, temporary files and
 * the server's segment calls.
 */
package com.welvibex.utcsclient.model;

import com.welvibex.files.FileException;
import com.welvibex.files.ValueParser;
import com.welvibex.controller.FileData;
import com.welvibex.controller.control.AuthorizationFactory;
import com.welvibex.controller.control.ControlEvent;
import com.welvibex.controller.control.ControlType;
import com.welvibex.controller.control.DirectControlAuthorization;
import com.welvibex.controller.control.EmailAuthorization;
import com.welvibex.controller.control.EmailControlAction;
import com.welvibex.controller.control.SenderBasedAuthorization;
import com.welvibex.controller.control.ThreeWayAuthorization;
import com.welvibex.format.ResourceId;
import com.welvibex.format.TimeFormatter;
import com.welvibex.format.ValueFormatter;
import com.welvibex.notification.model.NotificationEvent;
import com.welvibex.notification.model.NotificationRecord;
import com.welvibex.notification.model.NotificationType;
import com.welvibex.project.io.ProjectInfoReader;
import com.welvibex.utcs.webservice.ModuleService;
import com.welvibex.utcs.webservice.WSDate;
import com.welvibex.utcs.webservice.WSFile;
import com.welvibex.utcs.webservice.WSNotificationMessage;
import com.welvibex.utcs.webservice.WSSceneProjectInfo;
import com.welvibex.utcsclient.ui.ResourceManager;
import com.welvibex.utcsclient.xml.XmlUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Set;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Every method is static, so the class is used only through its static entry points; loadProjects,
 * readProjectInfo, firstNonEmpty and parseIntOrDefault are not defined here and come from
 * ProjectInfoReader.
 */
public final class SceneProjectSerializer extends ProjectInfoReader {

	
	/**
	 * The "yes"/"no" pair encodes booleans in the MCE scene layout and in the invert state of
	 * binary elements; for example invertstate="yes" makes a styled item italic on load.
	 */
	private static final String VALUE_NO = "no";
	private static final String VALUE_YES = "yes";
	private static final String ATTR_INVERT_STATE = "invertstate";
	private static final String ATTR_RID = "rid";
	private static final String ATTR_ID = "id";
	private static final String TAG_SCENE_ELEMENTS = "sceneelements";
	private static final String TAG_DESCRIPTION = "description";
	private static final String VALUE_TIMERVALUE = "timervalue";
	private static final String ATTR_TYPE = "type";
	private static final String ATTR_FORMATTER = "formatter";
	private static final String ATTR_FORMAT_STRING = "formatstring";
	/**
	 * TYPE_ATTRIBUTE and the three TYPE_ values form the scene type attribute: "pc" maps to
	 * Scene.STANDARD, "web" to Scene.PANEL and "mce" to Scene.POPUP, and readScene treats any
	 * other or missing value as STANDARD.
	 */
	public  static final String TYPE_ATTRIBUTE = "type";
	public  static final String TYPE_PC = "pc";
	public  static final String TYPE_WEB = "web";
	public  static final String TYPE_MCE = "mce";
	/**
	 * Highest format version accepted on load; saveProject always stamps files with it and
	 * loadProject assumes it when the version attribute is blank, so with the value 2 a file
	 * marked version 3 is rejected by checkVersion.
	 */
	private static final int MAX_VERSION = 2;
	private static final String ATTR_VERSION = "version";
	private static final String TAG_RESOURCE_ELEMENT = "resource_element";
	/**
	 * Values of the element type attribute in MCE scenes: "display" maps to ImageItem, while
	 * "text" and "icon" both map to StyledTextItem; on write a styled item gets text when its hint
	 * equals "text" and icon otherwise.
	 */
	private static final String VALUE_DISPLAY = "display";
	private static final String VALUE_TEXT = "text";
	private static final String VALUE_ICON = "icon";
	private static final String ATTR_ELEMENT_TYPE = "type";
	/**
	 * VALUE_TRUE and VALUE_FALSE also serve as attribute names on the text element of binary
	 * elements, holding font face and font size respectively; VALUE_FALSE is also the alarm value
	 * written for display items.
	 */
	private static final String VALUE_TRUE = "true";
	private static final String VALUE_FALSE = "false";
	private static final String ATTR_ALARM_ELEMENT = "alarm_element";
	private static final String TAG_IMAGEREF = "imageref";
	private static final String TAG_STATUS = "status";
	private static final String TAG_SUBELEMENTS = "subelements";
	private static final String TAG_SUBELEMENT = "subelement";
	private static final String ATTR_DIRECT = "direct";
	private static final String ATTR_NAME = "name";
	/**
	 * input_method holds the action trigger in MCE scenes; menu items in the generic layout store
	 * the same values under the attribute named by ATTR_ELEMENT_TYPE instead.
	 */
	private static final String ATTR_INPUT_METHOD = "input_method";
	private static final String TAG_STATUS_TEXT = "status_text";
	/**
	 * Used as attribute names on status_text, where "active" carries the font face and "inactive"
	 * the font size of a styled MCE item.
	 */
	private static final String VALUE_ACTIVE = "active";
	private static final String VALUE_INACTIVE = "inactive";
	
	/**
	 * Trigger encoding shared by all action readers and writers: follow maps to MouseAction.PRESS,
	 * readonly to HOVER, and setting or any other value to RELEASE, so a RELEASE action saves as
	 * setting and loads back as RELEASE.
	 */
	private static final String VALUE_FOLLOW = "follow";
	private static final String VALUE_SETTING = "setting";
	private static final String ATTR_TYPE_OF_ELEMENT = "type";
	private static final String VALUE_READONLY = "readonly";
	
	private static boolean verbose = false;

	/**
	 * Delegates to the inherited loadProjects with its boolean argument set to false, passing the
	 * errors vector through unchanged.
	 */
	public static WSSceneProjectInfo[] listSceneProjects(File folder, Vector errors) {
		return loadProjects(folder, errors, false);
	}

	
	/**
	 * Delegates to the inherited readProjectInfo with its boolean argument set to false; any
	 * FileException it raises propagates to the caller.
	 */
	public static WSSceneProjectInfo readSceneProjectInfo(File file) throws FileException {
		return readProjectInfo(file, false);
	}
	
	/** 
	 * Load a project from a serialised byte-array.
	 */
	public static Project importProject(String serverName, byte[] data, ProjectListener listener) throws FileException {
		// The server name becomes a file name such as "pMy-Server.icz" inside the temporary
		// directory; two server names that differ only in replaced characters map to the same
		// temporary file.
		String filename = toSafeFileName(serverName);
		
		File file = null;
		FileOutputStream out = null;
		try {
			// Get a temporary file to store the project in
			file = new File(getTempDirectory(), filename);
			out = new FileOutputStream(file);
			
			// Write the data to the file.
			out.write(data);
			// The stream is closed and nulled before loading, so all data is on disk when
			// loadProject reads it and the finally block does not close it a second time.
			out.close();
			out = null;
			
			// Load the project from disk
			Project project = loadProject(file, listener);
			
			// Disconnect the new project from the temporary file
			project.setFile(null);
			
			return project;
		}
		catch (IOException ex) {
			// Failures while writing or closing the temporary file yield null rather than an
			// exception, while a FileException from loadProject still propagates; in both cases
			// the finally block runs.
			return null;
		} finally {	
			if (out != null) {
				try { out.close(); } catch (IOException ex) { /* ignore */ }
			}
			
			// The temporary file is deleted on every path, success included, which is why the
			// project's file reference is cleared before returning; otherwise it would point at a
			// deleted file.
			if (file != null) {
				file.delete();
			}
		}				
	}
	
	
	/** Loads a project from a project-file */
	public static Project loadProject(File file, ProjectListener listener) throws FileException {
		// The listener first receives the file name, then the archive is opened and project.icw,
		// image sets, scenes, notifications and controls are read in that fixed order; any step
		// may throw FileException, which aborts the whole load.
		ZipFile zip = null;
		try {
			if (listener != null) {
				listener.onImageAdded(file.getName());
			}
			
			// Open a zip-file
			zip = new ZipFile(file);
			
			// Read the project associated with the file
			ZipEntry entry = zip.getEntry("project.icw");
			// An archive without a project.icw entry is not an error here: the method returns null
			// and callers must check for it.
			if (entry == null) {
				return null;
			}
			
			InputStream in = zip.getInputStream(entry);
			Document doc = XmlUtil.parseStream(in);
			// The XML is fully parsed into a DOM before the entry stream is closed, so all later
			// lookups work on the in-memory document.
			in.close();
			
			// Read project information from document
			Element top = doc.getDocumentElement();
			
			// Read the version of this project
			String versionString = top.getAttribute(ATTR_VERSION);
			// DOM getAttribute returns an empty string for a missing attribute, so the blank check
			// covers files written without a version; they are read as version MAX_VERSION.
			if (versionString == null || versionString.trim().length() == 0) {
				// Assume latest version
				versionString = Integer.toString(MAX_VERSION);
			}
			
			// Check that this version is handled by the project-serializer
			checkVersion(versionString);
			
			// Read creation and modification dates
			Node createdElem   = XmlUtil.findFirstNode(top, "created");
			Node lastModifiedE = XmlUtil.findFirstNode(top, "lastmodified");
			
			WSDate created      = XmlUtil.getDate((Element)createdElem);
			WSDate lastModified = XmlUtil.getDate((Element)lastModifiedE);
			
			// The project name comes from the root name attribute and the creation date from the
			// created element; the source file is attached so the project refers to the archive it
			// came from.
			Project project = new Project(top.getAttribute("name"), created);
			project.setFile(file);
			project.setDate(lastModified);
			
			// Read the description of the project
			project.setDescription(XmlUtil.getFirstText(top, "description"));

			// Read associated IHC project (optional)
			String ihcProject = XmlUtil.getFirstText(top, "ihcproject");
			// The template is optional at two levels: a missing ihcproject element, or one naming
			// an entry that is absent from the archive, both leave the template unset without
			// error.
			if (ihcProject != null) {
				ZipEntry ihcProjectEntry = zip.getEntry(ihcProject);
				if (ihcProjectEntry != null) {
					byte[] ihcData = readEntryData(zip, ihcProjectEntry);
					
					project.setTemplate(new FileData(ihcData, ihcProject));
				}
			}
			
			// Read all images currently stored in the project
			Element imagesElem = (Element)XmlUtil.findFirstNode(top, "images");
			// getElementsByTagName searches all descendants, so image elements nested deeper than
			// directly under images are read as well.
			NodeList imageList = imagesElem.getElementsByTagName("image");
			
			for (int i = 0; i < imageList.getLength(); i++) {
				Element imageElem = (Element)imageList.item(i);
				NamedNodeMap attributes = imageElem.getAttributes();
				if (attributes != null) {
					// Read the ID of the image set
					Node nid = attributes.getNamedItem("id");
					if (nid != null) {
						// Each image element becomes one ImageSet keyed by its id; every other
						// attribute on it is an image key whose value is the stored file name, for
						// example active="a.png" or day="day.png".
						ImageSet imageSet = new ImageSet(nid.getNodeValue());
						if (listener != null) {
							listener.onImageRemoved(imageSet.getName());
						}
						
						// Read images along with the particular names given to those images in one image
						// set
						for (int j = 0; j < attributes.getLength(); j++) {
							Node node = attributes.item(j);
							// DOM does not define the order of a NamedNodeMap, so images are added
							// in no guaranteed order; id is skipped because it names the set
							// rather than an image.
							String name = node.getNodeName();
							if ("id".equals(name)) {
								continue;
							}
							
							// The four preset keys are never stored in the archive by saveProject;
							// their bytes come from bundled resources named scene/<id>_<key>.png,
							// for example scene/lamp_active.png for set lamp, with
							// scene/_what_<key>.png used when that resource is missing or empty.
							if (name.equals("active") || name.equals("inactive") || name.equals("noresource") || name.equals("preview")) {
								// Preset image types are loaded from the bundled resources
								String defaultScene = nid.getNodeValue() + "_" + name + ".png";
								byte[] bytes = ResourceManager.getInstance().getNonbrandBytes("scene/" + defaultScene);
								if (bytes == null || bytes.length == 0) {
									bytes = ResourceManager.getInstance().getNonbrandBytes("scene/" + "_what_" + name + ".png");
								}
								
								// The set is registered after each image, so a set whose element
								// carries only an id attribute is never added to the project.
								imageSet.putImage(name, new FileData(bytes, node.getNodeValue()));
								project.putImageSet(imageSet.getName(), imageSet);
								continue;
							}
							
							// Concatenate images/ with the value of this attribute.  This defines the 
							// path in the ZIP-file for images
							ZipEntry imageEntry = zip.getEntry("images/" + node.getNodeValue());
							// A non-preset image must exist under images/ in the archive; a
							// missing entry aborts the whole load, with the expected path as
							// message argument.
							if (imageEntry == null) {
								throw new FileException("text.imagepathnotexist", new String[]{ "images/" + node.getNodeValue()});
							}
						
							// Read the image-data into a byte-array
							byte[] data = readEntryData(zip, imageEntry);
						
							// Add the image to the set
							imageSet.putImage(name, new FileData(data, node.getNodeValue()));
							project.putImageSet(imageSet.getName(), imageSet);			
						}
					}
				}
			}
			
			// Read all scenes
			Element scenesElem = (Element)XmlUtil.findFirstNode(top, "scenes");
			// Scenes are read in document order and added one by one; readScene picks the MCE or
			// the generic reader for each scene from its type attribute.
			NodeList sceneList = scenesElem.getElementsByTagName("scene");
			
			for (int i = 0; i < sceneList.getLength(); i++) {
				Element sceneElem = (Element)sceneList.item(i);
				Scene s = readScene(sceneElem, listener);
				project.addScene(s);
			}
			
			// Read all notification-resources
			Node notifications = XmlUtil.findFirstNode(top, "notifications");
			// Both notification containers are optional; each child is parsed with the type fixed
			// by its container, EMAIL here and SMS below.
			if (notifications != null) {
				Element notificationElems = (Element)notifications;
				NodeList emailList = notificationElems.getElementsByTagName("notification");
			
				for (int i = 0; emailList != null && i < emailList.getLength(); i++) {
					Element notifyElem = (Element)emailList.item(i);
					
					// Parse the notification and add the record to the project
					NotificationRecord note = readNotification(NotificationType.EMAIL, notifyElem);
					project.addResource(note);
				}
			}
			
			// Read all the SMS-resources
			Element smsNotifications = (Element)XmlUtil.findFirstNode(top, "smsnotifications");
			if (smsNotifications != null) {
				NodeList smsList = smsNotifications.getElementsByTagName("smsnotification");
			
				for (int i = 0; smsList != null && i < smsList.getLength(); i++) {
					Element notifyElem = (Element)smsList.item(i);
					
					// Parse the notification and add the record to the project
					NotificationRecord note = readNotification(NotificationType.SMS, notifyElem);
					project.addResource(note);
				}
			}
			
			// Read all email-controls
			NodeList emailControls = top.getElementsByTagName("emailcontrols");
			// Email controls are read only when exactly one emailcontrols element exists anywhere
			// under the root; with none, or with two, no email control is loaded.
			if (emailControls.getLength() == 1) {
	    		NodeList controlList = ((Element)emailControls.item(0)).getElementsByTagName("emailcontrol");
	
				int cs = controlList.getLength();
				for (int i = 0; i < cs; i++) {
					Element controlElem = (Element)controlList.item(i);
					
					// Parse the control and add the record to the list
					ControlEvent control = readEmailControl(controlElem);
					project.addControl(control);
				}
	    	}
			
			// Read all SMS-controls
			NodeList smsControls = top.getElementsByTagName("smscontrols");
			// The same single-container rule applies to smscontrols; each smscontrol goes through
			// readSmsControl, which gives the control an empty confirmation subject.
			if (smsControls.getLength() == 1) {
	    		NodeList controlList = ((Element)smsControls.item(0)).getElementsByTagName("smscontrol");
	
				int cs = controlList.getLength();
				for (int i = 0; i < cs; i++) {
					Element controlElem = (Element)controlList.item(i);
					
					// Parse the control and add the record to the list
					ControlEvent control = readSmsControl(controlElem);
					project.addControl(control);
				}
	    	}
			
			if (listener != null) {
				listener.onProjectSaved();
			}
			// Clearing the modified flag last makes the loaded project start unmodified, whatever
			// the setters and add calls above did to the flag.
			project.clearModified();
			return project;
		}
		catch (IOException ex) {
			// I/O problems, including a file that is not a valid ZIP archive, are wrapped in
			// FileException; the finally block closes the archive whether the load succeeded or
			// failed.
			throw new FileException(ex);
		}
		finally {
			if (zip != null) {
				try { zip.close(); } catch (IOException ex) { /* ignore */ }
			}
		}
	}

	
	/**
	 * Copies the whole entry into memory in 8 KB chunks until read returns -1; an empty entry
	 * gives an empty array, and the entry stream is closed even when a read fails.
	 */
	private static byte[] readEntryData(ZipFile zip, ZipEntry entry) throws IOException {
		InputStream in = zip.getInputStream(entry);
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) >= 0) {
				bytes.write(buffer, 0, read);
			}
			return bytes.toByteArray();
		}
		finally {
			in.close();
		}
	}

	/**
	 * Accepts any integer up to MAX_VERSION: with MAX_VERSION 2, "1" and "2" pass, "3" fails as
	 * incompatible and "abc" fails as invalid. The string is parsed as given, so a value with
	 * surrounding spaces such as " 2" is reported as invalid.
	 */
	private static void checkVersion(String versionString) throws FileException {
		try {
			int version = Integer.parseInt(versionString);
			if (version > MAX_VERSION) {
				throw new FileException("text.icw_project_serializer.incompatible_project_version");
			}
		}
		catch (NumberFormatException ex) {
			throw new FileException("text.icw_project_serializer.invalid_project_version");
		}
	}

	
	private static Scene readScene(Element scene, ProjectListener listener) throws FileException {
		// Anything other than pc, web or mce, including whatever XmlUtil.getAttribute yields for a
		// missing attribute, falls to STANDARD.
		String ctype = XmlUtil.getAttribute(scene, "type");
		SceneType type;
		if (TYPE_PC.equals(ctype)) {
			type = Scene.STANDARD;
		}
		else if (TYPE_WEB.equals(ctype)) {
			type = Scene.PANEL;
		}
		else if (TYPE_MCE.equals(ctype)) {
			type = Scene.POPUP;
		}
		else{
			type = Scene.STANDARD;
		}
		
		// POPUP scenes use the flat MCE layout, with resource_element children and computed
		// positions; STANDARD and PANEL scenes use the layout with explicit coordinates read by
		// readSceneWithType.
		if (type == Scene.POPUP) {
			return readMceScene(scene, listener);
		}
		else {
			return readSceneWithType(scene, listener, type);
		}
	}
	
	private static Scene readMceScene(Element scene, ProjectListener listener) throws FileException {
		// MCE scenes carry no background reference: the key is always set to "default", and
		// writeMceScene writes no imageref for the scene itself.
		Scene s = new Scene(scene.getAttribute("name"));
		if (listener != null) {
			listener.onSceneAdded(s.getName());
		}
		
		s.setType(Scene.POPUP);
		s.setKey("default");
		s.setDescription(XmlUtil.getFirstText(scene, "description"));
	
		// Read resource-items contained in this element
		Node seElem = XmlUtil.findFirstNode(scene, TAG_SCENE_ELEMENTS);
		// findFirstNode must find a sceneelements child, because its child list is walked
		// directly; whitespace text nodes between elements reach the non-element branch and are
		// reported on stderr.
		NodeList nl = seElem.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			Node n = nl.item(i);
			if (!(n instanceof Element)) {
				System.err.println("Unexpected non-element in scene-project!");
				continue;
			}
			
			StyledTextItem styledText = null;
			ActionItem item = null;
			
			Element e = (Element)n;
			
			// Read script element type
			String type = XmlUtil.getAttribute(e, "type");
			
			// Read the element-name
			String elementName = XmlUtil.getAttribute(e, "name");
			
			// "icon" and "text" both become StyledTextItem, and the difference survives only
			// through the hint, which writeMceScene compares with "text" when writing the type
			// back; bold is set only when alarm_element is exactly "yes".
			if (VALUE_ICON.equals(type) || VALUE_TEXT.equals(type)) {
				item = styledText = new StyledTextItem(elementName);
				boolean bold = VALUE_YES.equals(e.getAttribute(ATTR_ALARM_ELEMENT));
				styledText.setBold(bold);
			}
			else if (VALUE_DISPLAY.equals(type)) {
				item = new ImageItem(elementName);
			}
			else {
				System.err.println("Unexpected resource-element type in project: " + type);
				continue;
			}
			
			// Check "invert" state of binary-element
			boolean inverted = false;
			// The invert flag is stored on styled items as italic; for display items it is read
			// but has no effect.
			if (VALUE_YES.equals(e.getAttribute(ATTR_INVERT_STATE))) {
				inverted = true;
			}
			
			// Positions are computed rather than read: x is 100 and y is 45 + i * 64, where i
			// counts every child node including skipped text nodes, so the child at index 3 lands
			// at y 237.
			if (styledText != null) {
				styledText.setItalic(inverted);
			}
			
			// Determine position
			item.setPosition(new Point2(100, 45 + i * 64));
			
			// Read captions
			item.setTitle(XmlUtil.getFirstText(e, TAG_DESCRIPTION));
			
			// Read image-reference
			Node imageRef = XmlUtil.findFirstNode(e, TAG_IMAGEREF);
			// The image reference id becomes the item's hint; for styled items that hint also
			// decides between text and icon type on the next save.
			if (imageRef != null && (imageRef instanceof Element)) {
				item.setHint(((Element)imageRef).getAttribute(ATTR_ID));
			}
			
			// Read resource-status
			Node resource = XmlUtil.findFirstNode(e, TAG_STATUS);
			if (resource != null && (resource instanceof Element)) {
				Element resourceElem = (Element)resource;
				String resourceType = resourceElem.getAttribute("resource_type");
				String rid = resourceElem.getAttribute(ATTR_RID);
				ResourceId target = null;
				// An empty or missing rid leaves the target null, and writeMceScene then omits the
				// status element; a non-empty rid goes to the ResourceId string constructor.
				if (rid != null && rid.length() != 0) {
					target = new ResourceId(rid);
				}
				item.setTargetAndCaption(target, resourceType);
			}
			
			// Read text-characteristics (only supported for styled-elements)
			Node statustext = XmlUtil.findFirstNode(e, TAG_STATUS_TEXT);
			if (statustext != null && (statustext instanceof Element)) {
				Element statustextElem = (Element)statustext;
				// The active and inactive attributes hold font face and size and are applied only
				// to styled items; display items ignore them.
				String font = statustextElem.getAttribute(VALUE_ACTIVE);
				String size = statustextElem.getAttribute(VALUE_INACTIVE);
				
				if (styledText != null) {
					styledText.setFontFace(font);
					styledText.setFontSize(size);
				}
			}
			
			// Read property-actions
			Node resourceActions = XmlUtil.findFirstNode(e, TAG_SUBELEMENTS);
			if (resourceActions != null && (resourceActions instanceof Element)) {
				Element actionElem = (Element)resourceActions;
				// getElementsByTagName also matches subelement nodes nested at any depth, and each
				// match produces one action.
				NodeList actionList = actionElem.getElementsByTagName(TAG_SUBELEMENT);
				
				for (int j = 0; j < actionList.getLength(); j++) {
					Node actionNode = actionList.item(j);
					if (!(actionNode instanceof Element)) {
						continue;
					}
					// Only the exact value "yes" in direct enables an action; "no", "true" or a
					// missing attribute leave it disabled.
					Element actionNodeElem = (Element)actionNode;
					
					// Read execution-flag
					boolean enabled = VALUE_YES.equals(actionNodeElem.getAttribute(ATTR_DIRECT));
					
					// Read input-method
					String inputMethod = actionNodeElem.getAttribute(ATTR_INPUT_METHOD);
					// Defaults to RELEASE, so "setting", an unknown value or a missing attribute
					// all load as RELEASE; follow and readonly select PRESS and HOVER.
					MouseActionType actionType = MouseAction.RELEASE;
					if (VALUE_FOLLOW.equals(inputMethod)) {
						actionType = MouseAction.PRESS;
					}
					else if (VALUE_READONLY.equals(inputMethod)) {
						actionType = MouseAction.HOVER;
					}
					
					// Read action-name
					String actionName = actionNodeElem.getAttribute(ATTR_NAME);
					// Read caption for resource-type of target-resource
					String resourceTypeName = actionNodeElem.getAttribute("resource_type");
					
					// Read target-rid matching the element
					int rid = XmlUtil.getHexAttribute(actionNodeElem, "rid");
					
					// Create and register the action on the menu-element
					MouseAction a = new MouseAction(actionName, actionType, enabled, new ResourceId(rid), resourceTypeName);
					// The action's rid was parsed with XmlUtil.getHexAttribute, matching
					// writeMceScene, which writes targets with Integer.toHexString, for example
					// 255 as "ff".
					item.addAction(a);
				}
			}
			
			// Register scene element
			s.addItem(item);
		}
		
		return s;
	}

	
	/**
	 * Reads STANDARD and PANEL scenes: the scene's imageref id becomes its key, and each known
	 * child of sceneelements becomes one item filled by the matching read helper.
	 */
	private static Scene readSceneWithType(Element scene, ProjectListener listener, SceneType type) throws FileException {
		Scene s = new Scene(scene.getAttribute("name"));
		if (listener != null) {
			listener.onSceneAdded(s.getName());
		}
		s.setType(type);
		
		s.setDescription(XmlUtil.getFirstText(scene, TAG_DESCRIPTION));
		
		// Read scene-background
		Node imageRef = XmlUtil.findFirstNode(scene, TAG_IMAGEREF);
		// Without an imageref the key keeps whatever value the Scene constructor gave it.
		if (imageRef != null) {
			s.setKey(((Element)imageRef).getAttribute(ATTR_ID));
		}
		
		// Read resource-items contained in this element
		Node seElem = XmlUtil.findFirstNode(scene, TAG_SCENE_ELEMENTS);
		Element seNode = (Element)seElem;
		// A scene without a sceneelements child is returned with no items rather than failing.
		if (seNode == null) {
			return s;
		}
	
		for (Node child = seNode.getFirstChild(); child != null; child = child.getNextSibling()) {
			// Only element children count; text nodes and unknown element names are skipped
			// silently, so indentation whitespace in this layout does no harm.
			if (child.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			
			Element e = (Element)child;
			String nodeName = e.getNodeName();
			if (nodeName.equals("linkelement")) {
				TextItem t = new TextItem(e.getAttribute(ATTR_NAME));
				readLinkElementDetails(t, e);
				s.addItem(t);
			}
			else if (nodeName.equals("resourcedisplayelement")) {
				ImageItem t = new ImageItem(e.getAttribute(ATTR_NAME));
				readDisplayElementDetails(t, e);
				s.addItem(t);
			}
			else if (nodeName.equals("resourcebinaryelement") || nodeName.equals("resourceelement")) {
				StyledTextItem t = new StyledTextItem(e.getAttribute(ATTR_NAME));
				readBinaryElementDetails(t, e);
				s.addItem(t);
			}
		}
		
		return s;
	}
	
	/**
	 * Adds formatter handling to the shared resource reading; only a formatter of type timervalue
	 * is understood, and it installs a TimeFormatter built from formatstring as the item's image.
	 */
	private static void readDisplayElementDetails(ImageItem t, Element e) throws FileException {
		readResourceElement(t, e);
		
		// Read value-format element
		Node formatElement = XmlUtil.findFirstNode(e, ATTR_FORMATTER);
		if (formatElement != null) {
			String format = ((Element)formatElement).getAttribute(ATTR_TYPE);
			if (format != null && VALUE_TIMERVALUE.equals(format)) {
				// Value-format type is time-format
				String pattern = ((Element)formatElement).getAttribute(ATTR_FORMAT_STRING);
				if (pattern != null) {
			    	// Create and add time-formatter
	        		t.setImage(new TimeFormatter(pattern));
				}
			    else {
			    	System.err.println("Invalid format-string: " + pattern);
			    }
			}
			else {
				System.err.println("Unknown value-format-type: " + format);
			}
		}
	}
	
	/**
	 * The text child carries the styled settings; alignment and colours go through firstNonEmpty
	 * with the item's current value as the alternative, while font face and size are copied
	 * exactly as read.
	 */
	private static void readBinaryElementDetails(StyledTextItem t, Element e) throws FileException {
		readResourceElement(t, e);
		
		// Extract and set text-element
		Node textElem = XmlUtil.findFirstNode(e, VALUE_TEXT);
		if (textElem != null) {
			Element text = (Element)textElem;
			// Invert state is written as yes or no and parsed here by ValueParser.parseBoolean
			// with false as the default.
			t.setItalic(ValueParser.parseBoolean(text.getAttribute(ATTR_INVERT_STATE), false));
			t.setAlignment(firstNonEmpty(text.getAttribute("textposition"), t.getAlignment()));
			t.setFontFace(text.getAttribute(VALUE_TRUE));
			t.setFontSize(text.getAttribute(VALUE_FALSE));
			t.setBackgroundColor(firstNonEmpty(text.getAttribute("colorfalse"), t.getBackgroundColor()));
			t.setTextColor(firstNonEmpty(text.getAttribute("colortrue"), t.getTextColor()));
		}
	}

	/**
	 * Menu items live under gui/menuitems; if either level is missing no actions are added. The
	 * trigger comes from the attribute named by ATTR_ELEMENT_TYPE, not from input_method as in MCE
	 * scenes.
	 */
	private static void readGuiMenuItems(ActionItem t, Element e) throws FileException {
		// Read actions
		Node guiElem = XmlUtil.findFirstNode(e, "gui");
		if (guiElem != null) {
			Element gui = (Element)guiElem;
			Node menuItems = XmlUtil.findFirstNode(gui, "menuitems");
			NodeList menuItemNodes = null;
			if (menuItems != null) {
				menuItemNodes = ((Element)menuItems).getElementsByTagName("menuitem");
			}
			for (int j = 0; menuItemNodes != null && j < menuItemNodes.getLength(); j++) {
				// Read element that corresponds to menu-item
				Element el0 = (Element)menuItemNodes.item(j);
				
				// Read target-rid matching the element
				ResourceId id = new ResourceId(el0.getAttribute("rid"));
				// The rid string goes to the ResourceId constructor, while writeMenuItems writes
				// it with Integer.toString(value, 16), for example 4660 as "1234".
				String targetType = el0.getAttribute("resource_type");
				
				// Read execution-flag for menu-item
				boolean enabled = ValueParser.parseBoolean(el0.getAttribute(ATTR_DIRECT), false);
	            
	            // Read input-method of the element
	            String inputMethod = el0.getAttribute(ATTR_ELEMENT_TYPE);
	            // Same trigger decoding as the MCE reader: follow gives PRESS, readonly gives
	            // HOVER, anything else gives RELEASE.
	            MouseActionType actionType = MouseAction.RELEASE;
	            if (VALUE_FOLLOW.equals(inputMethod)) {
	            	actionType = MouseAction.PRESS;
	            }
	            else if (VALUE_READONLY.equals(inputMethod)) {
	            	actionType = MouseAction.HOVER;
	            }
	            
	            // Create and register the action on the menu-element
	            MouseAction a = new MouseAction(el0.getAttribute("name"), actionType, enabled, id, targetType);
	            t.addAction(a);
			}
		}
	}
	
	/**
	 * Common fields of every generic-layout item, mirrored by writeElementBase: the description
	 * text becomes the title, the type attribute the style name, and the x and y attributes go to
	 * Point2.parse.
	 */
	private static void readElementBase(Item t, Element e) {
		// Set all common stuff (descriptions, position, ..)
		t.setTitle(XmlUtil.getFirstText(e, TAG_DESCRIPTION));
		t.setStyleName(firstNonEmpty(e.getAttribute(ATTR_TYPE), t.getStyleName()));
		t.setPosition(Point2.parse(e.getAttribute("x"), e.getAttribute("y")));
		
		// Set image-reference
		Node imageRef = XmlUtil.findFirstNode(e, TAG_IMAGEREF);
		if (imageRef != null) {
			t.setHint(((Element)imageRef).getAttribute(ATTR_ID));
		}
		
		// Set formatting
		Node formatSpec = XmlUtil.findFirstNode(e, "format");
		// The format element maps labelposition to vertical alignment, labelcolor to border
		// colour, imagescaling to width and fontscaling to height; writeElementBase writes the
		// same four attributes, so both sides must change together.
		if (formatSpec != null) {
			Element format = (Element)formatSpec;
			t.setVerticalAlign(firstNonEmpty(format.getAttribute("labelposition"), t.getVerticalAlign()));
			t.setBorderColor(firstNonEmpty(format.getAttribute("labelcolor"), t.getBorderColor()));
			t.setWidth(parseIntOrDefault(format.getAttribute("imagescaling"), t.getWidth()));
			t.setHeight(parseIntOrDefault(format.getAttribute("fontscaling"), t.getHeight()));
		}
	}
	
	/**
	 * Resource elements add a master target and menu-item actions on top of the base fields; a
	 * missing master leaves target and caption unset.
	 */
	private static void readResourceElement(ActionItem t, Element e) throws FileException {
		readElementBase(t, e);
		
		// Read resource assigned to the element
		Node resourceAssign = XmlUtil.findFirstNode(e, "master");
	    if (resourceAssign != null) {
	    	Element master = (Element)resourceAssign;
	    	t.setTargetAndCaption(new ResourceId(master.getAttribute("rid")), master.getAttribute("resource_type"));
	    }
	    
	    // Read the gui-collection of menu-items
	    readGuiMenuItems(t, e);
	}
	
	/**
	 * Link elements carry the base fields plus the name of a target scene, held in the scene
	 * attribute of a link child and stored as the item's text.
	 */
	private static void readLinkElementDetails(TextItem t, Element e) {
	    // Parsing the optional link-element
	    readElementBase(t, e);
		
	    // Read path to link-target
	    Node linkElem = XmlUtil.findFirstNode(e, "link");
	    if (linkElem != null) {
	    	Element link = (Element)linkElem;
	    	t.setText(link.getAttribute("scene"));
	    }
	}

	/**
	 * The last-modified date is refreshed only when the project was modified, so saving an
	 * unchanged project keeps its stored date.
	 */
	public static void saveProject(Project project, File file, boolean saveIHCproject, ProjectListener listener) throws FileException {
		if (project != null && project.isModified()) {
			project.updateDate();
		}
			
		try {
			File f = file;
			// The listener receives the destination file name first; later calls report each image
			// file name and each scene as they are written.
			if (listener != null) {
				listener.onControlAdded(f.getName());
			}
				
			// Make sure that the destination directory exists
			if (!file.getParentFile().exists()) {
				if (!file.getParentFile().mkdir()) {
					throw new FileException("text.failed_to_create_directory", new String[]{file.getParentFile().getAbsolutePath()});
				}
			}
				
			// Open an output-stream to write the data
			ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f));
				
			try {
				// Construct a new XML document for the project
				DocumentBuilder parser = DocumentBuilderFactory.newInstance().newDocumentBuilder();
				Document doc = parser.newDocument();
				Element top = doc.createElement("icwproject");
				doc.appendChild(top);
				
				// Version of the project-format, so we know how to handle the
				// xml structure for read and writing operations
				top.setAttribute("version", Integer.toString(MAX_VERSION));
					
				top.setAttribute("name", project.getName());
					
				Element desc = doc.createElement("description");
				desc.appendChild(doc.createTextNode(project.getDescription()));
				top.appendChild(desc);
					
				// The template is stored only on request and only when present, under the fixed
				// entry name ihcproject.ihc, which the ihcproject element records for loadProject
				// to look up.
				if (saveIHCproject) {
					FileData ihcProject = project.getTemplate();
					if (ihcProject != null) {
						// Register an entry for the IHC-project
						Element elem = doc.createElement("ihcproject");
						elem.appendChild(doc.createTextNode("ihcproject.ihc"));
						top.appendChild(elem);
							
						out.putNextEntry(new ZipEntry("ihcproject.ihc"));
						out.write(ihcProject.getData());
						out.closeEntry();
					}
				}
					
				// Dates are written with XmlUtil.setDate and read back with XmlUtil.getDate under
				// the element names created and lastmodified.
				top.appendChild(XmlUtil.setDate(doc.createElement("created"), project.getCreatedDate()));
				top.appendChild(XmlUtil.setDate(doc.createElement("lastmodified"), project.getDate()));
					
				// Save list of image sets and the images included in them
				Element images = doc.createElement("images");
				top.appendChild(images);
					
				ImageSet[] imageSets = project.getImageSets();
				for (int i = 0; i < imageSets.length; i++) {
					// Create an <image> element inside the file
					Element imageElem = doc.createElement("image");
					images.appendChild(imageElem);
						
					// Register the name (key) of the image-set
					imageElem.setAttribute("id", imageSets[i].getName());
						
					// Store all images in the ZIP-file
					for (String key : (Set<String>) imageSets[i].getImageTypeKeys()) {
						// Each key becomes an attribute of the image element holding the image's
						// file name, so a key named id would overwrite the set name written just
						// before.
						FileData image = imageSets[i].getImage(key);
							
						// Register the image-name in the image-element
						imageElem.setAttribute(key, image.getFilename());
								
						if (listener != null) {
							listener.onControlRemoved(image.getFilename());
						}
								
						// Preset images are referenced only by attribute, because loadProject
						// rebuilds them from bundled resources; every other image is stored as
						// images/<filename>, and two images sharing a file name make
						// ZipOutputStream reject the duplicate entry, which surfaces as
						// FileException.
						if (!key.equals("active") && !key.equals("inactive") && !key.equals("noresource") && !key.equals("preview")) {
							// Create a new entry for the image in the ZIP-file
							out.putNextEntry(new ZipEntry("images/" + image.getFilename()));
							
							// Write the image-data
							out.write(image.getData());
									
							out.closeEntry();
						}
					}
				}
					
				// Write scenes inside the project
				Element scenes = doc.createElement("scenes");
				top.appendChild(scenes);
					
				// Each scene is converted by createSceneElement, which picks the MCE or generic
				// writer from the scene type.
				Scene[] sceneList = project.getScenes();
				for (int i = 0; i < sceneList.length; i++) {
					scenes.appendChild(createSceneElement(doc, sceneList[i], listener));
				}
					
				// Save notification-resources
				NotificationRecord[] resources = project.getResources();

				// Write the notifications which exist in the system
				Element notifications = doc.createElement("notifications");
				top.appendChild(notifications);
					
				// The notification list is scanned once per type, so email and SMS records land in
				// separate containers; records of any other type are not saved.
				for (int i = 0; i < resources.length; i++) {
					if (resources[i].type == NotificationType.EMAIL) {
						notifications.appendChild(createNotificationElement(doc, resources[i], listener));
					}
				}
					
				// Save SMS-notifications
				Element smsNotifications = doc.createElement("smsnotifications");
				top.appendChild(smsNotifications);
					
				for (int i = 0; i < resources.length; i++) {
					if (resources[i].type == NotificationType.SMS) {
						smsNotifications.appendChild(createNotificationElement(doc, resources[i], listener));
					}
				}
					
				// Store email-controls and SMS-controls in the same file
				ControlEvent[] controls = project.getControls();
					
				Element emailControls = doc.createElement("emailcontrols");
				top.appendChild(emailControls);
				// Controls are split by type into emailcontrols and smscontrols, each written
				// exactly once even when empty, which matches loadProject's rule of reading a
				// container only when exactly one exists; createControlElement may throw
				// FileException for a null action or unknown authorization.
				int i = controls.length;
				for (int j = 0; j < i; j++) {
					if (controls[j].getControlType().equals(ControlType.EMAIL)) {
						emailControls.appendChild(createControlElement(doc, controls[j]));
					}
				}
				
				Element smsControls = doc.createElement("smscontrols");
				top.appendChild(smsControls);
				i = controls.length;
				for (int j = 0; j < i; j++) {
					if (controls[j].getControlType().equals(ControlType.SMS)) {
						smsControls.appendChild(createControlElement(doc, controls[j]));
					}
				}
				
				// Write the project.icw entry
				out.putNextEntry(new ZipEntry("project.icw"));
					
				// Write the xml-structure in the project.icw file
				XmlUtil.writeTo(doc, out);
					
				// The listener is notified after the XML has been written into the entry and
				// before the entry and stream are closed.
				if (listener != null) {
					listener.onProjectClosed();
				}
						
				out.closeEntry();
					
				// Close the output-stream
				out.close();
					
				// Clear the modified flag
				project.clearModified();
			}
			catch (ParserConfigurationException ex) {
				// Failure to obtain a DOM builder gets its own message key; every I/O failure,
				// including ZIP errors, is wrapped by the outer handler.
				throw new FileException("text.generatingxmlfilefailed", ex);
			}	
		}
		catch (IOException ex) {
			throw new FileException(ex);
		}
	}

	
	// This is a part of the ICW specific XML-format
	private static Element createSceneElement(Document doc, Scene scene, ProjectListener listener) {
		// Reports each scene to the listener as it is serialized, then picks the writer: POPUP
		// scenes use the MCE layout and every other type the generic one.
		if (listener != null) {
			listener.onSceneRemoved(scene.getName());
		}
		
		Element sceneElem = doc.createElement("scene");
		
		if (scene.getType() == Scene.POPUP) {
			writeMceScene(doc, sceneElem, scene);
		}
		else {
			writeScene(doc, sceneElem, scene);
		}
		
		return sceneElem;
	}
	
	/**
	 * Sorts the given array in place with ZOrderComparator, so writeMceScene emits items in that
	 * comparator's order.
	 */
	private static void sortElements(Item[] elements) {
		Arrays.sort(elements, new ZOrderComparator());
	}
	
	/**
	 * Writes the MCE layout read by readMceScene; no positions are stored and the reader
	 * recomputes them from element order, so the sort below decides the layout after reload.
	 */
	private static void writeMceScene(Document doc, Element sceneElem, Scene scene) {
		sceneElem.setAttribute("name", scene.getName());
		sceneElem.setAttribute("type", TYPE_MCE);
	
		Element desc = doc.createElement(TAG_DESCRIPTION);
		desc.appendChild(doc.createTextNode(scene.getDescription()));
		sceneElem.appendChild(desc);
			
		Element items = doc.createElement(TAG_SCENE_ELEMENTS);
		sceneElem.appendChild(items);
		                       
		Item[] sceneElements = scene.getItems();
		sortElements(sceneElements);
		
		for (int i = 0; i < sceneElements.length; i++) {
			// Do not handle any non-action-items in MCE
			if (!(sceneElements[i] instanceof ActionItem)) {
				System.err.println("Skipping scene-element - unsupported in MCE");
				continue;
			}
			
			ActionItem item = (ActionItem)sceneElements[i];
			
			// Create new element for the scene-element
			Element elemElem = doc.createElement(TAG_RESOURCE_ELEMENT);
			
			String type, alarm;
			// ImageItem becomes display with alarm false; StyledTextItem becomes text when its
			// hint equals "text" and icon otherwise, with alarm yes when bold; any other
			// ActionItem is skipped.
			if (sceneElements[i] instanceof ImageItem) {
				type = VALUE_DISPLAY;
				alarm = VALUE_FALSE;
			}
			else if (sceneElements[i] instanceof StyledTextItem) {
				if (VALUE_TEXT.equals(sceneElements[i].getHint())) {
					type = VALUE_TEXT;
				}
				else {
					type = VALUE_ICON;
				}
				alarm = ((StyledTextItem)sceneElements[i]).isBold() ? VALUE_YES : VALUE_NO;
			}
			else {
				System.err.println("Skipping scene-element - unsupported in MCE");
				continue;
			}
			
			elemElem.setAttribute(ATTR_NAME, item.getName());
			elemElem.setAttribute(ATTR_TYPE, type);
			elemElem.setAttribute(ATTR_ALARM_ELEMENT, alarm);
			// invertstate is first written as no and then overwritten with yes for italic styled
			// items, so every resource_element carries the attribute.
			elemElem.setAttribute(ATTR_INVERT_STATE, VALUE_NO);
			if (item instanceof StyledTextItem) {
				if (((StyledTextItem) item).isItalic()) {
					elemElem.setAttribute(ATTR_INVERT_STATE, VALUE_YES);
				}
			}
			
			Element description = doc.createElement(TAG_DESCRIPTION);
			description.appendChild(doc.createTextNode(sceneElements[i].getTitle()));
			elemElem.appendChild(description);
			
			Element imageRef = doc.createElement(TAG_IMAGEREF);
			// The hint is written here without a null check, unlike writeElementBase, which writes
			// imageref only when a hint exists.
			imageRef.setAttribute(ATTR_ID, sceneElements[i].getHint());
			elemElem.appendChild(imageRef);
			
			// status is written only for items with a target, with the rid in hex; the reader
			// treats a missing status as no target.
			if (item.getTarget() != null) {
				Element status = doc.createElement(TAG_STATUS);
				status.setAttribute("resource_type", item.getCaption());
				status.setAttribute(ATTR_RID, Integer.toHexString(item.getTarget().value));
				elemElem.appendChild(status);
			}
			
			if (item instanceof StyledTextItem) {
				Element statusText = doc.createElement(TAG_STATUS_TEXT);
				StyledTextItem styledItem = (StyledTextItem)item;
				
				// Null font face and size become empty strings so both attributes are always
				// present; the reader hands them to the styled item as read.
				String active = styledItem.getFontFace();
				if (active == null) {
					active = "";
				}
				
				String inactive = styledItem.getFontSize();
				if (inactive == null) {
					inactive = "";
				}
				
				statusText.setAttribute(VALUE_ACTIVE, active);
				statusText.setAttribute(VALUE_INACTIVE, inactive);
				elemElem.appendChild(statusText);
			}
			
			MouseAction[] actions = item.getActions();
			// subelements is omitted when there are no actions, and the reader then adds none, so
			// an empty and a missing action list load the same way.
			if (actions != null && actions.length != 0) {
				Element subElements = doc.createElement(TAG_SUBELEMENTS);
				for (int j = 0; j < actions.length; j++) {
					Element act = doc.createElement(TAG_SUBELEMENT);
					
					// Determine execution-flag
					String exec = VALUE_NO;
					if (actions[j].isEnabled()) {
						exec = VALUE_YES;
					}
					act.setAttribute(ATTR_DIRECT, exec);
					
					// Register action name
					act.setAttribute(ATTR_NAME, actions[j].getName());
					
					// Register caption for resource-type of target-resource
					act.setAttribute("resource_type", actions[j].getCaption());
					
					// Register target-rid of the action
					act.setAttribute(ATTR_RID, Integer.toHexString(actions[j].getTarget().value));
					
					// Determine input-method
					String inputMethod = VALUE_SETTING;
					// The inverse of readMceScene's decoding: PRESS saves as follow, HOVER as
					// readonly, and anything else as setting, which reads back as RELEASE.
					if (MouseAction.PRESS.equals(actions[j].getType())) {
						inputMethod = VALUE_FOLLOW;
					}
					else if (MouseAction.HOVER.equals(actions[j].getType())) {
						inputMethod = VALUE_READONLY;
					}
					
					// Register the input-method to the element
					act.setAttribute(ATTR_INPUT_METHOD, inputMethod);
					
					// Add the property-action element
					subElements.appendChild(act);
				}
				elemElem.appendChild(subElements);
			}
			
			// Add the new element to the scene
			items.appendChild(elemElem);
		}
	}
	
	/**
	 * Writes the generic layout read by readSceneWithType: scene type, description, the background
	 * key as imageref, then one element per supported item.
	 */
	private static void writeScene(Document doc, Element sceneElem, Scene scene) {
		sceneElem.setAttribute("name", scene.getName());
		
		// pc is the default, so a scene type outside the three known ones saves as pc and reloads
		// as STANDARD.
		String stype = TYPE_PC;
		if (scene.getType() == Scene.STANDARD) {
			stype = TYPE_PC;
		}
		else if (scene.getType() == Scene.PANEL) {
			stype = TYPE_WEB;
		}
		else if (scene.getType() == Scene.POPUP) {
			stype = TYPE_MCE;
		}
		sceneElem.setAttribute(TYPE_ATTRIBUTE, stype);
	
		Element desc = doc.createElement(TAG_DESCRIPTION);
		desc.appendChild(doc.createTextNode(scene.getDescription()));
		sceneElem.appendChild(desc);
		
		Element image = doc.createElement("imageref");
		image.setAttribute("id", scene.getKey());
		sceneElem.appendChild(image);
		
		Element items = doc.createElement(TAG_SCENE_ELEMENTS);
		sceneElem.appendChild(items);
		
		Item[] item = scene.getItems();
		for (int i = 0; i < item.length; i++) {
			Element it;
			// The checks run in this order and the first match decides the element name; items
			// matching none of the three types are left out.
			if (item[i] instanceof ImageItem) {
				it = doc.createElement("resourcedisplayelement");
				writeDisplayElementDetails((ImageItem)item[i], it);
			}
			else if (item[i] instanceof StyledTextItem) {
				it = doc.createElement("resourcebinaryelement");
				writeBinaryElementDetails((StyledTextItem)item[i], it);
			}
			else if (item[i] instanceof TextItem) {
				it = doc.createElement("linkelement");
				writeLinkElementDetails((TextItem)item[i], it);
			}
			else {
				continue;
			}
			
			items.appendChild(it);
		}
	}
	
	private static void writeDisplayElementDetails(ImageItem item, Element element) {
		writeResourceElement(item, element);
		
		// Only a TimeFormatter is saved; any other ValueFormatter on the item is dropped, and the
		// item reloads without one.
		ValueFormatter format = item.getImage();
		if (format != null && format instanceof TimeFormatter) {
			TimeFormatter tf = (TimeFormatter)format;
		
			// Store the format-string inside the script
	    	Element formatElem = element.getOwnerDocument().createElement(ATTR_FORMATTER);
	    	formatElem.setAttribute(ATTR_TYPE, VALUE_TIMERVALUE);
	    	formatElem.setAttribute(ATTR_FORMAT_STRING, tf.getPattern());
	    	element.appendChild(formatElem);
		}
	}
	
	/**
	 * Mirrors readBinaryElementDetails attribute for attribute: italic as invertstate yes or no,
	 * alignment as textposition, font face and size under the names VALUE_TRUE and VALUE_FALSE,
	 * and text and background colours as colortrue and colorfalse.
	 */
	private static void writeBinaryElementDetails(StyledTextItem elem, Element element) {
		// Store all details regarding the resource-element
		writeResourceElement(elem, element);
			
		// Store the displayed text for the binary-element
		Element text = element.getOwnerDocument().createElement(VALUE_TEXT);
		text.setAttribute(ATTR_INVERT_STATE, (elem.isItalic() ? VALUE_YES : VALUE_NO));
		text.setAttribute("textposition", elem.getAlignment());
		
		text.setAttribute(VALUE_TRUE, elem.getFontFace());
		text.setAttribute(VALUE_FALSE, elem.getFontSize());
		text.setAttribute("colortrue", elem.getTextColor());
		text.setAttribute("colorfalse", elem.getBackgroundColor());
		
		element.appendChild(text);
	}
	
	/**
	 * gui and menuitems are written even for an item without actions, so readGuiMenuItems then
	 * finds an empty list.
	 */
	private static void writeMenuItems(ActionItem t, Element e) {
		// Writing the element for setting menu-items
		Element gui = e.getOwnerDocument().createElement("gui");
			
		e.appendChild(gui);
		
		Element menuItems = e.getOwnerDocument().createElement("menuitems");
		gui.appendChild(menuItems);
			
		// Write menu-items
		MouseAction[] actions = t.getActions();
			
		// The actions array must be non-null because its length is read directly, and each action
		// needs a target, whose value is written in base 16.
		for (int j = 0; j < actions.length; j++) {
			// Construct an XML-tag corresponding to the menu-item
			Element mi = e.getOwnerDocument().createElement("menuitem");
				
			mi.setAttribute(ATTR_NAME, actions[j].getName());
				
			String etype = VALUE_SETTING;
			if (MouseAction.PRESS.equals(actions[j].getType())) {
				etype = VALUE_FOLLOW;
			}
			else if (MouseAction.HOVER.equals(actions[j].getType())) {
				etype = VALUE_READONLY;
			}
			mi.setAttribute(ATTR_ELEMENT_TYPE, etype);
				
			mi.setAttribute(ATTR_DIRECT, (actions[j].isEnabled()) ? VALUE_YES : VALUE_NO);
				
			// Register target-id
			mi.setAttribute(ATTR_RID, Integer.toString(actions[j].getTarget().value, 16));
				
			// Register target-type
			mi.setAttribute("resource_type", actions[j].getCaption());
				
			// Append the menu-item to the collection
			menuItems.appendChild(mi);
		}
	}
	
	/**
	 * Writes the fields readElementBase reads back: name, style type, description, x and y from
	 * Point2, an imageref only when a hint exists, and a format element that is always present.
	 */
	private static void writeElementBase(Item scriptElement, Element e) {
		e.setAttribute(ATTR_NAME, scriptElement.getName());
					
		// Register the type of the script-element
		e.setAttribute(ATTR_TYPE, scriptElement.getStyleName());
				
		// Register the caption for the element
		Element caption = e.getOwnerDocument().createElement(TAG_DESCRIPTION);
		caption.appendChild(e.getOwnerDocument().createTextNode(scriptElement.getTitle()));
		e.appendChild(caption);
					
		// Register position
		Point2 pos = scriptElement.getPosition();
		e.setAttribute("x", pos.getXString());
		e.setAttribute("y", pos.getYString());
						
		if (scriptElement.getHint() != null) {
			// Register image-reference
			Element image = e.getOwnerDocument().createElement(TAG_IMAGEREF);
			image.setAttribute(ATTR_ID, scriptElement.getHint());
			e.appendChild(image);
		}
						
		// Construct "formatting" element
		Element format = e.getOwnerDocument().createElement("format");
		format.setAttribute("labelposition", scriptElement.getVerticalAlign());
		format.setAttribute("labelcolor", scriptElement.getBorderColor());
		// Width and height are written as decimal text and read back through parseIntOrDefault
		// with the item's current value as the alternative.
		format.setAttribute("imagescaling", String.valueOf(scriptElement.getWidth()));
		format.setAttribute("fontscaling", String.valueOf(scriptElement.getHeight()));
		e.appendChild(format);
	}
	
	/**
	 * The master element is written only when a target exists and the menu items follow it, the
	 * same pairing readResourceElement reads.
	 */
	private static void writeResourceElement(ActionItem elem, Element element) {
		writeElementBase(elem, element);
			
	    ResourceId master = elem.getTarget();
	    if (master != null) {
	    	Element masterElem = element.getOwnerDocument().createElement("master");
	    	element.appendChild(masterElem);
		    masterElem.setAttribute("rid", Integer.toString(master.value, 16));
		    masterElem.setAttribute("resource_type", elem.getCaption());
	    }
	    
	    // Register the menu-items under a gui-tag
	    writeMenuItems(elem, element);
	}
	
	/**
	 * The target scene name goes into a link child's scene attribute, which readLinkElementDetails
	 * restores as the item's text.
	 */
	private static void writeLinkElementDetails(TextItem t, Element e) {
		// Write the link-target in a separate link-tag
		writeElementBase(t, e);
		Element link = e.getOwnerDocument().createElement("link");
	    link.setAttribute("scene", t.getText());

	    // Add the link-element to this script-element
	    e.appendChild(link);
	}
	
	/**
	 * Email and SMS records share one layout and differ only in element name; readNotification
	 * reads back the event, resource, message attributes, date, subject and body.
	 */
	private static Element createNotificationElement(Document document, NotificationRecord notification, ProjectListener listener) {
		// Create an element that contains the notification-information
		Element element = document.createElement(notification.type.equals(NotificationType.SMS) ? "smsnotification" : "notification");
		
		// The event is stored by its text, which NotificationEvent.fromText turns back into an
		// event on load.
		element.setAttribute("event", notification.event.getText());
		
		// Add the element corresponding to the resource associated with the e-mail
		element.appendChild(createResourceElement(document, notification.resource));
		
		// Add contents of the e-mail
		Element message = document.createElement("message");
		message.setAttribute("recipient", notification.message.recipient);
		message.setAttribute("sender", notification.message.sender);
		
		// Register message-date in the e-mail
		message.appendChild(XmlUtil.setDate(document.createElement("date"), notification.message.date));
		
		// Create a subject-element in the e-mail
		Element subject = document.createElement("subject");
		subject.appendChild(document.createTextNode(notification.message.subject));
		
		message.appendChild(subject);
		
		// Create an e-mail contents-element
		Element contents = document.createElement("body");
		contents.appendChild(document.createTextNode(notification.message.body));
		
		message.appendChild(contents);
		element.appendChild(message);
		
		return element;
	}
	
	/**
	 * The resource id is written in lowercase hexadecimal, for example 4660 as "1234"; the readers
	 * pass that string back to the ResourceId constructor.
	 */
	public static Element createResourceElement(Document document, ResourceId resource) {
		Element element = document.createElement("resource");
		element.setAttribute("rid", Integer.toString(resource.value, 16));
		return element;
	}
	
	/**
	 * A control needs an action and one of the three known authorization kinds, otherwise a
	 * FileException aborts the whole save; the execution confirmation is written only when the
	 * control is enabled.
	 */
	public static Element createControlElement(Document doc, ControlEvent control) throws FileException {
		// Create control-element for the type of the control
		Element single = doc.createElement(control.getControlType().equals(ControlType.EMAIL) ? "emailcontrol" : "smscontrol");
		
		// Add the resource under direct-control
		single.appendChild(createResourceElement(doc, control.getResId()));
		
		// Read the action which will be assigned based on the authentication
		EmailControlAction action = control.getAction();
		if (action == null) {
			throw new FileException("text.emailcontrol.error.invalid_action_type", new String[] { "" + action });
		}
		Element actionElem = doc.createElement("action");
		actionElem.setAttribute("type", action.getKey());
		single.appendChild(actionElem);
		
		// Write email receipt-notification if present
		if (control.isEnabled()) {
			// Body is appended before subject; the readers look both up by name, so order does not
			// matter, but both must be present for the control to load as enabled.
			Element receiptElem = doc.createElement("executionconfirmation");
			Element bodyElem = doc.createElement("body");
			Element subjectElem = doc.createElement("subject");
			bodyElem.appendChild(doc.createTextNode(control.getBody()));
			subjectElem.appendChild(doc.createTextNode(control.getSubject()));
			receiptElem.appendChild(bodyElem);
			receiptElem.appendChild(subjectElem);
			single.appendChild(receiptElem);
		}
		
		EmailAuthorization authorization = control.getAuthType();
		Element auth;
		// The authorization element's type comes from getType; readEmailControl and readSmsControl
		// accept only the three_way, sender_based and direct_control keys, so any other value
		// written here fails on load.
		if (authorization instanceof ThreeWayAuthorization) {
			auth = createThreeWayAuthElement(doc, (ThreeWayAuthorization)authorization);
		}
		else if (authorization instanceof SenderBasedAuthorization) {
			auth = createSenderAuthElement(doc, (SenderBasedAuthorization)authorization);
		}
		else if (authorization instanceof DirectControlAuthorization) {
			auth = createDirectAuthElement(doc, (DirectControlAuthorization)authorization);
		}
		else {
			throw new FileException("text.emailcontrol.error.invalid_authorization_type", new String[] {""+authorization});
		}
		
		single.appendChild(auth);
		
		return single;
	}
	
	/**
	 * Every authorization kind carries a trigger subject, and both control readers require it.
	 */
	private static Element createTriggerSubjectElement(Document document, EmailAuthorization authorization) {
		Element subject = document.createElement("triggersubject");
		subject.appendChild(document.createTextNode(authorization.getTriggerSubject()));
		return subject;
	}

	
	/**
	 * Adds confirmation address and message to the shared authorization element; on load the
	 * address is required and the message defaults to an empty string.
	 */
	public static Element createThreeWayAuthElement(Document document, ThreeWayAuthorization authorization) {
		Element element = createAuthorizationElement(document, authorization);
		
		// Add the confirmation-address string
		Element confirm = document.createElement("confirmationaddress");
		confirm.appendChild(document.createTextNode(authorization.getConfirmVia()));
		element.appendChild(confirm);
		
		// Add the confirmation-message
		Element reply = document.createElement("confirmationmessage");
		reply.appendChild(document.createTextNode(authorization.getFallback()));
		element.appendChild(reply);
		
		return element;
	}
	
	/**
	 * Adds the accepted sender address, which the readers require for sender-based authorization.
	 */
	public static Element createSenderAuthElement(Document document, SenderBasedAuthorization authorization) {
		Element element = createAuthorizationElement(document, authorization);
		
		// Add the accepted sender-addres which is used for
		// executing sender-based authentication
		Element senderElem = document.createElement("acceptsenderaddress");
		senderElem.appendChild(document.createTextNode(authorization.getSender()));
		element.appendChild(senderElem);
		return element;
	}
	
	/**
	 * Direct control needs nothing beyond the shared type attribute and trigger subject.
	 */
	public static Element createDirectAuthElement(Document document, DirectControlAuthorization authorization) {
		return createAuthorizationElement(document, authorization);
	}

	private static Element createAuthorizationElement(Document document, EmailAuthorization authorization) {
		// Store the type of authentication used for the e-mail
		Element authElement = document.createElement("authorization");
		authElement.setAttribute("type", authorization.getType());
		
		// Register the element containing it's trigger-subject
		authElement.appendChild(createTriggerSubjectElement(document, authorization));
		
		return authElement;
	}
	
	
	// UTIL METHODS

	public static void setVerbose(boolean b) {
		verbose = b;
	}
	
	/**
	 * Uses a sceneprojects folder under java.io.tmpdir, or a relative temp folder when that
	 * property is unset; the mkdir result is ignored, so an existing folder is reused and a failed
	 * creation shows up only when a file is written into it.
	 */
	public static File getTempDirectory() {
		File newsubfolder = new File("temp/");
		
		String tmprootdirname = System.getProperty("java.io.tmpdir");
		
		if (tmprootdirname != null) {
			newsubfolder = new File(tmprootdirname, "sceneprojects");
		}
		
		newsubfolder.mkdir();
		
		return newsubfolder;
	}
	
	/**
	 * Each missing required element throws FileException with its own key, checked in this order:
	 * resource, action and its type, authorization, triggersubject, then the address that the
	 * chosen authorization kind needs.
	 */
	public static ControlEvent readEmailControl(Element single) throws FileException {
		// Read element designating resource this e-mail controls
		Element resElement = XmlUtil.findFirstElement(single, "resource");
		if (resElement == null) {
			throw new FileException("text.resource.missing_xml_element");
		}
		
		// Read the resource-id of the element
		ResourceId resource = new ResourceId(resElement.getAttribute("rid"));
		
		// Read the action which to control using this e-mail
		Element actionElement = XmlUtil.findFirstElement(single, "action");
		if (actionElement == null) {
			throw new FileException("text.emailcontrol.action_type.missing_xml_element");
		}
		
		String actionType = actionElement.getAttribute("type");
		EmailControlAction action = null;

		// The action is found by exact, case-sensitive comparison of its key with every
		// EmailControlAction value; no match aborts with the type as message argument.
		EmailControlAction[] possible = EmailControlAction.getValues();
		for (int j = 0, s = possible.length; j < s; j++) {
			if (possible[j].getKey().equals(actionType)) {
				action = possible[j];
				break;
			}
		}
		if (action == null) {
			throw new FileException("text.control.error.invalid_action_type", new String[]{actionType});
		}
		
		// Read the type of authorization of the e-mail
		Element authElement = XmlUtil.findFirstElement(single, "authorization");
		if (authElement == null) {
			throw new FileException("text.authorization_type.missing_xml_element");			
		}
		
		String authType = authElement.getAttribute("type");
		
		// Read trigger-subject for the control
		Element triggerElement = XmlUtil.findFirstElement(authElement, "triggersubject");
		if (triggerElement == null) {
			throw new FileException("text.control.triggerstring.missing_xml_element");
		}
		
		String triggerSubject = XmlUtil.getNodeText(triggerElement);

		// Read execution-confirmation (IF applies)
		boolean enabled = false;
		String subject = null, body = null;
		// The confirmation is enabled only when both subject and body exist; with only one of them
		// the control loads disabled and both texts are dropped.
		Element confirm = XmlUtil.findFirstElement(single, "executionconfirmation");
		if (confirm != null) {
			Element subjectElem = XmlUtil.findFirstElement(confirm, "subject");
			Element bodyElem = XmlUtil.findFirstElement(confirm, "body");
			if (bodyElem != null && subjectElem != null) {
				enabled = true;
				
				subject = XmlUtil.getNodeText(subjectElem);
				body = XmlUtil.getNodeText(bodyElem);
			}
		}
		
		// The authorization type is compared with fixed message keys; an unknown or empty type
		// aborts the load.
		EmailAuthorization auth = null;
		if ("text.emailcontrol.authorization.three_way".equals(authType)) {
			// Read destination address to be used for returning three-way
			// confirmation replies
			Element confirmElem = XmlUtil.findFirstElement(authElement, "confirmationaddress");
			if (confirmElem == null) {
				throw new FileException("text.control.authorization.confirmation_address.missing_xml_element");
			}
			
			String confirmAddress = XmlUtil.getNodeText(confirmElem);
			String confirmMsg = "";
			
			// Read the optional confirmation-message
			Element confirmMsgElem = XmlUtil.findFirstElement(authElement, "confirmationmessage");
			if (confirmMsgElem != null) {
				confirmMsg = XmlUtil.getNodeText(confirmMsgElem);
			}
			
			// Create an authenticator for three-way confirmed control
			auth = AuthorizationFactory.createThreeWay(triggerSubject, confirmAddress, confirmMsg);
		}
		else if ("text.emailcontrol.authorization.sender_based".equals(authType)) {
			// Read the e-mail address allowed to send e-mails for the control
			Element senderAddressElem = XmlUtil.findFirstElement(authElement, "acceptsenderaddress");
			if (senderAddressElem == null) {
				throw new FileException("text.control.authorization.accept_sender.missing_xml_element");
			}
			
			String acceptSender = XmlUtil.getNodeText(senderAddressElem);
			
			// Create an authenticator to use for the control
			auth = AuthorizationFactory.createSenderBased(triggerSubject, acceptSender);
		}
		else if ("text.emailcontrol.authorization.direct_control".equals(authType)) {
			// Create an authenticator to use for the control
			auth = AuthorizationFactory.createDirectControl(triggerSubject);
		}
		else {
			throw new FileException("text.control.error.invalid_authorization_type", new String[]{authType});
		}
		
		// Put together all this information to create a control
		ControlEvent control = new ControlEvent(ControlType.EMAIL, resource, action, auth);
		
		// Set confirmation-receipt information
		control.setEnabled(enabled);
		// Subject and body are set only when the confirmation is enabled, so a disabled control
		// keeps whatever ControlEvent's constructor set.
		if (enabled) {
			control.setSubjectAndBody(subject, body);
		}
		
		return control;
	}
	
	/**
	 * Reads an SMS-control
	 * @param single
	 * @return the SMS-control
	 * @throws FileException
	 */
	
	public static ControlEvent readSmsControl(Element single) throws FileException {
		// Read element designating resource this SMS controls
				Element resElement = XmlUtil.findFirstElement(single, "resource");
				// Same steps and error order as readEmailControl, producing an SMS control; apart
				// from some message keys, the difference is that a confirmation keeps only its
				// body and the subject is set to an empty string.
				if (resElement == null) {
					throw new FileException("text.resource.missing_xml_element");
				}
				
				// Read the resource-id of the element
				ResourceId resource = new ResourceId(resElement.getAttribute("rid"));
				
				// Read the action which to control using this SMS
				Element actionElement = XmlUtil.findFirstElement(single, "action");
				if (actionElement == null) {
					throw new FileException("text.control.action_type.missing_xml_element");
				}
				
				String actionType = actionElement.getAttribute("type");
				EmailControlAction action = null;

				EmailControlAction[] possible = EmailControlAction.getValues();
				for (int j = 0, s = possible.length; j < s; j++) {
					if (possible[j].getKey().equals(actionType)) {
						action = possible[j];
						break;
					}
				}
				if (action == null) {
					throw new FileException("text.control.error.invalid_action_type", new String[]{actionType});
				}
				
				// Read the type of authorization
				Element authElement = XmlUtil.findFirstElement(single, "authorization");
				if (authElement == null) {
					throw new FileException("text.control.authorization_type.missing_xml_element");			
				}
				
				String authType = authElement.getAttribute("type");
				
				// Read trigger-subject for the control
				Element triggerElement = XmlUtil.findFirstElement(authElement, "triggersubject");
				if (triggerElement == null) {
					throw new FileException("text.control.triggerstring.missing_xml_element");
				}
	
				String triggerSubject = XmlUtil.getNodeText(triggerElement);

				// Read execution-confirmation (if applicable) - Result message
				boolean enabled = false;
				String subject = null, body = null;
				Element confirm = XmlUtil.findFirstElement(single, "executionconfirmation");
				if (confirm != null) {
					Element subjectElem = XmlUtil.findFirstElement(confirm, "subject");
					Element bodyElem = XmlUtil.findFirstElement(confirm, "body");
					if (bodyElem != null && subjectElem != null) {
						enabled = true;
						
						subject = XmlUtil.getNodeText(subjectElem);
						body = XmlUtil.getNodeText(bodyElem);
					}
				}
				
				EmailAuthorization auth = null;
				if ("text.emailcontrol.authorization.three_way".equals(authType)) {
					// Read destination address to be used for returning three-way
					// confirmation replies
					Element confirmElem = XmlUtil.findFirstElement(authElement, "confirmationaddress");
					if (confirmElem == null) {
						throw new FileException("text.control.authorization.confirmation_address.missing_xml_element");
					}
					
					String confirmAddress = XmlUtil.getNodeText(confirmElem);
					String confirmMsg = "";
					
					// Read the optional confirmation-message
					Element confirmMsgElem = XmlUtil.findFirstElement(authElement, "confirmationmessage");
					if (confirmMsgElem != null) {
						confirmMsg = XmlUtil.getNodeText(confirmMsgElem);
					}
					
					// Create an authenticator for three-way confirmed control
					auth = AuthorizationFactory.createThreeWay(triggerSubject, confirmAddress, confirmMsg);
				}
				else if ("text.emailcontrol.authorization.sender_based".equals(authType)) {
					// Read the address allowed to send messages for the control
					Element senderAddressElem = XmlUtil.findFirstElement(authElement, "acceptsenderaddress");
					if (senderAddressElem == null) {
						throw new FileException("text.control.authorization.accept_sender.missing_xml_element");
					}
					
					String acceptSender = XmlUtil.getNodeText(senderAddressElem);
					
					// Create an authenticator to use for the control
					auth = AuthorizationFactory.createSenderBased(triggerSubject, acceptSender);
				}
				else if ("text.emailcontrol.authorization.direct_control".equals(authType)) {
					// Create an authenticator to use for the control
					auth = AuthorizationFactory.createDirectControl(triggerSubject);
				}
				else {
					throw new FileException("text.control.error.invalid_authorization_type", new String[]{authType});
				}
				
				// Put together all this information to create a control
				ControlEvent control = new ControlEvent(ControlType.SMS, resource, action, auth);
				
				// Set confirmation-receipt information (SMS has no subject)
				control.setEnabled(enabled);
				if (enabled) {
					control.setSubjectAndBody("", body);
				}
				
				return control;
	}
	
	
	/**
	 * Builds a record of the given type; the resource and message elements must exist because they
	 * are cast and used without null checks, while a missing subject or body becomes an empty
	 * string.
	 */
	protected static NotificationRecord readNotification(NotificationType type, Element notification) throws FileException {	
		// Read the notification-event
		NotificationEvent event = NotificationEvent.fromText(notification.getAttribute("event"));
		
		// Read the resource-element in the notification
		Node resource = XmlUtil.findFirstNode(notification, "resource");
		ResourceId rid = new ResourceId(((Element)resource).getAttribute("rid"));
		
		// Read the contents of the e-mail
		WSNotificationMessage message = new WSNotificationMessage();
		
		// Read information about e-mail-recipient etc.
		Element messageElem = (Element)XmlUtil.findFirstNode(notification, "message");
		message.recipient = messageElem.getAttribute("recipient");
		message.sender = messageElem.getAttribute("sender");
		
		Element dateElem = (Element)XmlUtil.findFirstNode(messageElem, "date");
		message.date = XmlUtil.getDate(dateElem);
		message.subject = XmlUtil.getFirstText(messageElem, "subject");
		if (message.subject == null) {
			message.subject = "";
		}
		message.body = XmlUtil.getFirstText(messageElem, "body");
		if (message.body == null) {
			message.body = "";
		}
		
		// The notification type is stored on the message in its toString form.
		message.notificationType = type.toString();
		
		return new NotificationRecord(type, message, event, rid);
	}
	
	/** 
	 * Retrieve an entire scene-project stored on the server.  The project is
	 * retrieved segment by segment and the data is reassembled.
	 */
	public static byte[] downloadSceneProject(WSSceneProjectInfo info, ModuleService client, ProjectListener listener) {
		// The listener first receives the project name, then the name with a percentage before
		// each segment request.
		if (listener != null) {
			listener.onImageAdded(info.getName());
		}
		
		// The segment size is used for the progress calculation
		int segmentSize = client.getSceneProjectSegmentationSize();
		
		// Determine the filename of the scene project, stripping the suffix
		String filepath = info.getFilepath();
		// A file path ending in .icz yields the server-side name without the suffix, for example
		// "/x/pMyServer.icz" becomes "pMyServer"; any other path, or none, falls back to the
		// project name.
		String filename = null;
		if (filepath != null) {
			String raw_filename = new File(filepath).getName();
			if (raw_filename != null && raw_filename.length() > 0 
					&& raw_filename.endsWith(".icz")) {
				filename = raw_filename.substring(0, raw_filename.length() - ".icz".length());
			}
		}
		
		// In case raw_filename is invalid, use info.getName()
		if (filename == null) {
			filename = info.getName();
		}
		
		// Open an output-stream to write the info
		ByteArrayOutputStream bytes = new ByteArrayOutputStream(info.getSize());
		
		// Loop through segments
		int i = 0;
		while (true) {
			if (listener != null) {
				// Progress divides by the expected segment count, so the segment size must be
				// non-zero; with 2500 bytes and segment size 1000 the count is 3, giving 33, 66
				// and 100, and the extra request that returns null is capped at 100.
				int percentage = Math.min(100, 100 * (i + 1) / (1 + (info.getSize() / segmentSize)));
				listener.onImageAdded(info.getName() + "  (" + Integer.toString(percentage) + "%)");
			}
			
			// Retrieve the next segment of data from the server
			WSFile file = client.getSceneProjectSegment(filename, i);
			// The loop has no fixed length: it asks for indices 0, 1, 2 and so on until the server
			// returns null, so the result is empty when the first request returns null.
			if (file == null) {
				break;
			}
			
			byte[] data = file.getData().getBytes();
			
			// Write data to the destination-stream
			bytes.write(data, 0, data.length);
			
			i++;
		}
		
		return bytes.toByteArray();
	}
	
	/**
	 * Sends the data in order, marking the first and last segments, and stops at the first segment
	 * the server rejects, returning false; true means every segment was accepted.
	 */
	public static boolean uploadSceneProject(String serverPrototypeName, ModuleService client, byte[] data, ProjectListener listener) {
		if (listener != null) {
			listener.onControlAdded(serverPrototypeName);
		}
		
		// Determine how to split the file into segments according to the maximum
		// segment size allowed by the server.
		
		// First, see if the scene project can fit inside one binary file
		int sendsize = client.getSceneProjectSegmentationSize();
		// Ceiling division: with segment size 1000, 2500 bytes give 3 segments of 1000, 1000 and
		// 500 bytes, while 2000 bytes give exactly 2; empty data gives 0 segments, so nothing is
		// sent and true is returned.
		int segments = 1 + (data.length / sendsize); // Split into segments if necessary
		if ((data.length % sendsize) == 0) {
			segments--;
		}
		
		// Traverse chunks and send them to the server;
		boolean result = true;
		for (int segment = 0; segment < segments; segment++) {
			// A single-segment upload is both first and last.
			boolean first = segment == 0;
			boolean last = segment == segments - 1;
			
			// Create a piece of the data file
			int startPos = segment * sendsize;
			// The final segment holds the remainder, for example 500 bytes starting at offset 2000
			// when the data is 2500 bytes long.
			int finalSize = Math.min(sendsize, data.length - startPos);
			byte[] subLen = new byte[finalSize];
			for (int i2 = 0; i2 < subLen.length; i2++) {
				subLen[i2] = data[startPos + i2];
			}
			
			WSFile dataFile = new WSFile(subLen, serverPrototypeName);
			
			if (listener != null) {
				// Progress is reported per segment sent; with 3 segments the listener sees 33, 66
				// and 100 percent.
				int percentage = (segment + 1) * 100 / segments;
				listener.onControlAdded(serverPrototypeName + "  (" + Integer.toString(percentage) + "%)");
			}
			
			result = client.storeSceneProjectSegment(dataFile, first, last);
			if (result != true) {
				break;
			}
		}
		
		return result;
	}
	

	/**
	 * Replaces each character that is not a Java identifier part with a hyphen, then adds the p
	 * prefix and .icz suffix: "My Server.1" becomes "pMy-Server-1.icz". Letters, digits,
	 * underscore and dollar are kept, and a null name throws NullPointerException.
	 */
	public static String toSafeFileName(String name) {
		// Method removes some kind of characters which cannot be included in a filename
		for (int j = 0; j < name.length(); j++) {
			char ch = name.charAt(j);
			if (!Character.isJavaIdentifierPart(ch)) {
				// String.replace swaps every occurrence of the character at once, so later copies
				// are already hyphens when the loop reaches them.
				name = name.replace(ch, '-');
			}
		}
		
		name = "p" + name;
		name += ".icz";
		
		return name;
	}
}
