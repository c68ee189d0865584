package com.welvibex.project.io;

import com.welvibex.files.DateAttributes;
import com.welvibex.files.FileException;
import com.welvibex.files.FileUtils;
import com.welvibex.utcs.webservice.WSDate;
import com.welvibex.utcs.webservice.WSSceneProjectInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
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
 * Reads project information from zipped project archives and defines the
 * XML tag names used in project files.
 */
public class ProjectInfoReader
{

    /**
     * ('notifications') An XML tag used for parsing XML blocks containing list of phone and email notifications.
     */
    public static final String TAG_NOTIFICATIONS = "notifications";

    /**
     * ('notification') An XML tag used for parsing XML blocks containing one notification.
     */
    public static final String TAG_NOTIFICATION = "notification";

    /**
     * ('smsnotifications') An XML tag used for parsing XML blocks containing SMS notifications.
     */
    public static final String TAG_SMS_NOTIFICATIONS = "smsnotifications";

    /**
     * ('smsnotification') An XML tag used for parsing XML blocks containing one SMS notification.
     */
    public static final String TAG_SMS_NOTIFICATION = "smsnotification";

    /**
     * ('smscontrols') An XML tag used for parsing XML blocks containing SMS controls.
     */
    public static final String TAG_SMS_CONTROLS = "smscontrols";

    /**
     * ('smscontrol') An XML tag used for parsing XML blocks containing one SMS control.
     */
    public static final String TAG_SMS_CONTROL = "smscontrol";

    /**
     * ('emailcontrols') An XML tag used for parsing XML blocks containing e-mail controls.
     */
    public static final String TAG_EMAIL_CONTROLS = "emailcontrols";

    /**
     * ('authorization') An XML tag used for parsing XML blocks containing an authorization.
     */
    public static final String TAG_AUTHORIZATION = "authorization";

    /**
     * ('code') An XML tag used for parsing XML blocks containing an authorization code.
     */
    public static final String TAG_CODE = "code";

    /**
     * ('acceptsenderaddress') An XML tag used for parsing a control's accepted sender address setting.
     */
    public static final String TAG_ACCEPT_SENDER_ADDRESS = "acceptsenderaddress";

    /**
     * ('confirmationaddress') An XML tag used for parsing the address to which confirmations are sent.
     */
    public static final String TAG_CONFIRMATION_ADDRESS = "confirmationaddress";

    /**
     * ('confirmationmessage') An XML tag used for parsing a confirmation message.
     */
    public static final String TAG_CONFIRMATION_MESSAGE = "confirmationmessage";

    /**
     * ('triggersubject') An XML tag used for parsing XML containing the text that activate the action in an e-mail control.
     */
    public static final String TAG_TRIGGER_SUBJECT = "triggersubject";

    /**
     * ('type') An XML tag used for parsing the trigger resource type of an SMS notification.
     */
    public static final String TAG_TYPE = "type";

    /**
     * ('value') An XML tag used for parsing the trigger resource value of an SMS notification.
     */
    public static final String TAG_VALUE = "value";

    /**
     * ('action') An XML tag used for parsing the action resource type of an SMS control.
     */
    public static final String TAG_ACTION = "action";

    /**
     * ('emailcontrol') An XML tag used for parsing one e-mail control.
     */
    public static final String TAG_EMAIL_CONTROL = "emailcontrol";

    /**
     * ('executionconfirmation') An XML tag used for parsing XML containing the setting whether a 
     * confirmation e-mail is to be sent after execution of a control action.
     */
    public static final String TAG_EXECUTION_CONFIRMATION = "executionconfirmation";

    /**
     * ('subject')An XML tag used for parsing the contents of the subject field of an e-mail control
     */
    public static final String TAG_SUBJECT = "subject";

    /**
     * ('body')An XML tag used for parsing the contents of the body field of an e-mail control 
     */
    public static final String TAG_BODY = "body";

    /**
     * ('images') An XML tag used for parsing the contents of an e-mail control attachment
     */
    public static final String TAG_IMAGES = "images";

    // --- Global Project file constants ---
    public static final String PROJECT_FILE_NAME = "project.icw";

    /**
     * ("icz") The base extension name for project archive files.
     */
    public static final String ICZ_EXTENSION_NAME = "icz";

    /**
     * (".icz") The extension for project archive files.
     */
    public static final String ICZ_EXTENSION = "." + ProjectInfoReader.ICZ_EXTENSION_NAME;

    /**
     * ("type") The tag used in resource representations of type.
     */
    public static final String TAG_TYPE_SECONDARY = "type";

    /**
     * ("resource_type") The tag used for a resource type.
     */
    public static final String TAG_RESOURCE_TYPE = "resource_type";

