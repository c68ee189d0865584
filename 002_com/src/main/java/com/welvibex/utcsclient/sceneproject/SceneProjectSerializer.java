/*
 * Reads and writes scene projects as zip archives in which the entry "project.icw" holds an XML
 * description of the project. That XML covers project metadata, image resources, scenes and their
 * elements, email and SMS notifications, and email and SMS controls, while image bytes and an
 * optional source file sit in separate entries. readProject opens the archive, parses the XML and
 * builds a SceneProject through readScene and its helpers. writeProject walks the project in the
 * same order, builds a DOM and streams it, together with the images, into a ZipOutputStream. MCE
 * scenes use a flat "resource_element" layout whose positions are computed on load, while other
 * scenes store per-kind tags with explicit x and y. importProject, downloadProject and
 * uploadProject move whole projects as byte arrays, and the last two split them into segments
 * whose size comes from the ModuleService.
 */
package com.welvibex.utcsclient.sceneproject;

import com.welvibex.common.utility.InputException;
import com.welvibex.common.utility.StringUtil;
import com.welvibex.utcs.webservice.InvokeException;
import com.welvibex.utcs.webservice.ModuleService;
import com.welvibex.utcs.webservice.WSDate;
import com.welvibex.utcs.webservice.WSFile;
import com.welvibex.utcs.webservice.WSNotificationMessage;
import com.welvibex.utcs.webservice.WSSceneProjectInfo;
import com.welvibex.utcsclient.scene.SceneType;
import com.welvibex.utcsclient.utility.Messages;
import com.welvibex.utcsclient.xml.XmlHelper;
import com.welvibex.utcsif.domain.ImageResource;
import com.welvibex.utcsif.domain.control.AuthorizationFactory;
import com.welvibex.utcsif.domain.control.AuthorizationType;
import com.welvibex.utcsif.domain.control.ActionType;
import com.welvibex.utcsif.domain.control.ControlSetting;
import com.welvibex.utcsif.domain.control.ControlType;
import com.welvibex.utcsif.domain.control.DirectControlAuth;
import com.welvibex.utcsif.domain.control.SenderBasedAuth;
import com.welvibex.utcsif.domain.control.ThreeWayAuth;
import com.welvibex.utcsif.domain.notification.NotificationEvent;
import com.welvibex.utcsif.domain.notification.NotificationRecord;
import com.welvibex.utcsif.domain.notification.NotificationType;
import com.welvibex.utcsif.domain.project.ProjectFileReader;
import com.welvibex.utcsif.domain.resource.ResourceId;
import com.welvibex.utcsif.domain.resource.TimerFormatter;
import com.welvibex.utcsif.domain.resource.ValueFormatter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Every member is static, so the class is used without instances; loadProjects and
 * readProjectInfo, which getProjectInfos and getProjectInfo call unqualified, come from
 * ProjectFileReader.
 */
final public class SceneProjectSerializer extends ProjectFileReader {

	/** The keyword corresponding to false. */
	private static final String VALUE_NO = "no";

	/** The keyword corresponding to true. */
	private static final String VALUE_YES = "yes";

	/** The attribute name for if the state should be inverted. */
	private static final String ATTR_INVERT_STATE = "invertstate";

	/**
	 * Attribute holding a resource id; every writer in this class emits the id in hexadecimal,
	 * through Integer.toHexString or Integer.toString with radix 16.
	 */
	private static final String ATTR_RID = "rid";

	private static final String ATTR_ID = "id";

	/**
	 * Container for a scene's elements; MCE scenes keep resource_element children here, and other
	 * scenes keep linkelement, resourcedisplayelement and resourcebinaryelement children.
	 */
	private static final String TAG_SCENE_ELEMENTS = "sceneelements";

	private static final String TAG_DESCRIPTION = "description";

	/**
	 * The only formatter type readDisplayElement accepts and the only one writeDisplayElement
	 * emits, backed by TimerFormatter.
	 */
	private static final String VALUE_TIMER_VALUE = "timervalue";

	/**
	 * Shared attribute name: scenes, scene elements, formatters and authorizations all store their
	 * kind in an attribute called "type".
	 */
	private static final String ATTR_TYPE = "type";

	/** The attribute name for the scene type. */
	public static final String PUBLIC_ATTR_TYPE = ATTR_TYPE;

	private static final String ATTR_FORMATTER = "formatter";

	private static final String ATTR_FORMAT_STRING = "formatstring";

	/**
	 * The three TYPE_ values are the values of a scene's type attribute; readScene maps a missing
	 * or unknown value to the PC scene type.
	 */
	public static final String TYPE_PC = "pc";

	public static final String TYPE_WEB = "web";

	public static final String TYPE_MCE = "mce";

	/**
	 * Written into the root "version" attribute on save; validateVersion rejects any file whose
	 * version is higher than this, and readProject treats a missing version as this one.
	 */
	private static final int FORMAT_VERSION = 2;

	private static final String ATTR_VERSION = "version";

	/**
	 * Tag used only by writeMceScene; readMceScene processes every element child of sceneelements
	 * whatever its tag name.
	 */
	private static final String TAG_RESOURCE_ELEMENT = "resource_element";

	/**
	 * The three values display, text and icon are the MCE element kinds: display maps to
	 * ResourceSceneProject, while text and icon both map to ResourceBinarySceneProject.
	 */
	private static final String VALUE_DISPLAY = "display";

	private static final String VALUE_TEXT = "text";

	private static final String VALUE_ICON = "icon";

	/**
	 * Same string as ATTR_TYPE; the separate name marks its use on MCE resource elements, but the
	 * XML attribute is identical.
	 */
	private static final String ATTR_ELEMENT_TYPE = "type";

	/**
	 * Used as an attribute name, not a value: the "text" child of a binary element stores the
	 * active text under "true" and the inactive text under "false".
	 */
	private static final String VALUE_TRUE = "true";

	private static final String VALUE_FALSE = "false";

	/**
	 * Holds "yes" or "no" on MCE resource elements; on read only the exact string "yes" marks a
	 * binary element as an alarm element.
	 */
	private static final String ATTR_ALARM_ELEMENT = "alarm_element";

	private static final String TAG_IMAGE_REF = "imageref";

	private static final String TAG_STATUS = "status";

	private static final String TAG_SUBELEMENTS = "subelements";

	private static final String TAG_SUBELEMENT = "subelement";

	private static final String ATTR_DIRECT = "direct";

	private static final String ATTR_NAME = "name";

	private static final String ATTR_INPUT_METHOD = "input_method";

	private static final String TAG_STATUS_TEXT = "status_text";

	/**
	 * Used as attribute names on the MCE status_text child, holding the active and inactive texts
	 * of a binary element.
	 */
	private static final String VALUE_ACTIVE = "active";

	private static final String VALUE_INACTIVE = "inactive";

	/**
	 * Input-method keyword for SceneFunction.FOLLOW; readers compare it with equals, so case must
	 * match.
	 */
	private static final String VALUE_FOLLOW = "follow";

	/**
	 * Written when an entry's input method is neither FOLLOW nor READONLY; readers map any value
	 * other than follow or readonly, including a missing one, back to SETTING.
	 */
	private static final String VALUE_SETTING = "setting";

	/**
	 * Attribute on menuitem elements carrying the input-method keyword (setting, follow or
	 * readonly).
	 */
	private static final String ATTR_MENU_TYPE = "type";

	private static final String VALUE_READONLY = "readonly";

	/**
	 * Static flag shared by every caller in the process, changed only through setIhcEnabled.
	 */
	private static boolean ihcEnabled = false;

	/**
	 * Delegates to the inherited loadProjects with false as the last argument, passing the
	 * caller's vector through unchanged.
	 */
	public static WSSceneProjectInfo[] getProjectInfos(File projectsDirectory, Vector loadExceptions) {
		return loadProjects(projectsDirectory, loadExceptions, false);
	}
	/**
	 * Delegates to the inherited readProjectInfo with false as the second argument.
	 */
	public static WSSceneProjectInfo getProjectInfo(File projectFile) throws InputException {
		return readProjectInfo(projectFile, false);
	}

