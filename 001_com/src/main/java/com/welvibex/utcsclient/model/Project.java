/*
 * Holds one project's editable content: scenes, notification resources, controls and image sets
 * keyed by string, plus name, description, dates, file and an optional template. Most mutators set
 * the modified flag, which is reset only by clearModified; setFile, setDate and updateDate leave
 * it alone. setTemplate parses the template data to get its project info and falls back to no
 * template when that fails. refreshImageSets prunes the image-set map to the keys that scenes and
 * their items still refer to.
 */
package com.welvibex.utcsclient.model;

import com.welvibex.controller.FileData;
import com.welvibex.controller.control.ControlEvent;
import com.welvibex.files.FileException;
import com.welvibex.notification.model.NotificationRecord;
import com.welvibex.utcs.webservice.WSDate;
import com.welvibex.utcs.webservice.WSProjectInfo;
import com.welvibex.utcsclient.logging.Logger;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class Project implements Serializable {
  /**
   * Volatile, so a file set on one thread is seen by readers on other threads without locking.
   */
  private volatile File file;
  /**
   * This is the last-update date; it is the same object as createdDate until setDate or updateDate
   * replaces it.
   */
  private WSDate date;
  private WSProjectInfo info;

  private String name;
  private String description;
  private final WSDate createdDate;
  private FileData template;

  /** The scenes in this project. */
  private final List scenes = new ArrayList(10);

  /** The resources in this project. */
  private final List resources = new ArrayList(10);

  /** The ImageSets in this project. */
  private final Map imageSets = new HashMap(10);

  /** The controls in this project. */
  private final List controls = new ArrayList(10);

  /**
   * Starts true, so a newly built project reports unsaved changes until clearModified is called.
   */
  private boolean modified = true;

  public Project(final String name, final WSDate createdDate) {
    this.name = name;
    this.date = createdDate;
    this.createdDate = createdDate;
  }

  public Project(final String name) {
    // Creation and last-update dates are both taken from the local clock at the time of the call.
    this(name, currentDate());
  }

  private static WSDate currentDate() {
    final Calendar c = Calendar.getInstance();
    final WSDate date = new WSDate();

    date.setYear(c.get(Calendar.YEAR));
    // Calendar months are zero-based, so March (2) is stored as 3.
    date.setMonthWithJanuaryAsOne(c.get(Calendar.MONTH)+1);
    date.setDay(c.get(Calendar.DAY_OF_MONTH));

    date.setHours(c.get(Calendar.HOUR_OF_DAY));
    date.setMinutes(c.get(Calendar.MINUTE));
    date.setSeconds(c.get(Calendar.SECOND));

    return date;
  }

  public void setName(final String name) {
    this.name = name;
    this.modified = true;
  }

  public File getFile() {
    return this.file;
  }

  public void setFile(File file) {
    this.file = file;
  }

  public String getName() {
    return this.name;
  }

  public void setDescription(final String description) {
    this.description = description;
    this.modified = true;
  }

  public String getDescription() {
    return this.description;
  }

  public WSDate getCreatedDate() {
    return this.createdDate;
  }


  public WSDate getDate() {
    // Date of the last update, initially the created date.
    return this.date;
  }


  public void updateDate() {
    this.setDate(currentDate());
  }


  public void setDate(final WSDate date) {
    // Date of the last update, initially the created date.
    this.date = date;
  }


  public void setTemplate(final FileData template) {
    if (template==null) {
      this.template = null;
      this.info = null;
      this.modified = true;
    }
    else try {
      // Parses the template bytes as a project to read its info; info and template are assigned
      // only after this succeeds.
      final com.welvibex.utcsclient.project.Project p = new com.welvibex.utcsclient.project.Project(template.getData(), true);
      final WSProjectInfo _info = p.readProjectInfo();
      this.info = _info;
      this.template = template;
      this.modified = true;
    } catch (final FileException ex) {
      // Any FileException goes to the null branch, which clears template and info and still marks
      // the project modified.
      setTemplate((FileData)null);
    }
  }


  public WSProjectInfo getProjectInfo() {
    return this.info;
  }


  public FileData getTemplate() {
    return this.template;
  }


  public void addScene(final Scene scene) {
    this.scenes.add(scene);
    this.modified = true;
  }


  public void removeScene(final Scene scene) {
    this.scenes.remove(scene);
    // Marks the project modified even when the scene was not in the list.
    this.modified = true;
  }

  public Scene getScene(int index) throws FileException {
    // An out-of-range index throws IndexOutOfBoundsException from the list; FileException is
    // thrown only when null was stored at that index.
    final Scene scene = (Scene) this.scenes.get(index);
    if (scene==null) throw new FileException("text.unknown_scene");
    return scene;
  }

  public Scene getSceneByName(final String key) throws FileException {
    // Returns the first scene whose name equals key; a null key or no match throws FileException.
    if (key!=null) {
        for (final Iterator i = this.scenes.iterator(); i.hasNext(); ) {
          final Scene s = (Scene) i.next();
          if (key.equals(s.getName())) return s;
        }
    }
    throw new FileException("text.unknown_scene");
  }

  public Scene[] getScenes() {
    return (Scene[]) this.scenes.toArray(new Scene[this.scenes.size()]);
  }


  public void putImageSet(final String key, final ImageSet imageSet) {
    this.imageSets.put(key, imageSet);
    this.modified = true;
  }


  public ImageSet getImageSet(final String key) {
    // Returns null for an unknown key instead of throwing, unlike the scene lookups.
    return (ImageSet) this.imageSets.get(key);
  }


  public ImageSet[] getImageSets() {
    final Collection vals = this.imageSets.values();
    return (ImageSet[]) vals.toArray(new ImageSet[vals.size()]);
  }




  public void addResource(final NotificationRecord resource) {
    this.resources.add(resource);
    this.modified = true;
  }


  public void removeResource(final NotificationRecord resource) {
    this.resources.remove(resource);
    this.modified = true;
  }


  public NotificationRecord[] getResources() {
    return (NotificationRecord[]) this.resources.toArray(new NotificationRecord[this.resources.size()]);
  }




  public void addControl(final ControlEvent control) {
    this.controls.add(control);
    this.modified = true;
  }


  public void removeControl(final ControlEvent control) {
    final Logger log = new Logger(this.getClass());
    // Removal relies on ControlEvent's equals; when nothing matches, the list and the modified
    // flag stay unchanged and only a log line is written.
    final boolean success = this.controls.remove(control);

    if(success) {
      this.modified = true;
      log.log("Removed the control: " + control + " from the project.");
    }
    else {
      log.log("FAIL: to move the control: " + control + "! Look into the #equals()-method.");
    }
  }


  public ControlEvent[] getControls() {
    synchronized (this.controls) { // We have to synchronize!
      // Returns a copy, so callers can iterate over it while the list changes.
      return (ControlEvent[]) this.controls.toArray(new ControlEvent[this.controls.size()]);
    }
  }


  /**
   * Keeps only the image sets referenced by scene keys or item hints.
   */
  public void refreshImageSets() {
    // Image sets are kept by scene key and item hint. A key with no stored set is skipped.
    final Scene[] scenes = getScenes();
    // Survivors are collected into a new map first: with sets a, b and c, a scene key a and an
    // item hint c, sets a and c are kept and b is dropped.
    final Map nsets = new HashMap(this.imageSets.size());

    for (int sCnt=0; sCnt<scenes.length; sCnt++) {
      final String skey = scenes[sCnt].getKey();
      if (getImageSet(skey) != null) nsets.put(skey, getImageSet(skey));

      final Item[] items = scenes[sCnt].getItems();
      for (int iCnt=0; iCnt<items.length; iCnt++) {
        final String ikey = items[iCnt].getHint();
        // Items without a hint are skipped; a key found more than once is stored again with the
        // same set.
        if (ikey!=null && getImageSet(ikey) != null) nsets.put(ikey, getImageSet(ikey));
      }
    }

    this.imageSets.clear();
    this.imageSets.putAll(nsets);
  }

  public boolean isModified() {
    return modified;
  }

  public void markModified() {
    modified = true;
  }

public void clearModified(){
    modified = false;
  }
}
