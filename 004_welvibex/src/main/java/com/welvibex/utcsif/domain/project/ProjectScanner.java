package com.welvibex.utcsif.domain.project;

import com.welvibex.common.utility.ChainedException;
import com.welvibex.common.utility.DateXml;
import com.welvibex.common.utility.FileUtil;
import com.welvibex.utcs.webservice.WSDate;
import com.welvibex.utcs.webservice.WSSceneProjectInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.kxml.parser.ParseEvent;
import org.kxml.parser.XmlParser;

/**
 * ProjectScanner has utility methods for data extraction from project archive files.
 *
 */
public class ProjectScanner {

  public static final String EMAIL_CONTROLS = "emailcontrols";

  public static final String AUTHORIZATION = "authorization";

  public static final String CODE = "code";

  public static final String ACCEPT_SENDER_ADDRESS = "acceptsenderaddress";

  public static final String CONFIRMATION_ADDRESS = "confirmationaddress";

  public static final String CONFIRMATION_MESSAGE = "confirmationmessage";

  public static final String TRIGGER_SUBJECT = "triggersubject";

  public static final String TYPE = "type";

  public static final String ACTION = "action";

  public static final String EMAIL_CONTROL = "emailcontrol";

  public static final String EXECUTION_CONFIRMATION = "executionconfirmation";

  public static final String SUBJECT = "subject";

  public static final String BODY = "body";

  public static final String IMAGES = "images";

  public static final String PROJECT_FILE_NAME = "project.icw";

  public static final String ICZ_EXTENSION_NAME = "icz";

  public static final String ICZ_SUFFIX = "." + ICZ_EXTENSION_NAME;

  public static final String TYPE_KEY = "type";

  public static final String RESOURCE_TYPE = "resource_type";

  /**
   * List all valid projects in a folder (non-recursive). Extracts WSSceneProjectInfo data from
   * each archive while we're at it. Optionally erases all files that don't contain a valid
   * project.
   *
   * @param dir Directory to scan in (non-recursive).
   * @param errors Collection to write exceptions to.
   * @param eraseInvalidFiles Set to true to erase files that are not valid projects.
   * @return Array of valid WSSceneProjectInfos.
   */
  static protected WSSceneProjectInfo[] listProjects(File dir, Vector errors,
          boolean eraseInvalidFiles) {

    // A missing or null directory gives an empty array instead of an error.
    if (dir == null || !dir.exists()) {
      // Nope!
      return new WSSceneProjectInfo[0];
    }

    // A set drops duplicates, so archives yielding equal project infos appear once, and the result
    // order is not the file order.
    HashSet projects = new HashSet();

    // Only files ending in ".icz" are looked at; the depth argument of 1 keeps the scan to this
    // directory.
    File[] filesA = FileUtil.findFiles(dir, ICZ_SUFFIX, 1);

    for (int i = 0; i < filesA.length; i++) {
      try {
        WSSceneProjectInfo pinfo = readProjectInfo(filesA[i], eraseInvalidFiles);
        // Only archives that open but hold no entries or lack required project fields are deleted;
        // archives that fail to read are reported in errors and kept.
        if (pinfo == null && eraseInvalidFiles) {
          // We'll erase a file that has NO guts
          filesA[i].delete();
        }

        if (pinfo != null) {
          projects.add(pinfo);
        }

      }
      catch (ChainedException e) {
        // With a null errors vector, read failures are dropped silently and that file is skipped.
        if (errors != null) {
          errors.addElement(e);
        }
      }
    }

    return (WSSceneProjectInfo[])(WSSceneProjectInfo[])projects.toArray(new WSSceneProjectInfo[0]);
  }


  /**
   * Null and "" both count as empty; s2 is returned as is, even if it is empty too.
   */
  public static final String firstNonEmpty(String s1, String s2) {
    return (s1 == null || s1.length() == 0) ? s2 : s1;
  }


  /**
   * Null, empty or unparsable text all give defaultValue, e.g. ("12x", 5) returns 5.
   */
  public static int parseIntOrDefault(String number, int defaultValue) {
    if (number != null && number.length() != 0) {
      int result = defaultValue;
      try {
        result = Integer.parseInt(number);
      }
      catch (NumberFormatException e) {
        result = defaultValue;
      }
      return result;
    }
    return defaultValue;
  }


  /**
   * Computes a primitive checksum of the zip file by XOR-ing the CRCs of all its entries. This
   * has a small chance of creating collisions.
   *
   * @param projectArchive An open ZipFile to use.
   * @return Checksum, or -1 if the file was empty.
   */
  protected static long computeChecksum(ZipFile projectArchive) {
    // Entry order does not matter since XOR is order-independent; two equal CRCs cancel, so e.g.
    // entries with CRCs 7, 7 and 3 give 3.
    Enumeration eNum = projectArchive.entries();
    // -1 doubles as the empty-archive marker, so callers cannot tell it from a real sum that
    // happens to be -1.
    if (eNum == null || !eNum.hasMoreElements()) {
      return -1L;
    }

    long sum = 0L;
    while (eNum.hasMoreElements()) {
      sum ^= ((ZipEntry)eNum.nextElement()).getCrc();
    }
    
    return sum;
  }


