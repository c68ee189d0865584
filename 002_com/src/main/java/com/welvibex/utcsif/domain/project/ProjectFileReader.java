package com.welvibex.utcsif.domain.project;

import com.welvibex.common.utility.FileUtil;
import com.welvibex.common.utility.InputException;
import com.welvibex.common.utility.XmlUtil;
import com.welvibex.utcs.webservice.WSDate;
import com.welvibex.utcs.webservice.WSSceneProjectInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.kxml.parser.ParseEvent;
import org.kxml.parser.XmlParser;

/**
 * Reads project information from project files.
 */
public class ProjectFileReader
{
	public static final String NOTIFICATIONS_TAG = "notifications";
	public static final String NOTIFICATION_TAG = "notification";
	public static final String SMS_NOTIFICATIONS_TAG = "smsnotifications";
	public static final String SMS_NOTIFICATION_TAG = "smsnotification";
	public static final String SMS_CONTROLS_TAG = "smscontrols";
	public static final String SMS_CONTROL_TAG = "smscontrol";
	public static final String EMAIL_CONTROLS_TAG = "emailcontrols";
	public static final String AUTHORIZATION_TAG = "authorization";
	public static final String CODE_TAG = "code";
	public static final String ACCEPT_SENDER_ADDRESS_TAG = "acceptsenderaddress";
	public static final String CONFIRMATION_ADDRESS_TAG = "confirmationaddress";
	public static final String CONFIRMATION_MESSAGE_TAG = "confirmationmessage";
	public static final String TRIGGER_SUBJECT_TAG = "triggersubject";
	public static final String TYPE_TAG = "type";
	public static final String VALUE_TAG = "value";	
	public static final String ACTION_TAG = "action";
	public static final String EMAIL_CONTROL_TAG = "emailcontrol";
	public static final String EXECUTION_CONFIRMATION_TAG = "executionconfirmation";
	public static final String SUBJECT_TAG = "subject";
	public static final String BODY_TAG = "body";
	
	
	public static final String IMAGES_TAG = "images";

	/**
	 * Name of the image collection.
	 */
	public static final String ICZ_NAME = "icz";
	
	/**
	 * Project file name within the project archive.
	 */
	public static final String PROJECT_FILE_NAME = "project.icw";
	
	// The file extension of project files
	public static final String ICZ_SUFFIX = ".icz";
	
	public static final String RESOURCE_TYPE_TAG = "resource_type";
	public static final String TYPE_ATTRIBUTE = "type";
	
	/**
	 * Information about projects in <code>dir</code>
	 * 
	 * @param dir Directory to find projects.
	 * @param exceptions Storage for any exceptions thrown.
	 * @param cleanUp if true, the directory is cleaned after invalid .icz files
	 * @return Info about projects in <code>dir</code>.
	 */
	protected static WSSceneProjectInfo[] loadProjects(final File dir, final Vector exceptions, final boolean cleanUp)
	{
		if (dir != null && dir.exists())
		{
			File[] iczfiles = FileUtil.listFiles(dir, ICZ_SUFFIX, 1);
			// A HashSet drops projects that compare equal, so the result order is unspecified.
			Set projects = new HashSet();

			for (int i = 0; i < iczfiles.length; i++)
			{
				try
				{
					// cleanUp is also passed as the recycler flag of each project.
					WSSceneProjectInfo result = readProjectInfo(iczfiles[i], cleanUp);
					if (result == null && cleanUp)
					{
						iczfiles[i].delete();
					}
					if (result != null)
					{
						projects.add(result);
					}
				}
				catch (InputException e)
				{
					if (exceptions != null)
					{
						exceptions.addElement(e);
					}
				}
			}
			return (WSSceneProjectInfo[]) projects.toArray(new WSSceneProjectInfo[0]);
		}
		else
		{
			return new WSSceneProjectInfo[0];
		}
	}

	/**
	 * Gets the first of <code>strings</code> that is not null or empty
	 * 
	 * @param value First string to consider.
	 * @param devDefault Default value.
	 * @return First non-null, non-empty, otherwise default.
	 */
	public static final String firstNonEmpty(final String value, final String devDefault)
	{
		return value == null || value.length() == 0 ? devDefault : value;
	}

	
	/**
	 * Parses the string into an integer.
	 * 
	 * @param value String to parse into integer
	 * @param devDefault Default value in case of parsing error 
	 * @return <code>value</code> as integer, or <code>devDefault</code> if cannot be parsed.
	 */
	public static int parseIntOrDefault(final String value, final int devDefault)
	{
		if (value == null || value.length() == 0)
		{
			return devDefault;
		}
		else
		{
			try
			{
				return Integer.parseInt(value);
			}
			catch (final NumberFormatException e)
			{
				return devDefault;
			}
		}
	}