    /**
     * Loads the projects stored in archives with an .icz extension. This method
     * returns project information objects and optionally collects the exceptions found while
     * reading the project files.
     *
     * @param dir the directory housing project files.
     * @param errors A Vector that receives the exceptions produced while reading
     * the files. If errors is null the exceptions produced will not be returned.
     * @param deleteCorruptedFile delete the corrupted project file 
     * @return an array of WSSceneProjectInfo for those entries in the specified directory
     * that can be recognized as valid projects.
     */
    protected static WSSceneProjectInfo[] loadProjects(File dir, Vector errors, boolean deleteCorruptedFile)
    {
        // Create array to store projects and return later
        WSSceneProjectInfo[] projects;

        // We don't need to bother trying to load non-existent projects!
        if (dir != null && dir.exists())
        {
            // Look for project archives with the project archive extension
            File[] files = FileUtils.findFiles(dir, ProjectInfoReader.ICZ_EXTENSION, 1);
            // Create a set to hold valid projects.

            Set projectSet = new HashSet();
            // Projects are collected in a set, so two archives whose infos are equal appear once,
            // and the result order is unspecified.
            WSSceneProjectInfo info;

            // Go through the list and read the project info of each file
            for (int i = 0; i < files.length; i++)
            {
                try
                {
                    // Missing, empty or incomplete archives return null; unreadable ones throw and
                    // are recorded instead.
                    info = ProjectInfoReader.readProjectInfo(files[i], deleteCorruptedFile);
                    if (info == null && deleteCorruptedFile)
                    {
                        // Only files that yielded no info are deleted; files that threw
                        // FileException are kept and reported through errors.
                        files[i].delete();
                    }

                    if (info != null)
                    {
                        projectSet.add(info);
                    }
                } catch (FileException exc)
                {
                    // Collect the errors only if the caller asked for them
                    if (errors != null)
                    {
                        // Exceptions are dropped when errors is null, so one bad archive never
                        // stops the others from loading.
                        errors.addElement(exc);
                    }
                }
            }

            // Store the info instances in the array and return it to the client.
            projects = (WSSceneProjectInfo[]) projectSet.toArray(new WSSceneProjectInfo[0]);
        } else
        {
            // If the directory doesn't exist,or is null, then we'll return an empty array.
            projects = new WSSceneProjectInfo[0];
        }

        // Never null: a missing or null directory gives an empty array.
        return projects;
    }

    /**
     * Convenience method to return the given string if non-empty or return the
     * default value.
     * @param value a required String. If it is null or of zero length the default
     * value will be returned.
     * @param defaultValue the replacement value for value in the case value is null or zero length.
     * @return the string value of value or in the case the value is null or zero length
     * value the value of defaultValue.
     */
    public static final String firstNonEmpty(String value, String defaultValue)
    {
        String returnValue;
        // A whitespace-only value counts as non-empty and is returned unchanged.
        if (value == null || value.length() == 0)
        {
            returnValue = defaultValue;
        } else
        {
            returnValue = value;
        }

        return returnValue;
    }

    /**
     * Convenience function for parsing integers with a default
     * @param valueString The string that may contain a value to parse
     * @param defaultValue value to return if the valueString can't be parse or is null.
     * @return The parsed value if valueString parses as an int, or the default value otherwise
     */
    public static int parseIntOrDefault(String valueString, int defaultValue)
    {
        if (valueString == null || valueString.length() == 0)
        {
            return defaultValue;
        }
        try
        {
            // Decimal only; overflowing, signed-garbage or hex input such as "0x1A" falls back to
            // the default.
            return Integer.parseInt(valueString);
        } catch (NumberFormatException ex)
        {
            return defaultValue;
        }
    }

    /**
     * Create a checksum on the project contents, to be used as a unique key
     * @param zipFile The zip file containing the project
     * @return A hash of the zip file contents, -1 for an empty file
     */
    protected static long computeChecksum(ZipFile zipFile)
    {
        // Archives with the same set of entry CRCs collide, since XOR ignores order; two identical
        // entries cancel to 0.
        long hashcode;
        // XOR the CRCs of all entries in the zip archive
        Enumeration zipEntries = zipFile.entries();
        // An archive with no entries gives -1. A non-empty archive whose CRCs XOR to -1 would also
        // return -1 and be treated as empty.
        if (zipEntries == null || !zipEntries.hasMoreElements())
        {
            return -1;
        }
        hashcode = 0;
        while (zipEntries.hasMoreElements())
        {
            ZipEntry entry = (ZipEntry) zipEntries.nextElement();
            // Entry CRCs are 32-bit unsigned values, so the high 32 bits of the result always stay
            // zero.
            hashcode ^= entry.getCrc();
        }
        return hashcode;
    }