  /**
   * Extracts name, description, creation and modification dates from the project.icw XML and
   * stuffs them in a new WSSceneProjectInfo object.
   *
   * @param icz A File of an archive to read.
   * @param eraseInvalidFiles Boolean passed on to the created WSSceneProjectInfo.
   * @return Populated WSSceneProjectInfo, or null if the archive is empty or incomplete.
   * @throws ChainedException when we couldn't parse an ICZ archve file for any reason.
   */
  protected static WSSceneProjectInfo readProjectInfo(File icz, boolean eraseInvalidFiles)
          throws ChainedException {

    // No need to read anything if the file is non-existent to begin with
    if (!icz.exists()) { // Protect from FileNotFound
      // A missing file is treated as an incomplete archive, not an error, so listProjects may try
      // to delete it.
      return null;
    }

    ZipFile projectArchive = null;
    InputStream inputStream = null;
    InputStreamReader reader = null;
    long crc = 0L;
    try {
      // Open archive
      projectArchive = new ZipFile(icz);

      // An archive with no entries returns null here, while one lacking project.icw throws below;
      // the two lead to different handling in listProjects.
      if ((crc = computeChecksum(projectArchive)) == -1) {
        return null;
      }

      // We'll find project.icw here
      ZipEntry projectFileEntry = projectArchive.getEntry(PROJECT_FILE_NAME);
      if (projectFileEntry == null) {
        throw new ChainedException("text.errorreadingfile", new String[] { icz.getPath() });
      }

      inputStream = projectArchive.getInputStream(projectFileEntry);
      reader = new InputStreamReader(inputStream, "UTF-8");
      XmlParser xmlParser = new XmlParser(reader);

      // ProjectInfo essentials
      String projectName = null;
      String projectDescription = null;
      String bodyText = null;
      WSDate created = null;
      WSDate lastModified = null;

      // Iterate over the project description in the file until we have the info
      // we need to construct a ProjectInfo object (8: end of document)
      ParseEvent pe;
      // Reads until end of document (type 8) or until all four required fields are found, so the
      // rest of the XML is not parsed.
      while ((pe = xmlParser.read()).getType() != 8) {
        String eventName = pe.getName();
        switch (pe.getType()) {
          case 16: // end tag
          // Grab the description
            if ("description".equals(eventName)) {
              projectDescription = bodyText;
              // An empty description element still counts as present, so it does not block
              // hasRequiredFields.
              if (bodyText == null) {
                projectDescription = "";
              }
            }
            break;

          case 64: // start tag
            // Text is reset at each start tag so that the description only receives text seen
            // after its latest start tag.
            bodyText = null;
            if ("created".equals(eventName)) {
              created = DateXml.parseDate(pe);
            }
            else
              if ("lastmodified".equals(eventName)) {
                lastModified = DateXml.parseDate(pe);
              }
              else
                if ("icwproject".equals(eventName)) {
                  // A project element without a name attribute gets "N/A", which still satisfies
                  // the required-name check.
                  String name = DateXml.getAttributeValue(pe, "name", "N/A");
                  projectName = name;
                }
            break;

          case 128: // text
            bodyText = pe.getText();
            break;
        }
        if (hasRequiredFields(projectName, projectDescription, created, lastModified)) {
          break;
        }
      }

      if (!hasRequiredFields(projectName, projectDescription, created, lastModified)) {
        // Bogus archive
        return null;
      }

      long size = icz.length();
      // The file length is cast to int, so archives over Integer.MAX_VALUE bytes give a wrong
      // size.
      WSSceneProjectInfo result =  new WSSceneProjectInfo(projectName, projectDescription, "",
              created, lastModified, icz.getCanonicalPath(), (int)size, crc,
              eraseInvalidFiles);

      return result;
    }
    catch (ZipException e) {
      // Cannot read the ZIP archive
      throw new ChainedException("text.errorreadingfile", new String[] { icz.getPath() }, e);
    }
    catch (IOException e) {
      // Cannot read the file
      throw new ChainedException("text.errorreadingfile", new String[] { icz.getPath() }, e);
    }
    finally {
      // Each close has its own try so that a failure closing one resource still lets the others
      // close.
      try {
        if (inputStream != null) {
          inputStream.close();
        }
      }
      catch (IOException e) {}
      try {
        if (projectArchive != null) {
          projectArchive.close();
        }
      }
      catch (IOException e) {}
      try {
        if (reader != null) {
          reader.close();
        }
      }
      catch (IOException e) {}
    }

  }
  
  private static boolean hasRequiredFields(String projectName, String projectDescription,
          WSDate created, WSDate lastModified) {
    return projectName != null && projectDescription != null && created != null
            && lastModified != null;
  }

  /**
   * Returns an archive name for a project. The same fixed name is returned for every title.
   * 
   * @param projectTitle String containing the project title
   * @return Archive name.
   */
  public static String getArchiveName(String projectTitle) {
    // The title is ignored; every project gets "iczproject.icz".
    return "iczproject"+ICZ_SUFFIX;
  }
}