	/**
	 * Writes the received archive bytes to a temporary file named by buildFileName inside
	 * getTempDirectory, then parses that file with readProject. If writing the file throws
	 * IOException, the catch block swallows it and control falls through to return null;
	 * InputException and InvokeException from readProject still reach the caller.
	 */
	public static SceneProject importProject(String projectName, byte[] projectData, ProjectProgressListener progressListener) throws InvokeException, InputException {
		String zipFilename = buildFileName(projectName);
		File zipFile = null;
		FileOutputStream projectFileOutputStream = null;
		try {
			// Create file to hold the scene-project
			zipFile = new File(getTempDirectory(), zipFilename);
			// Write the project data to the file
			projectFileOutputStream = new FileOutputStream(zipFile);
			projectFileOutputStream.write(projectData);
			projectFileOutputStream.close();
			// Nulling the reference after a successful close tells the finally block the stream is
			// already closed, so it is not closed a second time.
			projectFileOutputStream = null;
			
			SceneProject newProject = SceneProjectSerializer.readProject(zipFile, progressListener);
			// Clear project-file
			newProject.setFile((File) null);
			
			return newProject;
		} catch (IOException ioe) {
		} finally {
			if (projectFileOutputStream != null) {				
				try {
					projectFileOutputStream.close();
				} catch (IOException ioe) {}
			}
			// Runs on success and on failure, so the temporary copy never outlives this call; a
			// failed delete is ignored.
			if (zipFile != null) {
				// Delete the file when we have imported the project
				zipFile.delete();
			}
		}
		return null;
	}
	/**
	 * Reads a project archive written by writeProject. The order is: version check, dates and
	 * header fields, optional source entry, image resources, scenes, notifications and controls.
	 * progressListener may be null; when given it receives onStart, onImage, onScene and onEnd in
	 * that order. Returns null when the archive has no project.icw entry, and wraps IOExceptions
	 * in InputException.
	 */
	public static SceneProject readProject(File projectFile, ProjectProgressListener progressListener) throws InvokeException, InputException {
		ZipFile zipFile = null;
		try {
			if (progressListener != null) {
				// Report progress
				progressListener.onStart(projectFile.getName());
			}
			zipFile = new ZipFile(projectFile);
			// The XML entry name is fixed and matches the name writeProject uses; returning here
			// still passes through the finally block, so the zip is closed.
			ZipEntry entry = zipFile.getEntry("project.icw");
			if (entry == null) {
				return null;
			}
			
			// Read project-file
			InputStream xmlStream = zipFile.getInputStream(entry);
			Document xmlDocument = XmlHelper.parse(xmlStream);
			xmlStream.close();
			Element documentRoot = xmlDocument.getDocumentElement();
			
			// DOM getAttribute yields an empty string for a missing attribute, so a file without a
			// version, or with a blank one, is treated as the current FORMAT_VERSION.
			String versionString = documentRoot.getAttribute(ATTR_VERSION);
			if (versionString == null || versionString.trim().length() == 0) {
				versionString = Integer.toString(FORMAT_VERSION);
			}
			// With FORMAT_VERSION 2, a version of "1" or "2" passes, "3" fails as incompatible,
			// and "abc" fails as invalid; either failure aborts the whole read.
			validateVersion(versionString);
			
			WSDate created = XmlHelper.readDate(
					(Element) XmlHelper.getChild(documentRoot, "created"));
			WSDate lastModified = XmlHelper.readDate(
					(Element) XmlHelper.getChild(documentRoot, "lastmodified"));
			
			SceneProject project = new SceneProject(documentRoot.getAttribute("name"), created);
			project.setFile(projectFile);
			project.setModifiedDate(lastModified);
			project.setComment(XmlHelper.getChildText(
					documentRoot, TAG_DESCRIPTION));
			
			// See if there is an IHC-project source-information available
			String sourceProject = XmlHelper.getChildText(documentRoot, "ihcproject");
			if (sourceProject != null) {
				// Got a source
				ZipEntry sourceEntry = zipFile.getEntry(sourceProject);
				if (sourceEntry != null) {
					// Read the source
					InputStream sourceStream = zipFile.getInputStream(sourceEntry);
					// The buffer is sized from the entry's recorded uncompressed size. The loop
					// keeps reading because a single read may return fewer bytes than requested.
					// If the stream ends early, the loop stops and the rest of the buffer stays
					// zero.
					byte[] sourceBytes = new byte[(int) sourceEntry.getSize()];
					int index = 0;
					while (index != sourceBytes.length) {
						int bytes = sourceStream.read(sourceBytes, index, sourceBytes.length - index);
						if (bytes < 0) {
							break;
						}
						index += bytes;
					}
					sourceStream.close();
					project.setSource(new ImageResource(sourceBytes, sourceProject));
				}
			}
			
			// getElementsByTagName searches all descendants, so image elements nested deeper under
			// images are picked up as well.
			Element imagesRoot = (Element) XmlHelper.getChild(documentRoot, "images");
			NodeList images = imagesRoot.getElementsByTagName("image");
			for (int imageIndex = 0; imageIndex < images.getLength(); ++imageIndex) {
				Element imageNode = (Element)images.item(imageIndex);
				// Each image element carries an id attribute plus one attribute per image kind;
				// the attribute name is the kind and its value is the image's file name inside the
				// archive.
				NamedNodeMap imageArgs = imageNode.getAttributes();
				if (imageArgs != null) {
					// Read the ID
					Node id = imageArgs.getNamedItem(ATTR_ID);
					if (id != null) {
						ProjectResource projectResource = new ProjectResource(id.getNodeValue());
						if (progressListener != null) {
							progressListener.onImage(projectResource.getId());
						}
						// Read the images of the resource
						for (int imageNameIndex = 0; imageNameIndex < imageArgs.getLength(); ++imageNameIndex) {
							Node image = imageArgs.item(imageNameIndex);
							String imageName = image.getNodeName();
							// Read what type of image it is
							if (ATTR_ID.equals(imageName)) {
								// Id is already read
								continue;
							}
							// These four kinds are not stored in the archive (writeProject skips
							// them) but loaded from application resources. For id "lamp" and kind
							// "active" the first try is "scene/lamp_active.png"; if that is
							// missing or empty, "scene/_what_active.png" is loaded instead.
							if (imageName.equals("active") 
								|| imageName.equals("inactive")
								|| imageName.equals("noresource")
								|| imageName.equals("preview")) {
								
								// Try to find one of the alternative images
								// Create the image-name
								String alternativeImageName = new StringBuffer(id.getNodeValue())
									.append("_")
									.append(imageName)
									.append(".png").toString();
								
								
								// Try to load the image
								byte[] imageBytes = Messages.getInstance().loadBytes("scene/" + alternativeImageName);
								if (imageBytes == null || imageBytes.length == 0) {
									// Not working, read the noresource
									alternativeImageName = "_what_"	+ imageName + ".png";
									imageBytes = Messages.getInstance().loadBytes("scene/" + alternativeImageName);
								}
								projectResource.putImage(imageName, 
										new ImageResource(imageBytes, image.getNodeValue()));
								// putResource runs once per image kind, so an image element
								// carrying only an id attribute never registers its resource with
								// the project.
								project.putResource(projectResource.getId(), projectResource);
							} else {
								// Find the associated image
								ZipEntry imageEntry = zipFile.getEntry("images/" + image.getNodeValue());
								if (imageEntry == null) {
									throw new InputException("text.imagepathnotexist",
										new String[]{"images/" + image.getNodeValue()});
								}
								// Read the image
								InputStream imageStream = zipFile.getInputStream(imageEntry);
								// Same bounded fill loop as for the source entry: the size comes
								// from the zip entry, and reading stops at end of stream.
								byte[] imageBytes = new byte[(int) imageEntry.getSize()];
								int index = 0;
								while (index != imageBytes.length) {
									int bytes = imageStream.read(imageBytes, index, imageBytes.length - index);
									if (bytes < 0) {
										break;
									}
									index += bytes;
								}
								imageStream.close();
								projectResource.putImage(imageName, new ImageResource(imageBytes, image.getNodeValue()));
								project.putResource(projectResource.getId(), projectResource);
							}
						}
					}
				}
			}
			// Scenes are added in document order, and readScene decides the layout per scene from
			// its type attribute.
			Element scenesRoot = (Element) XmlHelper.getChild(documentRoot, "scenes");
			NodeList scenes = scenesRoot.getElementsByTagName("scene");
			for (int sceneIndex = 0; sceneIndex < scenes.getLength(); ++sceneIndex) {
				project.addScene(readScene((Element)scenes.item(sceneIndex), progressListener));
			}
			
			// Both notification sections are optional; email entries come from "notification" tags
			// and SMS entries from "smsnotification" tags, each tagged with its NotificationType.
			Element notificationsNode = (Element) XmlHelper.getChild(documentRoot, "notifications");
			
			if (notificationsNode != null) {
				NodeList notifications = notificationsNode.getElementsByTagName("notification");
				for (int i = 0; notifications != null && i < notifications.getLength(); ++i) {
					Element notification = (Element) notifications.item(i);
					project.addNotification(readNotification(NotificationType.EMAIL, notification));
				}
			}
			
			Element smsNotificationsNode = (Element) XmlHelper.getChild(documentRoot, "smsnotifications");
			if (smsNotificationsNode != null) {
				NodeList smsNotifications = smsNotificationsNode.getElementsByTagName("smsnotification");
				for (int i = 0; smsNotifications != null && i < smsNotifications.getLength(); ++i) {
					Element smsNotification = (Element) smsNotifications.item(i);
					
					project.addNotification(readNotification(NotificationType.SMS, smsNotification));
				}
			}
			
			// Controls are read only when exactly one emailcontrols element exists anywhere under
			// the root, since getElementsByTagName is recursive; zero or several such elements
			// mean no email controls are loaded.
			NodeList emailControlsList = documentRoot.getElementsByTagName("emailcontrols");
			if (emailControlsList.getLength() == 1) {
				Element emailControlsElement = (Element) emailControlsList.item(0);
				NodeList emailControls = emailControlsElement.getElementsByTagName("emailcontrol");
				int nNodes = emailControls.getLength();
				for (int i = 0; i < nNodes; i++) {
					Element el = (Element) emailControls.item(i);
					project.addControl(readEmailControl(el));
				}
			}
			
			// Same rule for SMS controls: exactly one smscontrols element is required, and each
			// smscontrol inside it becomes a ControlSetting of type SMS.
			NodeList smsControlsList = documentRoot.getElementsByTagName("smscontrols");
			if (smsControlsList.getLength() == 1) {
				Element smsControlsElement = (Element) smsControlsList.item(0);
				NodeList smsControls = smsControlsElement.getElementsByTagName("smscontrol");
				int nNodes = smsControls.getLength();
				for (int i = 0; i < nNodes; i++) {
					Element el = (Element) smsControls.item(i);
					project.addControl(readSmsControl(el));
				}
			}

			if (progressListener != null) {
				// Report progress
				progressListener.onEnd();
			}
			// Marked clean after all the adds above, so a freshly loaded project does not count as
			// modified.
			project.markClean();
			return project;
		} catch (IOException ioe) {
			throw new InputException(ioe);
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException ioe) {}
			}
		}
	}
	/**
	 * Accepts any integer up to FORMAT_VERSION, including zero and negative values, and rejects
	 * larger values and non-numeric text with two different message keys.
	 */
	private static void validateVersion(String versionString) throws InputException {
		try {
			int fileVersion = Integer.parseInt(versionString);
			if (fileVersion > FORMAT_VERSION) {
				// The fileVersion is newer than the current format, this is not possible
				throw new InputException("text.icw_project_serializer.incompatible_project_version");
			}
		} catch (NumberFormatException nfe) {
			throw new InputException("text.icw_project_serializer.invalid_project_version");
		}
	}
	
	/**
	 * Maps the type attribute to a SceneType, with a missing or unknown value becoming PC, then
	 * dispatches: MCE scenes use the flat MCE layout and every other type uses the tagged layout
	 * read by readTypedScene.
	 */
	private static Scene readScene(Element sceneNode
			, ProjectProgressListener progressListener) throws InvokeException, InputException {
		String sceneType = XmlHelper.readAttribute(sceneNode, ATTR_TYPE);
		
		SceneType type = null;
		if (TYPE_PC.equals(sceneType)) {
			type = Scene.PC;
		} else if (TYPE_WEB.equals(sceneType)) {
			type = Scene.WEB;
		} else if (TYPE_MCE.equals(sceneType)) {
			type = Scene.MCE;
		} else {
			type = Scene.PC;
		}
		if (type == Scene.MCE) {
			return readMceScene(sceneNode, progressListener);
		} else {
			return readTypedScene(sceneNode, progressListener, type);
		}
	}
	/**
	 * Builds an MCE scene from sceneelements children. Each element's kind comes from its type
	 * attribute, and its on-screen position is computed rather than read. The scene image
	 * reference is always set to "default", because the MCE layout stores none.
	 */
	private static Scene readMceScene(Element sceneNode, ProjectProgressListener progressListener) throws InputException {
		Scene scene = new Scene(sceneNode.getAttribute(ATTR_NAME));
		if (progressListener != null) {
			// Report progress
			progressListener.onScene(scene.getName());
		}
		scene.setType(Scene.MCE);
		scene.setImageRef("default");
		scene.setDescription(XmlHelper.getChildText(sceneNode, TAG_DESCRIPTION));

		Node sceneElementsRoot = XmlHelper.getChild(sceneNode, TAG_SCENE_ELEMENTS);
		// getChildNodes also returns text nodes such as whitespace between tags; they are skipped
		// with a console message.
		NodeList sceneElements = sceneElementsRoot.getChildNodes();
		for (int i = 0; i < sceneElements.getLength(); ++i) {
			Node sceneElementNode = sceneElements.item(i);
			if (!(sceneElementNode instanceof Element)) {
				// Unexpected node
				System.err.println("Unexpected non-element in scene-project!");
				continue;
			}
			Element resourceElement = (Element) sceneElementNode;
			SceneContainer element = null;
			ResourceBinarySceneProject binaryElement = null;
			
			// Read common resources
			String elementType = XmlHelper.readAttribute(resourceElement, ATTR_ELEMENT_TYPE);
			String elementName = XmlHelper.readAttribute(resourceElement, ATTR_NAME);
			// icon and text both become binary elements, and only those read the alarm_element
			// flag; display becomes a plain resource element; any other type is reported and the
			// element is dropped.
			if (VALUE_ICON.equals(elementType) || VALUE_TEXT.equals(elementType)) {
				binaryElement = new ResourceBinarySceneProject(elementName);
				element = binaryElement;
				
				binaryElement.setAlarmElement(VALUE_YES.equals(resourceElement.getAttribute(ATTR_ALARM_ELEMENT)));
			} else if (VALUE_DISPLAY.equals(elementType)) {
				element = new ResourceSceneProject(elementName);
			} else {
				System.err.println("Unexpected resource-element type in project: " + elementType);
				continue;
			}
			
			// Only the exact value "yes" inverts; the flag is read for every element but applied
			// only to binary elements.
			String invertState = resourceElement.getAttribute(ATTR_INVERT_STATE);
			boolean invert = false;
			if (VALUE_YES.equals(invertState)) {
				invert = true;
			}
			if (binaryElement != null) {
				// Read the invert-state if this element supports it
				binaryElement.setInvertState(invert);
			}
			
			// Place the elements below each other by their node index
			element.setPosition(new ScenePosition(100, 45 + i * 64));
			
			element.setDescription(XmlHelper.getChildText(resourceElement, TAG_DESCRIPTION));
			
			// Read the image-reference if the element has one
			Node imageRefNode = XmlHelper.getChild(resourceElement, TAG_IMAGE_REF);
			if (imageRefNode != null && imageRefNode instanceof Element) {
				Element imageRefElement = (Element) imageRefNode;
				element.setImageRef(imageRefElement.getAttribute(ATTR_ID));
			}
			
			Node statusNode = XmlHelper.getChild(resourceElement, TAG_STATUS);
			if (statusNode != null && statusNode instanceof Element) {
				Element statusElement = (Element) statusNode;
				// The status child supplies the master resource and its title; an empty rid
				// attribute leaves the resource id null, and the element's resource is still set
				// (to null).
				String resourceType = statusElement.getAttribute("resource_type");

				// Create resource-id if it exists
				String rid = statusElement.getAttribute(ATTR_RID);
				ResourceId resourceId = null;
				if (rid != null && rid.length() != 0) {
					// Got an rid
					resourceId = new ResourceId(rid);
				}
				// Add the resource and its name
				element.setResourceAndTitle(resourceId, resourceType);
			}
			
			Node statusTextNode = XmlHelper.getChild(resourceElement, TAG_STATUS_TEXT);
			// status_text is honoured only for binary elements; display elements ignore it even
			// when present.
			if (statusTextNode != null && statusTextNode instanceof Element && binaryElement != null) {
				Element statusTextElement = (Element) statusTextNode;
				String active = statusTextElement.getAttribute(VALUE_ACTIVE);
				String inactive = statusTextElement.getAttribute(VALUE_INACTIVE);
				
				binaryElement.setActiveText(active);
				binaryElement.setInactiveText(inactive);
			}
			Node subelementsNode = XmlHelper.getChild(resourceElement, TAG_SUBELEMENTS);
			// Read all resources of this scene-element
			if (subelementsNode != null && subelementsNode instanceof Element) {
				Element subelementsElement = (Element) subelementsNode;
				// Each subelement becomes a SceneFunction. direct is true only for "yes".
				// input_method follow or readonly selects that mode, and anything else means
				// SETTING.
				NodeList subelements = subelementsElement.getElementsByTagName(TAG_SUBELEMENT);
				for (int resourceIndex = 0; resourceIndex < subelements.getLength(); ++resourceIndex) {
					Node node = subelements.item(resourceIndex);
					if (node instanceof Element) {
						Element resourceElementTag = (Element) node;
						
						String direct = resourceElementTag.getAttribute(ATTR_DIRECT);
						String inputMethod = resourceElementTag.getAttribute(ATTR_INPUT_METHOD);
						
						Serializable inputMethodType = SceneFunction.SETTING;
						boolean isDirect = VALUE_YES.equals(direct);
						if (VALUE_FOLLOW.equals(inputMethod)) {
							inputMethodType = SceneFunction.FOLLOW;
						} else if (VALUE_READONLY.equals(inputMethod)) {
							inputMethodType = SceneFunction.READONLY;
						}
						
						String resourceName = resourceElementTag.getAttribute(ATTR_NAME);
						String resourceType = resourceElementTag.getAttribute("resource_type");
						int rid = XmlHelper.getIntAttribute(resourceElementTag, ATTR_RID);
						
						element.addEntry(new SceneFunction(
								resourceName, inputMethodType, isDirect, new ResourceId(rid), resourceType));
					}
				}
			}

			// Add the scene-element
			scene.addElement(element);
		}
		return scene;
	}
	/**
	 * Builds a PC or WEB scene from the tagged layout. Child tags of sceneelements decide the
	 * element class: linkelement gives ControlItem, resourcedisplayelement gives
	 * ResourceSceneProject, and resourcebinaryelement or resourceelement gives
	 * ResourceBinarySceneProject. Tags with any other name are skipped without a message.
	 */
	private static Scene readTypedScene(Element sceneNode
			, ProjectProgressListener progressListener, SceneType type) throws InvokeException, InputException {
		Scene scene = new Scene(sceneNode.getAttribute(ATTR_NAME));
		if (progressListener != null) {
			// Report progress
			progressListener.onScene(scene.getName());
		}
		scene.setType(type);
		
		scene.setDescription(XmlHelper.getChildText(sceneNode, TAG_DESCRIPTION));
		Element imageRefElement = (Element) XmlHelper.getChild(sceneNode, TAG_IMAGE_REF);
		if (imageRefElement != null) {
			scene.setImageRef(imageRefElement.getAttribute(ATTR_ID));
		}
		
		Element sceneElementsRoot = (Element) XmlHelper.getChild(sceneNode, TAG_SCENE_ELEMENTS);
		// A scene without a sceneelements child is still valid and keeps only its name, type,
		// description and image reference.
		if (sceneElementsRoot == null) {
			// There are no defined sceneElements
			return scene;
		}
		Node sceneElement = sceneElementsRoot.getFirstChild();
		while (sceneElement != null) {
			// Walking siblings directly, rather than using getElementsByTagName, keeps only direct
			// children and preserves document order; non-element nodes are stepped over.
			if (sceneElement.getNodeType() != Node.ELEMENT_NODE) {
				// Only parse elements
				sceneElement = sceneElement.getNextSibling();
				continue;
			}
			Element sceneElementTypeNameElement = (Element) sceneElement;
			String tagName = sceneElementTypeNameElement.getNodeName();
			if (tagName.equals("linkelement")) {
				ControlItem linkElement = new ControlItem(sceneElementTypeNameElement.getAttribute(
						ATTR_NAME));
				readLinkElement(linkElement, sceneElementTypeNameElement);
				scene.addElement(linkElement);
			} else if (tagName.equals("resourcedisplayelement")) {
				ResourceSceneProject displayElement = new ResourceSceneProject(
						sceneElementTypeNameElement.getAttribute(ATTR_NAME));
				readDisplayElement(displayElement, sceneElementTypeNameElement);
				scene.addElement(displayElement);
			} else if (tagName.equals("resourcebinaryelement")
					|| tagName.equals("resourceelement")) {
				ResourceBinarySceneProject binaryElement = new ResourceBinarySceneProject(
						sceneElementTypeNameElement.getAttribute(ATTR_NAME));
				readBinaryElement(binaryElement, sceneElementTypeNameElement);
				scene.addElement(binaryElement);
			}
			sceneElement = sceneElement.getNextSibling();
		}
		return scene;
	}
	
	/**
	 * Reads the shared resource-element parts first, then an optional formatter child. Only the
	 * timervalue type becomes a TimerFormatter, built from the formatstring attribute and stored
	 * as the linked resource. Any other formatter type is reported on the console and ignored.
	 */
	private static void readDisplayElement(ResourceSceneProject displayElement, Element resourceElement) throws InvokeException, InputException {
		readResourceElement(displayElement, resourceElement);
		// Read the formatter
		Element formatterElement = (Element) XmlHelper.getChild(resourceElement, ATTR_FORMATTER);
		if (formatterElement != null) {
			String formatterType = formatterElement.getAttribute(ATTR_TYPE);
			if (formatterType != null && VALUE_TIMER_VALUE.equals(formatterType)) {
				String formatString = formatterElement.getAttribute(ATTR_FORMAT_STRING);
				if (formatString == null) {
					// Invalid format-string
					System.err.println("Invalid format-string: " + formatString);
				} else {
					// Add the formatter to the display-element
					displayElement.setLinkedResource(new TimerFormatter(formatString));
				}
			} else {
				// Unknown value-formatter
				System.err.println("Unknown value-format-type: " + formatterType);
			}
		}
	}
	/**
	 * Reads the shared resource-element parts, then the optional "text" child holding invert
	 * state, text position, active and inactive texts, and the two colours. For the text position
	 * and the colours, the element's current value is passed to firstNonEmpty together with the
	 * attribute.
	 */
	private static void readBinaryElement(ResourceBinarySceneProject binaryElement, Element resourceElement) throws InvokeException, InputException {
		readResourceElement(binaryElement, resourceElement);
		// Read special information
		Element textElement = (Element) XmlHelper.getChild(resourceElement, "text");
		if (textElement != null) {

			boolean invert = StringUtil.parseBoolean(
					textElement.getAttribute(ATTR_INVERT_STATE), false);
			binaryElement.setInvertState(invert);
			
			binaryElement.setTextPosition(
					firstNonEmpty(
							textElement.getAttribute("textposition"), 
							binaryElement.getTextPosition()));
			
			// The attribute names "true" and "false" match writeBinaryElement, which stores the
			// active text under "true" and the inactive text under "false".
			binaryElement.setActiveText(textElement.getAttribute(
					VALUE_TRUE));
			
			binaryElement.setInactiveText(textElement.getAttribute(
					VALUE_FALSE));

			binaryElement.setColorFalse(
					firstNonEmpty(
							textElement.getAttribute("colorfalse"), 
							binaryElement.getColorFalse()));
			binaryElement.setColorTrue(
					firstNonEmpty(
							textElement.getAttribute("colortrue"), 
							binaryElement.getColorTrue()));
		}
	}
	/**
	 * Shared by display and binary elements, in the same order as writeResourceElement: base
	 * fields, then the optional master resource, then menu items. The master child's rid and
	 * resource_type set the element's resource and title.
	 */
	private static void readResourceElement(SceneContainer resourceElement, Element resourceElementTag) throws InvokeException, InputException {
		// Read the scene-element parts
		readSceneElementBase(resourceElement, resourceElementTag);
		
		Element masterResourceElement = (Element) XmlHelper.getChild(resourceElementTag,
				"master");
		if (masterResourceElement != null) {
			resourceElement.setResourceAndTitle(
					new ResourceId(masterResourceElement.getAttribute(ATTR_RID)), 
					masterResourceElement.getAttribute("resource_type"));
		}
		
		// Read the menu-items
		readMenuItems(resourceElement, resourceElementTag);
	}
	/**
	 * Reads gui/menuitems/menuitem into SceneFunction entries appended to the element. A missing
	 * gui or menuitems child yields no entries rather than an error. Each item's type attribute
	 * picks the input method as in the MCE reader: follow, readonly, or SETTING otherwise.
	 */
	private static void readMenuItems(SceneContainer resourceElement, Element resourceElementTag) throws InvokeException, InputException {
		Element guiElement = (Element) XmlHelper.getChild(resourceElementTag,
				"gui");
		if (guiElement != null) {
			Element menuItemListElement = (Element) XmlHelper.getChild(guiElement,
					"menuitems");
			
			NodeList menuItems = null;
			if (menuItemListElement != null) {
				menuItems = menuItemListElement.getElementsByTagName("menuitem");
			}
			for (int menuItemIndex = 0; menuItems != null && menuItemIndex < menuItems.getLength(); ++menuItemIndex) {
				Element menuItemNode = (Element) menuItems.item(menuItemIndex);
				// Get information about this menu-item
				ResourceId resourceId = new ResourceId(menuItemNode.getAttribute(ATTR_RID));
				String resourceType = menuItemNode.getAttribute("resource_type");
				boolean direct = StringUtil.parseBoolean(menuItemNode.getAttribute(ATTR_DIRECT), false);
				// Get the type of the menu-item
				String menuType = menuItemNode.getAttribute(ATTR_MENU_TYPE);
				Serializable inputMethodType = SceneFunction.SETTING;
				if (VALUE_FOLLOW.equals(menuType)) {
					inputMethodType = SceneFunction.FOLLOW;
				} else if (VALUE_READONLY.equals(menuType)) {
					inputMethodType = SceneFunction.READONLY;
				}
				// Add the menu-item to the scene-element
				resourceElement.addEntry(new SceneFunction(
						menuItemNode.getAttribute(ATTR_NAME), 
						inputMethodType, 
						direct, 
						resourceId, resourceType));
			}
		}
	}
	/**
	 * Reads the fields every scene element shares: description, type, position from the x and y
	 * attributes, an optional image reference, and an optional format child. The format child
	 * carries label position and colour plus image and font scaling. Where an attribute may be
	 * empty, the element's current value is handed to firstNonEmpty or parseIntOrDefault alongside
	 * it.
	 */
	private static void readSceneElementBase(SceneItem element, Element xml) throws InvokeException, InputException {
		element.setDescription(XmlHelper.getChildText(xml, TAG_DESCRIPTION));

		element.setType(firstNonEmpty(
				xml.getAttribute(ATTR_TYPE), 
				element.getType()));

		// Read the position
		element.setPosition(ScenePosition.parse(
									xml.getAttribute("x"),
									xml.getAttribute("y")));
		
		Element imageRefElement = (Element) XmlHelper.getChild(xml,
				TAG_IMAGE_REF);
		if (imageRefElement != null) {
			element.setImageRef(imageRefElement.getAttribute(ATTR_ID));
		}
		
		Element formatElement = (Element) XmlHelper.getChild(xml, "format");
		if (formatElement != null) {
			element.setLabelPosition(firstNonEmpty(
					formatElement.getAttribute("labelposition")
					, element.getLabelPosition()));

			element.setLabelColor(firstNonEmpty(
					formatElement.getAttribute("labelcolor")
					, element.getLabelColor()));

			element.setImageScaling(parseIntOrDefault(
					formatElement.getAttribute("imagescaling")
					, element.getImageScaling()));

			element.setFontScaling(parseIntOrDefault(
					formatElement.getAttribute("fontscaling")
					, element.getFontScaling()));
		}
	}
	/**
	 * A link element has the shared base fields plus an optional link child whose scene attribute
	 * names the target scene.
	 */
	private static void readLinkElement(ControlItem linkElement, Element resourceElementTag) throws InvokeException, InputException {
		readSceneElementBase(linkElement, resourceElementTag);
		
		// Read the link
		Element linkTag = (Element) XmlHelper.getChild(resourceElementTag,
				"link");
		if (linkTag != null) {
			linkElement.setScene(linkTag.getAttribute(
					"scene"));
		}
	}
	
	
	/**
	 * Serializes the project to locationToSave as a zip. Entries are written in this order: the
	 * optional source, then the images, then project.icw last, because the XML is built in memory
	 * while images stream out. The modified date is updated only when the project is dirty, so
	 * saving an unchanged project keeps its date. XML parser setup errors and IO errors are both
	 * reported as InputException.
	 */
	public static void writeProject(SceneProject project, File locationToSave, boolean includeIhc, ProjectProgressListener progressListener) throws InputException {
		if (project != null && project.isDirty()) {
			project.touchModified();
		}
		try {
			File file = locationToSave;
			if (progressListener != null) {
				// Report progress
				progressListener.onProgress(file.getName());
			}
			// mkdir creates only the last directory level; if the parent's own parent is missing
			// too, mkdir fails and the save aborts with InputException.
			if (!locationToSave.getParentFile().exists()) {
				if (!locationToSave.getParentFile().mkdir()) {
					throw new InputException("text.failed_to_create_directory",
							new String[] {locationToSave.getParentFile().getAbsolutePath()});
				}
			}

			ZipOutputStream projectFileOutputStream = new ZipOutputStream(new FileOutputStream(file));
			try {
				Document xmlDocument = DocumentBuilderFactory.newInstance().
					newDocumentBuilder().newDocument();
				Element documentRoot = xmlDocument.createElement("icwproject");
				xmlDocument.appendChild(documentRoot);
				documentRoot.setAttribute(ATTR_VERSION, Integer.toString(FORMAT_VERSION));
				documentRoot.setAttribute(ATTR_NAME, project.getName());

				// Add a describing comment to the project
				Element descriptionElement = xmlDocument.createElement(TAG_DESCRIPTION);
				descriptionElement.appendChild(xmlDocument.createTextNode(
						project.getComment()));
				documentRoot.appendChild(descriptionElement);
				
				// The source is stored only when includeIhc is set and the project has one, under
				// the fixed entry "ihcproject.ihc"; the ihcproject text element lets readProject
				// find it again.
				if (includeIhc) {
					// Include the source in the output-stream
					ImageResource projectSource = project.getSource();
					if (projectSource != null) {
						Element ihcProjectElement = xmlDocument.createElement("ihcproject");
						ihcProjectElement.appendChild(xmlDocument.createTextNode("ihcproject.ihc"));
						documentRoot.appendChild(ihcProjectElement);
						projectFileOutputStream.putNextEntry(new ZipEntry("ihcproject.ihc"));
						projectFileOutputStream.write(projectSource.getBytes());
						projectFileOutputStream.closeEntry();
					}
				}

				documentRoot.appendChild(
						XmlHelper.writeDate(
						xmlDocument.createElement("created"),
						project.getCreatedDate()));

				documentRoot.appendChild(
						XmlHelper.writeDate(
						xmlDocument.createElement("lastmodified"),
						project.getModifiedDate()));

				// Each resource becomes an image element with one attribute per image kind,
				// holding the image's name; the bytes go to "images/<name>" except for the four
				// built-in kinds, which readProject reloads from application resources.
				Element ZipImagesElement = xmlDocument.createElement("images");
				documentRoot.appendChild(ZipImagesElement);
				ProjectResource[] resources = project.getResources();
				for (int resourceIndex = 0; resourceIndex < resources.length; ++resourceIndex) {
					// Create the image-element
					Element imageElement = xmlDocument.createElement("image");
					ZipImagesElement.appendChild(imageElement);
					imageElement.setAttribute(ATTR_ID, resources[resourceIndex].getId());
					Set imageNameSet = resources[resourceIndex].getImageNames();
					for (Iterator imageNames = imageNameSet.iterator(); imageNames.hasNext(); ) {
						String imageName = (String) imageNames.next();
						ImageResource image = resources[resourceIndex].getImage(imageName);
						imageElement.setAttribute(imageName, image.getName());
						if (progressListener != null) {
							// Report progress
							progressListener.onWriteImage(image.getName());
						}
						// Don't include alternative images in the Zip-file since they are loaded from the application resources
						if (imageName.equals("active") 
								|| imageName.equals("inactive")
								|| imageName.equals("noresource")
								|| imageName.equals("preview")) {
							// Do not add
							continue;
						}
						// Include the image in the zip-file
						projectFileOutputStream.putNextEntry(new ZipEntry("images/" + image.getName()));
						projectFileOutputStream.write(image.getBytes());
						projectFileOutputStream.closeEntry();
					}
				}

				// Scenes are written in the order getScenes returns them, and createSceneElement
				// picks the MCE or tagged layout per scene.
				Element scenesElement = xmlDocument.createElement("scenes");
				documentRoot.appendChild(scenesElement);
				Scene[] scenes = project.getScenes();
				for (int sceneIndex = 0; sceneIndex < scenes.length; ++sceneIndex) {
					scenesElement.appendChild(createSceneElement(
							xmlDocument, scenes[sceneIndex], progressListener));
				}	
				NotificationRecord[] projectNotifications = project.getNotifications();
				
				
				// Both notification sections are always written, even when empty; the notification
				// array is scanned twice, once for EMAIL and once for SMS entries.
				Element notificationsElement = xmlDocument.createElement("notifications");
				documentRoot.appendChild(notificationsElement);
				
				for (int i = 0; i < projectNotifications.length; ++i) {
					if (projectNotifications[i].type == NotificationType.EMAIL) {
						notificationsElement.appendChild(
								createNotificationElement(xmlDocument
										, projectNotifications[i], progressListener));
					}
				}
				
				Element smsNotificationsElement = xmlDocument.createElement("smsnotifications");
				documentRoot.appendChild(smsNotificationsElement);
				for (int i = 0; i < projectNotifications.length; ++i) {
					if (projectNotifications[i].type == NotificationType.SMS) {
						smsNotificationsElement.appendChild(
								createNotificationElement(xmlDocument
										, projectNotifications[i], progressListener));
					}
				}
				
				// Control sections follow the same pattern; createControlElement can throw
				// InputException for a control with an unknown authorization type, which aborts
				// the save.
				ControlSetting[] projectControls = project.getControls();
				Element emailControlsElement = xmlDocument.createElement("emailcontrols");
				documentRoot.appendChild(emailControlsElement);
				for (int i=0, len= projectControls.length; i < len; i++) {
					if (projectControls[i].getControlType().equals(ControlType.EMAIL)) {
						emailControlsElement.appendChild(
								createControlElement(xmlDocument, projectControls[i]));
					}
				}
				
				Element smsControlsElement = xmlDocument.createElement("smscontrols");
				documentRoot.appendChild(smsControlsElement);
				for (int i=0, len= projectControls.length; i < len; i++) {
					if (projectControls[i].getControlType().equals(ControlType.SMS)) {
						smsControlsElement.appendChild(
								createControlElement(xmlDocument, projectControls[i]));
					}
				}
				
				// The scene-project is complete, write it to the zip-entry
				projectFileOutputStream.putNextEntry(new ZipEntry("project.icw"));
				XmlHelper.write(xmlDocument, projectFileOutputStream);

				if (progressListener != null) {
					// Report progress
					progressListener.onWriteEnd();
				}
				projectFileOutputStream.closeEntry();
				projectFileOutputStream.close();
				// markClean runs only after the stream is closed, so any exception above leaves
				// the project dirty.
				project.markClean();
			} catch (ParserConfigurationException mfe) {
				throw new InputException("text.generatingxmlfilefailed", mfe);
			}
		} catch (IOException ioe) {
			throw new InputException(ioe);
		}
	}
	/**
	 * Creates the scene element and fills it with the MCE layout for MCE scenes, or with the
	 * tagged layout otherwise; it reports onWriteScene first when a listener is given.
	 */
	private static Element createSceneElement(Document xmlDocument, Scene scene
			, ProjectProgressListener progressListener) {
		if (progressListener != null) {
			// Report progress
			progressListener.onWriteScene(scene.getName());
		}
		Element sceneElement = xmlDocument.createElement("scene");
		if (scene.getType() == Scene.MCE) {
			writeMceScene(xmlDocument, sceneElement, scene);
		} else {
			writePcScene(xmlDocument, sceneElement, scene);
		}
		return sceneElement;
	}
	
	/**
	 * Sorts the given array in place by ascending y, ignoring x; Arrays.sort on objects is stable,
	 * so elements with equal y keep their relative order.
	 */
	private static void sortByPosition(SceneItem[] sceneElements) {
		Arrays.sort(sceneElements, new Comparator() {

			public int compare(Object o1, Object o2) {
				SceneItem left = (SceneItem) o1;
				SceneItem right = (SceneItem) o2;

				return left.getPosition().y - right.getPosition().y;
			}
			
		});
	}
	/**
	 * Writes the flat MCE layout. Elements are sorted by y first so that readMceScene, which
	 * spaces elements by their index, preserves their vertical order. Only display and binary
	 * elements are written; any other element is reported on the console and skipped. No positions
	 * are stored, and a binary element whose image reference is "text" becomes a text element,
	 * otherwise an icon.
	 */
	private static void writeMceScene(Document xmlDocument, Element sceneElement, Scene scene) {
		sceneElement.setAttribute(ATTR_NAME, scene.getName());
		sceneElement.setAttribute(ATTR_TYPE, TYPE_MCE);

		Element description = xmlDocument.createElement(TAG_DESCRIPTION);
		description.appendChild(xmlDocument.createTextNode(scene.getDescription()));
		sceneElement.appendChild(description);
		
		Element sceneElementsElement = xmlDocument.createElement(TAG_SCENE_ELEMENTS);
		sceneElement.appendChild(sceneElementsElement);
		
		SceneItem[] sceneElements = scene.getElements();
		sortByPosition(sceneElements);
		
		for (int elementIndex = 0; elementIndex < sceneElements.length; ++elementIndex) {
			if (!(sceneElements[elementIndex] instanceof SceneContainer)) {
				System.err.println("Skipping scene-element - unsupported in MCE"); 
				continue;
			}
			SceneContainer element = (SceneContainer) sceneElements[elementIndex];
			// Create the resource-element
			Element resourceElement = xmlDocument.createElement(TAG_RESOURCE_ELEMENT);

			String mceType;
			
			String alarmElement;
			if (sceneElements[elementIndex] instanceof ResourceSceneProject) {
				// Display elements
				mceType = VALUE_DISPLAY;
				alarmElement = VALUE_NO;
			} else if (sceneElements[elementIndex] instanceof ResourceBinarySceneProject) {
				// Icon or text element
				if ("text".equals(sceneElements[elementIndex].getImageRef())) {
					mceType = VALUE_TEXT;
				} else {
					mceType = VALUE_ICON;
				}
				if (((ResourceBinarySceneProject) sceneElements[elementIndex]).isAlarmElement()) {
					alarmElement = VALUE_YES;					
				} else {
					alarmElement = VALUE_NO;
				}
			} else {
				System.err.println("Skipping scene-element - unsupported in MCE");
				continue;
			}
			
			resourceElement.setAttribute(ATTR_NAME, element.getName());
			resourceElement.setAttribute(ATTR_ELEMENT_TYPE, mceType);
			resourceElement.setAttribute(ATTR_ALARM_ELEMENT, alarmElement);
			
			// Defaults to "no" and is raised to "yes" only for binary elements whose invert state
			// is set, which matches the reader accepting only "yes".
			resourceElement.setAttribute(ATTR_INVERT_STATE, VALUE_NO);
			if (element instanceof ResourceBinarySceneProject) {
				if (((ResourceBinarySceneProject)element).isInvertState()) {
					resourceElement.setAttribute(ATTR_INVERT_STATE, VALUE_YES);
				}
			}

			// Set the description
			Element descriptionElement = xmlDocument.createElement(TAG_DESCRIPTION);
			descriptionElement.appendChild(xmlDocument.createTextNode(
					sceneElements[elementIndex].getDescription()));
			resourceElement.appendChild(descriptionElement);
			
			// Set the image-reference
			Element imageRefElement = xmlDocument.createElement(TAG_IMAGE_REF);
			imageRefElement.setAttribute(ATTR_ID, sceneElements[elementIndex].getImageRef());
			resourceElement.appendChild(imageRefElement);
			
			// The status child is written only when the element has a master resource; the id goes
			// out in hex, e.g. value 255 becomes "ff".
			if (element.getResource() != null) {
				// Add information about the resource and its resource-type
				Element statusElement = xmlDocument.createElement(TAG_STATUS);
				statusElement.setAttribute("resource_type", element.getTitle());
				// NOTE: The resource ID is written in hex notation
				statusElement.setAttribute(ATTR_RID, Integer.toHexString(element.getResource().value));
				resourceElement.appendChild(statusElement);
			}
			// Every binary element gets a status_text child; null texts are replaced by empty
			// strings.
			if (element instanceof ResourceBinarySceneProject) {
				Element statusTextElement = xmlDocument.createElement(TAG_STATUS_TEXT);
				ResourceBinarySceneProject binaryElement = (ResourceBinarySceneProject) element;
				String activeText = binaryElement.getActiveText();
				if (activeText == null) {
					activeText = "";
				}
				String inactiveText = binaryElement.getInactiveText();
				if (inactiveText == null) {
					inactiveText = "";
				}
				statusTextElement.setAttribute(VALUE_ACTIVE, activeText);
				statusTextElement.setAttribute(VALUE_INACTIVE, inactiveText);
				resourceElement.appendChild(statusTextElement);
			}
			SceneFunction[] entries = element.getEntries();
			// The subelements container is written only when the element has entries, so an
			// element without entries has no subelements child.
			if (entries != null && entries.length != 0) {
				// Has menu-items
				Element subelementsElement = xmlDocument.createElement(TAG_SUBELEMENTS);
				for (int entryIndex = 0; entryIndex < entries.length; ++entryIndex) {
					Element subelementElement = xmlDocument.createElement(TAG_SUBELEMENT);
					String direct = VALUE_NO;
					if (entries[entryIndex].isDirect()) {
						direct = VALUE_YES;
					}
					subelementElement.setAttribute(ATTR_DIRECT, direct);
					subelementElement.setAttribute(ATTR_NAME, entries[entryIndex].getName());
					subelementElement.setAttribute("resource_type", 
							entries[entryIndex].getResourceType());
					// NOTE: The resource ID is written in hex notation
					subelementElement.setAttribute(ATTR_RID, Integer.toHexString(
							entries[entryIndex].getResourceId().value));
					String inputMethod = VALUE_SETTING;
					if (SceneFunction.FOLLOW.equals(entries[entryIndex].getInputMethod())) {
						inputMethod = VALUE_FOLLOW;
					} else if (SceneFunction.READONLY.equals(entries[entryIndex].getInputMethod())) {
						inputMethod = VALUE_READONLY;
					}
					subelementElement.setAttribute(ATTR_INPUT_METHOD, inputMethod);
					subelementsElement.appendChild(subelementElement);
				}
				
				// Add the menu-items to the resource-element
				resourceElement.appendChild(subelementsElement);
				
			}
			// The resources where added to the resource-element
			sceneElementsElement.appendChild(resourceElement);
		}
	}
	/**
	 * Writes a scene in the tagged layout. The type attribute comes from the scene type, and every
	 * element carries explicit x and y. Elements are written in the scene's own order, and any
	 * element that is not a display, binary or link element is skipped silently.
	 */
	private static void writePcScene(Document xmlDocument, Element sceneElement, Scene scene) {
		sceneElement.setAttribute(ATTR_NAME, scene.getName());

		String type = TYPE_PC;
		if (scene.getType() == Scene.PC) {
			type = TYPE_PC;
		} else if (scene.getType() == Scene.WEB) {
			type = TYPE_WEB;
		} else if (scene.getType() == Scene.MCE) {
			type = TYPE_MCE;
		}
		sceneElement.setAttribute(ATTR_TYPE, type);
		
		
		Element description = xmlDocument.createElement(TAG_DESCRIPTION);
		description.appendChild(xmlDocument.createTextNode(scene.getDescription()));
		sceneElement.appendChild(description);

		Element imageRefElement = xmlDocument.createElement(TAG_IMAGE_REF);
		imageRefElement.setAttribute(ATTR_ID, scene.getImageRef());
		sceneElement.appendChild(imageRefElement);
		
		Element sceneElementsElement = xmlDocument.createElement(TAG_SCENE_ELEMENTS);
		sceneElement.appendChild(sceneElementsElement);

		SceneItem[] sceneElements = scene.getElements();
		for (int elementIndex = 0; elementIndex < sceneElements.length; ++elementIndex) {
			 // Create the writer and write the scene-element
			Element sceneElementElement;
			// The instanceof chain picks the tag and writer: resourcedisplayelement,
			// resourcebinaryelement or linkelement, matching the tags readTypedScene recognizes.
			if (sceneElements[elementIndex] instanceof ResourceSceneProject) {
				// Resource display element
				sceneElementElement = xmlDocument.createElement("resourcedisplayelement");
				writeDisplayElement((ResourceSceneProject) sceneElements[elementIndex], 
						sceneElementElement);
			} else if (sceneElements[elementIndex] instanceof ResourceBinarySceneProject) {
				// Resource binary element
				sceneElementElement = xmlDocument.createElement("resourcebinaryelement");
				writeBinaryElement((ResourceBinarySceneProject)sceneElements[elementIndex], 
						sceneElementElement);
			} else if (sceneElements[elementIndex] instanceof ControlItem) {
				// Link-element
				sceneElementElement = xmlDocument.createElement("linkelement");
				writeLinkElement((ControlItem) sceneElements[elementIndex], 
						sceneElementElement);
			} else {
				continue;
			}
			sceneElementsElement.appendChild(sceneElementElement);
		}
	}
	/**
	 * Writes the shared resource parts, then a formatter child only when the linked formatter is a
	 * TimerFormatter; any other formatter kind is not saved.
	 */
	private static void writeDisplayElement(ResourceSceneProject displayElement, 
			Element resourceElementTag) {
		writeResourceElement(displayElement, resourceElementTag);
		// Write the formatter
		ValueFormatter formatter = displayElement.getLinkedResource();
		if (formatter != null && formatter instanceof TimerFormatter) {
			TimerFormatter timerFormatter = (TimerFormatter) formatter;
			Element formatterElement = resourceElementTag.getOwnerDocument().createElement(ATTR_FORMATTER);
			formatterElement.setAttribute(ATTR_TYPE, VALUE_TIMER_VALUE);
			formatterElement.setAttribute(ATTR_FORMAT_STRING, timerFormatter.getPattern());
			resourceElementTag.appendChild(formatterElement);
		}
	}
	/**
	 * Writes the shared resource parts followed by a "text" child that is always present. Invert
	 * state is stored as "yes" or "no", alongside the text position, the active and inactive texts
	 * under "true" and "false", and the two colours.
	 */
	private static void writeBinaryElement(ResourceBinarySceneProject binaryElement,
			Element resourceElementTag) {
		writeResourceElement(binaryElement, resourceElementTag);
		// Write special information
		Element textTag = resourceElementTag.getOwnerDocument().createElement(
				"text");
		
		// Add "invertstate" to the text-element
		textTag.setAttribute(ATTR_INVERT_STATE, 
				binaryElement.isInvertState() ? VALUE_YES : VALUE_NO);

		textTag.setAttribute("textposition", binaryElement.getTextPosition());
		textTag.setAttribute(VALUE_TRUE, binaryElement.getActiveText());
		textTag.setAttribute(VALUE_FALSE, binaryElement.getInactiveText());
		textTag.setAttribute("colortrue", binaryElement.getColorTrue());
		textTag.setAttribute("colorfalse", binaryElement.getColorFalse());
		resourceElementTag.appendChild(textTag);
	}

	/**
	 * Always writes gui/menuitems, even with zero entries, so readMenuItems finds an empty list.
	 * Each entry becomes a menuitem with name, input-method keyword, direct flag, rid in hex and
	 * resource_type.
	 */
	private static void writeMenuItems(SceneContainer element, Element resourceElementTag) {
		Element guiElement = resourceElementTag.getOwnerDocument().createElement(
				"gui");
		resourceElementTag.appendChild(guiElement);
		Element menuItemsElement = resourceElementTag.getOwnerDocument().createElement(
				"menuitems");
		guiElement.appendChild(menuItemsElement);
	
		SceneFunction[] elementResources = element.getEntries();
		// Add all the menu-items in the scene-element
		for (int resourceIndex = 0; resourceIndex < elementResources.length; ++resourceIndex) {
			Element menuItemElement = resourceElementTag.getOwnerDocument().createElement(
					"menuitem");
			menuItemElement.setAttribute(ATTR_NAME, 
					elementResources[resourceIndex].getName());
			// Write the menu-type
			String menuType = VALUE_SETTING;
			if (SceneFunction.FOLLOW.equals(elementResources[resourceIndex].getInputMethod())) {
				menuType = VALUE_FOLLOW;
			} else if (SceneFunction.READONLY.equals(elementResources[resourceIndex].getInputMethod())) {
				menuType = VALUE_READONLY;
			}
			menuItemElement.setAttribute(ATTR_MENU_TYPE, menuType);
			// Write the attributes for the resource
			menuItemElement.setAttribute(ATTR_DIRECT, elementResources[resourceIndex].isDirect() ? VALUE_YES : VALUE_NO);
			// Radix-16 output, e.g. resource value 4096 is written as "1000".
			menuItemElement.setAttribute(ATTR_RID, Integer.toString(elementResources[resourceIndex].getResourceId().value, 16));
			menuItemElement.setAttribute("resource_type",	elementResources[resourceIndex].getResourceType());
			// Add the menu-item to the XML-tree
			menuItemsElement.appendChild(menuItemElement);
		}
	}
	/**
	 * Writes the fields every scene element shares, mirroring readSceneElementBase. The name and
	 * type go out as attributes, the description as a child, and the position as x and y text. The
	 * image reference child is added only when non-null, and a format child with label and scaling
	 * settings is always added.
	 */
	private static void writeSceneElementBase(SceneItem element, Element resourceElementTag) {
		resourceElementTag.setAttribute(ATTR_NAME, element.getName());
		resourceElementTag.setAttribute(ATTR_TYPE, element.getType());

		// Write the element description as a tag
		Element descriptionElement = resourceElementTag.getOwnerDocument().createElement(TAG_DESCRIPTION);
		descriptionElement.appendChild(resourceElementTag.getOwnerDocument().
				createTextNode(element.getDescription()));
		resourceElementTag.appendChild(descriptionElement);

		// Output a position, there is no guarantee that all fields exists
		ScenePosition position = element.getPosition();
		resourceElementTag.setAttribute("x", position.getXText());
		resourceElementTag.setAttribute("y", position.getYText());
		
		// Write the image-reference if the element has one
		if (element.getImageRef() != null) {
			Element imageRefElement = resourceElementTag.getOwnerDocument().createElement(TAG_IMAGE_REF);
			imageRefElement.setAttribute(ATTR_ID, element.getImageRef());
			resourceElementTag.appendChild(imageRefElement);
		}
	
		Element formatElement = resourceElementTag.getOwnerDocument().createElement("format");
		formatElement.setAttribute("labelposition", element.getLabelPosition());
		formatElement.setAttribute("labelcolor", element.getLabelColor());
		formatElement.setAttribute("imagescaling", String.valueOf(element.getImageScaling()));
		formatElement.setAttribute("fontscaling", String.valueOf(element.getFontScaling()));
		resourceElementTag.appendChild(formatElement);
	}
	/**
	 * Mirror of readResourceElement: base fields, then a master child only when the element has a
	 * resource, then menu items.
	 */
	private static void writeResourceElement(SceneContainer element, Element resourceElementTag) {
		// Write the scene-element parts
		writeSceneElementBase(element, resourceElementTag);
		ResourceId masterResource = element.getResource();
		if (masterResource != null) {
			Element masterElement = resourceElementTag.getOwnerDocument().createElement("master");
			resourceElementTag.appendChild(masterElement);
			masterElement.setAttribute(ATTR_RID, Integer.toString(masterResource.value, 16));
			masterElement.setAttribute("resource_type", element.getTitle());
		}
		// Write the menu-items
		writeMenuItems(element, resourceElementTag);
	}
	/**
	 * Writes base fields and a link child naming the target scene, the counterpart of
	 * readLinkElement.
	 */
	private static void writeLinkElement(ControlItem element, Element resourceElementTag) {
		writeSceneElementBase(element, resourceElementTag);
		Element linkElement = resourceElementTag.getOwnerDocument().createElement("link");
		linkElement.setAttribute("scene", element.getScene());
		resourceElementTag.appendChild(linkElement);
	}
	
	/**
	 * Builds the resource child shared by notifications and controls, with rid in hex, e.g. 4096
	 * gives rid "1000".
	 */
	public static Element createResourceElement(Document document, ResourceId id) {
		Element resourceElement = document.createElement("resource");
		resourceElement.setAttribute(ATTR_RID, Integer.toString(id.value, 16));
		return resourceElement;
	}
	
	/**
	 * Builds one notification element. The tag is smsnotification for SMS and notification for any
	 * other type. It holds the event value, the resource child, and a message child with
	 * recipient, sender, date, subject and body, which is the shape readNotification expects.
	 */
	private static Element createNotificationElement(Document xmlDocument, NotificationRecord not
			, ProjectProgressListener progressListener) {
		Element msgEl = xmlDocument.createElement(not.type.equals(NotificationType.SMS)?"smsnotification":"notification");
		msgEl.setAttribute("event", not.event.getValue());
		msgEl.appendChild(createResourceElement(xmlDocument, not.resource));
		
		Element msgdata = xmlDocument.createElement("message");
		msgdata.setAttribute("recipient", not.message.recipient);
		msgdata.setAttribute("sender", not.message.sender);
		msgdata.appendChild(XmlHelper.writeDate(xmlDocument.createElement("date"), not.message.date));
		Element subject = xmlDocument.createElement("subject");
		subject.appendChild(xmlDocument.createTextNode(not.message.subject));
		msgdata.appendChild(subject);
		Element body = xmlDocument.createElement("body");
		body.appendChild(xmlDocument.createTextNode(not.message.body));
		msgdata.appendChild(body);
		
		msgEl.appendChild(msgdata);
		return msgEl;
	}
	
	/**
	 * Builds one control element: the tag is emailcontrol for EMAIL and smscontrol for any other
	 * type. It contains the resource, the action key, an optional executionconfirmation and an
	 * authorization child chosen by the runtime class of the control's authorization type.
	 */
	public static Element createControlElement(final Document doc, final ControlSetting ctrl) 
		 	throws InputException{
		Element controlTag = doc.createElement(ctrl.getControlType().equals(ControlType.EMAIL)?"emailcontrol":"smscontrol");
		controlTag.appendChild(createResourceElement(doc, ctrl.getResource()));
		  
		ActionType actionType = ctrl.getActionType();
		if (actionType == null) {
			throw new InputException("text.emailcontrol.error.invalid_action_type"
					, new String[] {actionType.toString()});
		}
	
		// Add action-type element
		final Element actionTypeElement = doc.createElement("action");
		actionTypeElement.setAttribute("type", actionType.getKey());
		controlTag.appendChild(actionTypeElement);
		
		// Add confirmation message, if the control should have one
		if ( ctrl.isEnabled() ) {
			// Written only for enabled controls; the readers mark a control enabled only when both
			// subject and body exist, and both are written here, so the flag survives a save and
			// reload.
			Element confirmationEl = doc.createElement("executionconfirmation");
			Element bodyEl = doc.createElement("body");
			Element subjectEl = doc.createElement("subject");
			bodyEl.appendChild(doc.createTextNode(ctrl.getTriggerDetail()));
			subjectEl.appendChild(doc.createTextNode(ctrl.getTriggerSubject()));
			confirmationEl.appendChild(bodyEl);
			confirmationEl.appendChild(subjectEl);
			
			controlTag.appendChild(confirmationEl);
		}
		AuthorizationType type = ctrl.getAuthType();
		Element authorization = null; 
		// Each supported authorization class has its own builder; all of them start from
		// createAuthorizationElement, so every authorization carries a type and a triggersubject.
		if ( type instanceof ThreeWayAuth ) {
			authorization = createThreeWayElement( doc, (ThreeWayAuth)type);
		} else if ( type instanceof SenderBasedAuth ) {
			authorization = createSenderBasedElement( doc, (SenderBasedAuth)type);
		}else if (type instanceof DirectControlAuth) {
		  	authorization = createDirectElement(doc, (DirectControlAuth)type);
		}else {
			// Any other authorization class, or none, aborts the write; for a null type the
			// message argument is the string "null".
			throw new InputException("text.emailcontrol.error.invalid_authorization_type"
					, new String[] {""+type});
		}
		controlTag.appendChild(authorization);
		return controlTag;            
	}

	/**
	 * The trigger subject child is required by both control readers, which reject an authorization
	 * without it.
	 */
	private static Element createTriggerElement(Document doc, AuthorizationType auth) {
		Element trigger = doc.createElement("triggersubject");
		trigger.appendChild(doc.createTextNode( auth.getTriggerSubject() ));
		
		return trigger;
	}
	/**
	 * Adds confirmationaddress, filled from getConfirmVia, and confirmationmessage, filled from
	 * getRecipient; the readers pass these two texts to AuthorizationFactory.newThreeWay as the
	 * address and the message.
	 */
	public static Element createThreeWayElement(final Document doc, final ThreeWayAuth auth) {  
		final Element authEl = createAuthorizationElement(doc,auth);
		
		final Element confEl = doc.createElement("confirmationaddress"); 
		confEl.appendChild(doc.createTextNode(auth.getConfirmVia()));
		authEl.appendChild(confEl);
	  
	  	final Element msgEl = doc.createElement("confirmationmessage");
		msgEl.appendChild(doc.createTextNode(auth.getRecipient()));
		authEl.appendChild(msgEl);
	
		return authEl; 
	}

	/**
	 * Adds acceptsenderaddress, which the readers require for sender-based authorization.
	 */
	public static Element createSenderBasedElement(final Document doc, final SenderBasedAuth auth) {
		Element p = createAuthorizationElement(doc,auth);
		
		Element snd = doc.createElement("acceptsenderaddress");
		snd.appendChild( doc.createTextNode(auth.getSender()));
		p.appendChild(snd);
	
		return p;	
	}
	  

	/**
	 * Direct control needs nothing beyond the common type attribute and trigger subject.
	 */
	public static Element createDirectElement(final Document doc, final DirectControlAuth auth) {
		return createAuthorizationElement(doc, auth);
	}

	/**
	 * The type attribute holds getTypeName; the readers accept only the three
	 * "text.emailcontrol.authorization" names, so a saved control loads again only if getTypeName
	 * returns one of them.
	 */
	private static Element createAuthorizationElement(final Document doc, final AuthorizationType auth) {
		Element p = doc.createElement("authorization");
		p.setAttribute("type", auth.getTypeName());
		p.appendChild(createTriggerElement(doc, auth));
		
		return p;
	}
	public static void setIhcEnabled(boolean isIhcEnabled) {
		ihcEnabled = isIhcEnabled;
	}
	/**
	 * Uses a "sceneprojects" folder under java.io.tmpdir, falling back to "temp/" relative to the
	 * working directory only when that property is absent. mkdir's result is not checked, so an
	 * existing folder is simply reused.
	 */
	public static File getTempDirectory() {
		File tempDirectory = new File("temp/");
		String systemTempDirectoryName = System.getProperty("java.io.tmpdir");
		if (systemTempDirectoryName != null) {
			// Prefer a sub-directory of the system temp directory
			tempDirectory = new File(systemTempDirectoryName, "sceneprojects");
		}
		tempDirectory.mkdir();
		return tempDirectory;
	}
	
	/**
	 * Rebuilds an email control. The resource, action and authorization children and the trigger
	 * subject inside authorization are required, and each missing one raises its own
	 * InputException key. The action is matched against ActionType keys, and the authorization
	 * type name selects which factory builds the authorization.
	 */
	public static ControlSetting readEmailControl(Element el) 
		throws InputException{
		Element resNode = XmlHelper.getChildElement(el, "resource");
		if (resNode==null) {
			throw new InputException("text.resource.missing_xml_element");
		}
		ResourceId resourceId = new ResourceId(resNode.getAttribute(ATTR_RID));
	
		Element actionNode = XmlHelper.getChildElement(el, "action");
		if (actionNode==null) {
			throw new InputException("text.emailcontrol.action_type.missing_xml_element");
		}
		String actionTypeStr = actionNode.getAttribute("type");	
		ActionType actionType = null;
		ActionType[] actionTypes = ActionType.values();
		// Linear search over ActionType.values(), comparing each key with the action's type
		// attribute; an unmatched or empty value leaves actionType null and is rejected below.
		for (int i=0, len= actionTypes.length; i < len; i++) {
			if (actionTypes[i].getKey().equals(actionTypeStr)) {
				actionType = actionTypes[i];
				break;
			}
		}
		if (actionType == null) {
			throw new InputException("text.control.error.invalid_action_type", new String[] {actionTypeStr}); 
		}
	
		Element authNode = XmlHelper.getChildElement(el, "authorization");
		if (authNode==null) {
			throw new InputException("text.authorization_type.missing_xml_element");
		}
		
		String authTypeName = authNode.getAttribute("type");
		
		// Start with reading the trigger-subject since all authorization items have one
		Element triggerNode = XmlHelper.getChildElement(authNode, "triggersubject");
		if (triggerNode==null) {
			throw new InputException("text.control.triggerstring.missing_xml_element");
		}
		String triggerSubject = XmlHelper.getText(triggerNode);
		
		// Add execution confirmation
		boolean hasExecutionConfirmation = false;
		String execSubject = null;
		String execBody = null;
		Element executionconfirmationNode = XmlHelper.getChildElement(el, "executionconfirmation");
		if (executionconfirmationNode != null) {
			Element executionSubjectNode = XmlHelper.getChildElement(executionconfirmationNode, "subject");
			Element executionBodyNode = XmlHelper.getChildElement(executionconfirmationNode, "body");
			// A confirmation counts only when both subject and body children exist; with either
			// one missing, the control loads with confirmation disabled.
			if (executionBodyNode != null && executionSubjectNode != null) {
				hasExecutionConfirmation = true;
				execSubject = XmlHelper.getText(executionSubjectNode);
				execBody = XmlHelper.getText(executionBodyNode);
			}
		}
		
		// Read the authorization
		AuthorizationType at = null;
		if ("text.emailcontrol.authorization.three_way".equals(authTypeName)) {
			// Add the three-way trigger
			Element confirmationAdrNode = XmlHelper.getChildElement(authNode, "confirmationaddress");
			if (confirmationAdrNode == null) {
				throw new InputException("text.control.authorization.confirmation_address.missing_xml_element");
			}
			String confirmationAdr = XmlHelper.getText(confirmationAdrNode);
			
			// Add execution confirmation
			Element executionMessageNode = XmlHelper.getChildElement(authNode, "confirmationmessage");
			// The confirmation message is optional for three-way authorization and defaults to an
			// empty string.
			String executionMessage = "";
			if (executionMessageNode != null) {
				executionMessage = XmlHelper.getText(executionMessageNode);
			}
			at = AuthorizationFactory.newThreeWay(triggerSubject, confirmationAdr, executionMessage);
		} else if ("text.emailcontrol.authorization.sender_based".equals(authTypeName)) {
			// Add sender based trigger
			Element acceptSenderNode = XmlHelper.getChildElement(authNode, "acceptsenderaddress");
			if (acceptSenderNode == null) {
				throw new InputException("text.control.authorization.accept_sender.missing_xml_element");
			}
			String senderAddress = XmlHelper.getText(acceptSenderNode);
			
			at = AuthorizationFactory.newSenderBased(triggerSubject, senderAddress);
		} else if ("text.emailcontrol.authorization.direct_control".equals(authTypeName)) {
			// No special fields to read here except mentioned above, the triggerSubject
			at = AuthorizationFactory.newDirectControl(triggerSubject);
		}
		else {
			throw new InputException("text.control.error.invalid_authorization_type", new String[] {authTypeName});
		}		
		// The control type is fixed to EMAIL here; readSmsControl is the same procedure producing
		// SMS controls.
		ControlSetting ctrl = new ControlSetting(ControlType.EMAIL,resourceId, actionType, at);
	
		// Set execution confirmation data
		ctrl.setEnabled(hasExecutionConfirmation);
		if (hasExecutionConfirmation) {
			ctrl.setTrigger(execSubject, execBody);
		}
		return ctrl;
	}
	
	/**
	 * Same structure and required children as readEmailControl, producing an SMS control; a
	 * confirmation still needs both subject and body children to be enabled.
	 */
	public static ControlSetting readSmsControl(Element el) 
			throws InputException{
			Element resNode = XmlHelper.getChildElement(el, "resource");
			if (resNode == null) {
				throw new InputException("text.resource.missing_xml_element");
			}
			ResourceId resourceId = new ResourceId(resNode.getAttribute(ATTR_RID));
	
			Element actionNode = XmlHelper.getChildElement(el, "action");
			if (actionNode==null) {
				throw new InputException("text.control.action_type.missing_xml_element");
			}
			// The action type is matched by key exactly as for email controls, and an unknown key
			// raises the same invalid_action_type error.
			String actionTypeStr = actionNode.getAttribute("type");
			ActionType actionType = null;
			ActionType[] actionTypes = ActionType.values();
			for (int i=0, len= actionTypes.length; i < len; i++) {
				if (actionTypes[i].getKey().equals(actionTypeStr)) {
					actionType = actionTypes[i];
					break;
				}
			}
			if (actionType == null) {
				throw new InputException("text.control.error.invalid_action_type", new String[] {actionTypeStr}); 
			}
	
			Element authNode = XmlHelper.getChildElement(el, "authorization");
			if (authNode==null) {
				throw new InputException("text.control.authorization_type.missing_xml_element");
			}
			
			String authTypeName = authNode.getAttribute("type");
		
			// Start with reading the trigger-subject since all authorization items have one
			Element triggerNode = XmlHelper.getChildElement(authNode, "triggersubject");
			if (triggerNode==null) {
				throw new InputException("text.control.triggerstring.missing_xml_element");
			}
			String triggerSubject = XmlHelper.getText(triggerNode);
			
			// Add execution confirmation, an SMS has no subject
			boolean hasExecutionConfirmation = false;
			String execBody = null;
			Element executionconfirmationNode = XmlHelper.getChildElement(el, "executionconfirmation");
			if (executionconfirmationNode != null) {
				Element executionSubjectNode = XmlHelper.getChildElement(executionconfirmationNode, "subject");
				Element executionBodyNode = XmlHelper.getChildElement(executionconfirmationNode, "body");
				if (executionBodyNode != null && executionSubjectNode != null) {
					hasExecutionConfirmation = true;
					XmlHelper.getText(executionSubjectNode);
					execBody = XmlHelper.getText(executionBodyNode);
				}
			}
		
			// Read the authorization
			AuthorizationType at = null;
			if ("text.emailcontrol.authorization.three_way".equals(authTypeName)) {
				// Add the three-way trigger
				Element confirmationAdrNode = XmlHelper.getChildElement(authNode, "confirmationaddress");
				if (confirmationAdrNode == null) {
					throw new InputException("text.control.authorization.confirmation_address.missing_xml_element");
				}
				String confirmationAdr = XmlHelper.getText(confirmationAdrNode);
			
				// Add execution confirmation
				Element executionMessageNode = XmlHelper.getChildElement(authNode, "confirmationmessage");
				String executionMessage = "";
				if (executionMessageNode != null) {
					executionMessage = XmlHelper.getText(executionMessageNode);
				}
				at = AuthorizationFactory.newThreeWay(triggerSubject, confirmationAdr, executionMessage);
			} else if ("text.emailcontrol.authorization.sender_based".equals(authTypeName)) {
				// Add sender based trigger
				Element acceptSenderNode = XmlHelper.getChildElement(authNode, "acceptsenderaddress");
				if (acceptSenderNode == null) {
					throw new InputException("text.control.authorization.accept_sender.missing_xml_element");
				}
				String senderAddress = XmlHelper.getText(acceptSenderNode);
			
				at = AuthorizationFactory.newSenderBased(triggerSubject, senderAddress);
			} else if ("text.emailcontrol.authorization.direct_control".equals(authTypeName)) {
				// No special fields to read here except mentioned above, the triggerSubject
				at = AuthorizationFactory.newDirectControl(triggerSubject);
			}
			else {
				throw new InputException("text.control.error.invalid_authorization_type", new String[] {authTypeName});
			}		
			ControlSetting ctrl = new ControlSetting(ControlType.SMS,resourceId, actionType, at);
	
			// Set execution confirmation data
			ctrl.setEnabled(hasExecutionConfirmation);
			if (hasExecutionConfirmation) {
				// The confirmation subject is stored as an empty string because SMS messages have
				// no subject; only the body text is kept.
				ctrl.setTrigger("", execBody);
			}
			return ctrl;
		}
	
	/**
	 * Rebuilds a notification of the given type. It reads the event attribute, the rid of the
	 * resource child, and the message child's recipient, sender, date, subject and body. A missing
	 * subject or body becomes an empty string.
	 */
	protected static NotificationRecord readNotification(NotificationType type, Element not) throws InputException {
		NotificationEvent event = NotificationEvent.fromValue(not.getAttribute("event"));
			
		Element resEl = (Element)XmlHelper.getChild(not, "resource");
		ResourceId resource = new ResourceId(resEl.getAttribute(ATTR_RID));
		
		WSNotificationMessage msg = new WSNotificationMessage();

		Element msgEl = (Element)XmlHelper.getChild(not, "message");
		msg.recipient = msgEl.getAttribute("recipient");
		msg.sender = msgEl.getAttribute("sender");
			
		msg.date = XmlHelper.readDate((Element)XmlHelper.getChild(msgEl, "date"));
		msg.subject = XmlHelper.getChildText(msgEl, "subject"); 
		if (msg.subject == null) {
			msg.subject = "";
		}
			
		msg.body = XmlHelper.getChildText(msgEl, "body");
		if (msg.body == null) {
			msg.body = "";
		}

		// The message records its type as the NotificationType's string form, so it matches the
		// record's own type.
		msg.notificationType = type.toString();
		return new NotificationRecord(type, msg, event, resource);
	}		
	
	
	/**
	 * Fetches a project from the module service segment by segment, with indices 0, 1, 2 and so
	 * on, until a null segment arrives, and returns the concatenated bytes. The remote name comes
	 * from the file path with ".icz" stripped, e.g. "/x/pLamp.icz" becomes "pLamp"; without a
	 * usable path the project name is used.
	 */
	public static byte[] downloadProject(WSSceneProjectInfo projectInfo, ModuleService moduleService
			, ProjectProgressListener progressListener) {
		if (progressListener != null) {
			// Report progress
			progressListener.onStart(projectInfo.getName());
		}
	
		// Download the project
		int segmentSize = moduleService.getSceneProjectSegmentationSize();
		
		String filePath = projectInfo.getFilepath();
		String zipFileName = null;
		if (filePath != null) {
			// Try to strip the file-ending
			String fileName = new File(filePath).getName();
			if (fileName != null && fileName.length() > 0 && fileName.endsWith(".icz")) {
				zipFileName = fileName.substring(0, 
						fileName.length() - ".icz".length());
			}
		}
		if (zipFileName == null) {
			// There was an error parsing the filename, fallback to the name of the project
			zipFileName = projectInfo.getName();
		}
		// The stream starts with the project's reported size as capacity but grows if the segments
		// add up to more.
		ByteArrayOutputStream fullFile = new ByteArrayOutputStream(projectInfo.getSize());
		WSFile fileSegment = null;
		// Read segment of the project until its contents are exhausted
		int projectOffset = 0;
		while (true) {
			if (progressListener != null) {
				// Report progress
				String percentString = Integer.toString(
					Math.min(100, (100*(projectOffset + 1))/(1 + (projectInfo.getSize()/segmentSize))));
				progressListener.onStart(projectInfo.getName() + "  (" + percentString + "%)");
			}
			// The post-increment sends the current index and advances the counter for the next
			// pass.
			fileSegment = moduleService.getSceneProjectSegment(zipFileName, projectOffset++);
			if (fileSegment == null) {
				// We have no segment
				break;
			}
			// Add the bytes to the file
			byte[] fileSegmentBytes = fileSegment.getData().getBytes();
			fullFile.write(fileSegmentBytes, 0, fileSegmentBytes.length);
		}

		return fullFile.toByteArray();
	}
	/**
	 * Splits fileData into segments of the service's segment size and stores them in order. The
	 * first and last calls are flagged so the service can start and finish the file. Returns false
	 * as soon as one store fails, and true when every store succeeds.
	 */
	public static boolean uploadProject(String saveName, ModuleService service
			, byte[] fileData, ProjectProgressListener progressListener) {
		if (progressListener != null) {
			// Report progress
			progressListener.onProgress(saveName);
		}
		boolean success = true;
	
		// Store the scene into the database
		int segmentSize = service.getSceneProjectSegmentationSize();
		// The segment count is the number of whole segments plus one; 2500 bytes at 1000 per
		// segment gives 3. With 2000 bytes the remainder is zero, so the count drops to 2. Empty
		// data gives 0 segments, so nothing is stored and true is returned.
		int segments = (1 + fileData.length/segmentSize);
		if ((fileData.length % segmentSize) == 0) {
			// The data divides evenly, so there is no partial last segment
			--segments;
		}
	
		// Create each segment
		for (int segmentIndex = 0; segmentIndex < segments; ++segmentIndex) {
			boolean first = (segmentIndex == 0);
			// A single-segment upload is flagged both first and last.
			boolean last = (segmentIndex == segments - 1);
			// The last segment may be shorter than the segment size
			byte[] dataSegment = new byte[Math.min(segmentSize, 
					fileData.length - (segmentIndex*segmentSize))];
			for (int i = 0; i < dataSegment.length; ++i) {
				dataSegment[i] = fileData[i + (segmentIndex*segmentSize)];
			}
			WSFile file = new WSFile(dataSegment, saveName);
			// Three cases, it might be the first, the last or an intermediate
			if (progressListener != null) {
				// Report progress
				String percentString = Integer.toString(
						((segmentIndex + 1)*100)/segments);
				progressListener.onProgress(saveName + "  (" + percentString + "%)");
			}
			// Segments stored before a failure stay stored; the loop simply stops and reports
			// false.
			success = service.storeSceneProjectSegment(file, first, last);
			if (!success) {
				break;				
			}
		}
		return success;
	}
	
	
	
	/**
	 * Takes a string with arbitrary characters and returns a valid filename by
	 * replacing invalid characters.
	 */
	public static String buildFileName(String projectName) {
		
		// Trim the string by replacing any non-java-identifier characters with a dash '-'
		for (int i = 0; i < projectName.length(); ++i) {
			char c = projectName.charAt(i);
			if (!Character.isJavaIdentifierPart(c)) {
				// replace swaps every occurrence of c at once and keeps the length, so the index
				// stays valid. For example, "My Home!" becomes "My-Home-", and a later '-' is
				// replaced by itself without effect.
				projectName = projectName.replace(c, '-');
			}
		}
		
		// The 'p' prefix keeps the name non-empty, so an empty project name yields "p.icz" and "My
		// Home!" yields "pMy-Home-.icz".
		StringBuffer newName = new StringBuffer().append('p').append(projectName);
		newName.append(".icz");
		return newName.toString();
	}
}