    /**
     * Returns basic information about the zipped ICW project in the given file.
     * Information include, if available:
     * <ul>
     *  <li>the title</li>
     *  <li>the description</li>
     *  <li>date of creation</li>
     *  <li>date of last modification</li>
     * </ul>
     * @param file the file containing the ICW project.
     * @param deleteCorruptedFile delete the corrupted project file
     * @return information on the project, or <code>null</code> if no valid 
     * information was found in the file.
     * @throws FileException if a problem occurs when trying to read the project
     * info. This can be a problem with accessing or reading the given file.
     */
    protected static WSSceneProjectInfo readProjectInfo(File file, boolean deleteCorruptedFile) throws FileException
    {
        // Create the return value
        WSSceneProjectInfo info = null;

        // If the file doesn't exist, return null
        if (!file.exists())
        {
            // A missing file returns null, which loadProjects deletes when deleteCorruptedFile is
            // set; the delete is a no-op then.
            return info;
        }

        InputStreamReader reader = null;
        InputStream inStream = null;
        ZipFile zipFile = null;

        try
        {
            // Open the ZIP file to look for project.icw
            zipFile = new ZipFile(file);

            // Create a checksum on the project contents, to be used as a unique key
            long hashcode = ProjectInfoReader.computeChecksum(zipFile);
            // An empty archive returns null rather than throwing, so the caller may delete it but
            // records no error.
            if (hashcode == -1)
            {
                // empty archive
                return info;
            }

            // Find the entry that has the project file name
            ZipEntry entry = zipFile.getEntry(ProjectInfoReader.PROJECT_FILE_NAME);

            String name = null;
            String desc = null;
            String path = null;
            WSDate created = null;
            WSDate lastModified = null;

            // An archive without project.icw throws, whereas an incomplete project.icw returns
            // null.
            if (entry != null)
            {
                inStream = zipFile.getInputStream(entry);
                reader = new InputStreamReader(inStream, "UTF-8");
                XmlParser parser = new XmlParser(reader);

                ParseEvent event = null;
                String text = null;
                // 8: end of document
                while ((event = (parser.read())).getType() != 8)
                {
                    int type = event.getType();
                    String tagName = event.getName();

                    switch (type)
                    {
                        // start tag
                        case 64:
                            // Text is reset at each start tag, so a description holds only the
                            // text after its last nested start tag.
                            text = null;
                            if ("created".equals(tagName))
                            {
                                created = DateAttributes.readDate(event);
                            } else if ("lastmodified".equals(tagName))
                            {
                                lastModified = DateAttributes.readDate(event);
                            } else if ("icwproject".equals(tagName))
                            {
                                // A missing name attribute becomes "N/A", so the root tag alone
                                // always sets the name.
                                name = DateAttributes.getAttributeOrDefault(event, "name", "N/A");
                            }
                            break;
                        // text
                        case 128:
                            text = event.getText();
                            break;
                        // end tag
                        case 16:
                            if ("description".equals(tagName))
                            {
                                desc = text;
                                if (desc == null)
                                {
                                    // An empty description element still counts as present, so the
                                    // project is not rejected for lacking text.
                                    desc = "";
                                }
                            }
                            break;
                    }

                    // Parsing stops as soon as all four fields are known, so later elements are
                    // never read.
                    if (ProjectInfoReader.isComplete(name, desc, created, lastModified))
                    {
                        break;
                    }
                }

                if (ProjectInfoReader.isComplete(name, desc, created, lastModified))
                {
                    // The canonical path can throw IOException, which is reported as a read error
                    // like the others.
                    path = file.getCanonicalPath();
                    // The length is cast to int, so an archive over 2 GB gets a wrapped size.
                    info = new WSSceneProjectInfo(name, desc, "", created, lastModified, path,
                            (int) file.length(), hashcode, deleteCorruptedFile);
                }
            } else
            {
                throw new FileException("text.errorreadingfile", new String[]
                { file.getPath() });
            }
        }
        // Not formatted probably invalid file
        catch (ZipException exc)
        {
            throw new FileException("text.errorreadingfile", new String[]
            { file.getPath() }, exc);
        } catch (IOException exc)
        {
            throw new FileException("text.errorreadingfile", new String[]
            { file.getPath() }, exc);
        } finally
        {
            // The stream, zip and reader are each closed with their own try, so one failed close
            // does not skip the rest.
            if (inStream != null)
            {
                try
                {
                    inStream.close();
                } catch (IOException exc)
                {
                }
            }
            if (zipFile != null)
            {
                try
                {
                    zipFile.close();
                } catch (IOException exc)
                {
                }
            }
            if (reader != null)
            {
                try
                {
                    reader.close();
                } catch (IOException exc)
                {
                }
            }
        }
        return info;
    }

    /**
     * Each of the four values must be non-null; a null in any one means the project info is not
     * built.
     */
    private static boolean isComplete(String name, String desc, WSDate created, WSDate lastModified)
    {
        return name != null && desc != null && created != null && lastModified != null;
    }

    /**
     * Returns the default file name for a project.
     * The given title is not used.
     * @param title of the project
     * @return the default project file name
     */
    public static String getDefaultFileName(String title)
    {
        return "iczproject" + ProjectInfoReader.ICZ_EXTENSION;
    }
}