	/**
	 * XORs the CRCs of all entries, so the result does not depend on entry order. Two entries with
	 * equal CRCs cancel out, for example CRCs 5 and 5 give 0.
	 */
	protected static long computeChecksum(ZipFile zipFile)
	{
		Enumeration entries = zipFile.entries();
		long checksum = 0;
		if (entries!=null && entries.hasMoreElements())
		{
			while (entries.hasMoreElements())
			{
				checksum ^= ( (ZipEntry) entries.nextElement() ).getCrc();
			}
		}
		else
		{
			// An archive with no entries yields -1, which readProjectInfo treats as unreadable.
			checksum = -1;
		}
		return checksum;
	}

	/**
	 * Reads project info from the .icz project file.
	 *
	 * @param projectFile The iczfile name of a project. 
	 * @param recycler Is this a recycler project?
	 * @return project info.
	 * @throws InputException if there was a problem reading the project file.
	 */
	protected static WSSceneProjectInfo readProjectInfo(final File projectFile, final boolean recycler) throws InputException
	{
		// A missing file yields null rather than an exception, so loadProjects may delete it under
		// cleanUp.
		if (!projectFile.exists())
		{
			return null;
		}
		Reader inStreamReader = null;
		InputStream inStream = null;
		ZipFile zipFile = null;
		long checksum = 0;
		try
		{
			// => Open ICZ file => extract project.icw => read info.
			// Set checksum information before proceeding! 
			zipFile = new ZipFile(projectFile);
			// The checksum is taken before the project entry is parsed, so an archive with no
			// entries returns null without being parsed.
			checksum = computeChecksum(zipFile);
			if (checksum==-1)
			{
				return null;
			}
			// Proceed info extraction
			ZipEntry projectEntry = zipFile.getEntry(PROJECT_FILE_NAME);

			if (projectEntry != null)
			{
				// Use the XML parser to read project.icw in the same zip-file
				inStream = zipFile.getInputStream(projectEntry);
				inStreamReader = new InputStreamReader(inStream, "UTF-8");
				XmlParser parser = new XmlParser(inStreamReader);

				// Initialize storage
				String description = null;
				String projectName = null;
				WSDate created = null;
				WSDate lastModified = null;

				// Init temp storage
				String content = null;

				// Read info tags until the end of the document (event type 8)
				for (ParseEvent e = null; (e = parser.read()).getType() != 8;)
				{
					String name = e.getName();

					switch (e.getType())
					{
						case 64 : // Start tag: set content to null at beginning of tag.
							// Clearing content here means a description holds only the last text
							// seen before its end tag.
							content = null;
							if ("icwproject".equals(name))
							{
								projectName = XmlUtil.getAttribute(e, "name", "N/A");
							}
							else if ("created".equals(name))
							{
								created = XmlUtil.readDate(e);
							}
							else if ("lastmodified".equals(name))
							{
								lastModified = XmlUtil.readDate(e);
							}
							break;

						case 128 : // Text: set text as content.
							content = e.getText();
							break;

						case 16 : // End tag: store the content of the description element.
							if ("description".equals(name))
							{
								// An empty or missing description text becomes "", so the field
								// still counts as present.
								description = firstNonEmpty(content, "");
							}
							break;
					}

					// Parsing stops as soon as all four fields are found; the rest of the document
					// is not read.
					if (hasRequiredFields(projectName, description, created, lastModified))
					{
						break;
					}
				}
				if (hasRequiredFields(projectName, description, created, lastModified))
				{
					// The file length is cast to int, so files over 2 GB overflow.
					return new WSSceneProjectInfo(projectName, description, "", created, lastModified, projectFile.getCanonicalPath(),(int)projectFile.length(),checksum,recycler);
				}
				else
				{
					return null;
				}
			}
			else
			{
				// An archive that lacks project.icw is reported as an error, not skipped with
				// null.
				throw new InputException("text.errorreadingfile", new String[] { projectFile.getPath()});
			}
		}
		catch (ZipException e)
		{
			throw new InputException("text.errorreadingfile", new String[] { projectFile.getPath()}, e);
		}
		catch (IOException e)
		{
			throw new InputException("text.errorreadingfile", new String[] { projectFile.getPath()}, e);
		}
		finally
		{
			if (inStream != null)
			{
				try
				{
					inStream.close();
				}
				catch (IOException e)
				{
				}
			}
			if (zipFile != null)
			{
				try
				{
					zipFile.close();
				}
				catch (IOException e)
				{
				}
			}
			if (inStreamReader != null)
			{
				try
				{
					inStreamReader.close();
				}
				catch (IOException e)
				{
				}
			}
		}
	}

	/**
	 * All four fields must be non-null for the project to count as valid.
	 */
	private static boolean hasRequiredFields(String projectName, String description, WSDate created, WSDate lastModified) 
	{
		return projectName != null && description != null && created != null && lastModified != null;
	}

	/**
	 * Returns the default project file name.
	 * 
	 * @param typeString Project type (not used)
	 * @return default project file name
	 */
	public static String getDefaultFileName(String typeString)
	{
		return "iczproject" + ICZ_SUFFIX;
	}

}
