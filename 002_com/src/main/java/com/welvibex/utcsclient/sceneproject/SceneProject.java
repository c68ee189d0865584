/*
 * Holds one editable project: its scenes, a keyed map of resources, notification records, control
 * settings, name, comment, source image and dates, plus a dirty flag for unsaved changes. Most
 * changes to the lists, name, comment or source set the flag. setFile, the date setters and
 * pruneResources leave it alone, and callers clear it with markClean. The getters for the lists
 * return snapshot arrays, so changes go only through the add, remove and put methods.
 */
package com.welvibex.utcsclient.sceneproject;

import com.welvibex.common.utility.InputException;
import com.welvibex.utcs.webservice.WSDate;
import com.welvibex.utcs.webservice.WSProjectInfo;
import com.welvibex.utcsclient.logging.Logger;
import com.welvibex.utcsclient.project.ProjectFile;
import com.welvibex.utcsif.domain.ImageResource;
import com.welvibex.utcsif.domain.control.ControlSetting;
import com.welvibex.utcsif.domain.notification.NotificationRecord;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class SceneProject implements Serializable {
    private boolean dirty;
    private final WSDate createdDate;
    private WSDate modifiedDate;
    private volatile File file;
    private ImageResource source;
    private WSProjectInfo projectInfo;
    private final List scenes;
    private final Map resourceMap;
    private final List notifications;
    private final List controls;
    private String name;
    private String comment;


    public SceneProject(String name, WSDate createdDate) {
        // A new project starts dirty, so it counts as unsaved until markClean is called.
        this.dirty = true;
        this.scenes = new ArrayList(10);
        this.notifications = new ArrayList(10);
        this.resourceMap = new HashMap(10);
        this.controls = new ArrayList(10);
        this.name = name;
        // Both dates begin as the same object; touchModified later replaces the modified date
        // rather than changing it.
        this.modifiedDate = createdDate;
        this.createdDate = createdDate;
    }

    public SceneProject(String name) {
        this(name, createCurrentDate());
    }

    /**
     * The numeric fields are the Calendar constants for year, month, day of month, hour of day,
     * minute and second. The month is zero-based, so January (0) is stored as 1.
     */
    private static WSDate createCurrentDate() {
        Calendar now = Calendar.getInstance();
        WSDate date = new WSDate();
        date.setYear(now.get(1));
        date.setMonthWithJanuaryAsOne(now.get(2) + 1);
        date.setDay(now.get(5));
        date.setHours(now.get(11));
        date.setMinutes(now.get(12));
        date.setSeconds(now.get(13));
        return date;
    }

    public void setName(String name) {
        this.name = name;
        this.dirty = true;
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

    public void setComment(String comment) {
        this.comment = comment;
        this.dirty = true;
    }

    public String getComment() {
        return this.comment;
    }

    public WSDate getCreatedDate() {
        return this.createdDate;
    }

    public WSDate getModifiedDate() {
        return this.modifiedDate;
    }

    public void touchModified() {
        this.setModifiedDate(createCurrentDate());
    }

    public void setModifiedDate(WSDate modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    /**
     * Reads the project info from the source's content first and keeps the source only if that
     * succeeds. On an InputException the call repeats with null, so the source and info are both
     * cleared and the project is still marked dirty.
     */
    public void setSource(ImageResource source) {
        if(source == null) {
            this.source = null;
            this.projectInfo = null;
            this.dirty = true;
        } else {
            try {
                this.projectInfo = (new ProjectFile(source.getContent(), true)).readProjectInfo();
                this.source = source;
                this.dirty = true;
            } catch (InputException e) {
                this.setSource((ImageResource)null);
            }

        }
    }

    public WSProjectInfo getProjectInfo() {
        return this.projectInfo;
    }

    public ImageResource getSource() {
        return this.source;
    }

    public void addScene(Scene scene) {
      scenes.add(scene);
      dirty = true;
    }

    /**
     * Like addScene, removing a scene marks the project dirty.
     */
    public void removeScene(Scene scene) {
      // Removes the first equal scene; if none matches, the list is unchanged but the flag is
      // still set.
      scenes.remove(scene);
      dirty = true;
    }

    /**
     * A null element gives an InputException, while an index outside the list throws the List's
     * IndexOutOfBoundsException.
     */
    public Scene getScene(int index) throws InputException {
      Object o = scenes.get(index);
        if(o == null) {
            throw new InputException("text.unknown_scene");
        } else {
            return (Scene)o;
        }
    }

    /**
     * Linear search by exact title: the first matching scene is returned, and a null title or no
     * match raises an InputException.
     */
    public Scene findScene(String sceneTitle) throws InputException {
        if(sceneTitle == null) {
            throw new InputException("text.unknown_scene");
        } else {
            Iterator it = scenes.iterator();

            Scene scene;
            do {
                if(!it.hasNext()) {
                    throw new InputException("text.unknown_scene");
                }

                scene = (Scene)it.next();
            } while(!sceneTitle.equals(scene.getTitle()));

            return scene;
        }
    }

    public Scene[] getScenes() {
      return (Scene[])scenes.toArray(new Scene[scenes.size()]);
    }

    public void putResource(String key, ProjectResource resource) {
      resourceMap.put(key, resource);
      dirty = true;
    }

    /**
     * A missing key returns null rather than throwing.
     */
    public ProjectResource getResource(String key) throws InputException {
      return (ProjectResource)resourceMap.get(key);
    }

    public ProjectResource[] getResources() {
        Collection c = resourceMap.values();
        return (ProjectResource[])c.toArray(new ProjectResource[c.size()]);
    }

    public void addNotification(NotificationRecord nr) {
      notifications.add(nr);
      dirty = true;
    }

    public void removeNotification(NotificationRecord r) {
        notifications.remove(r);
        dirty = true;
    }

    public NotificationRecord[] getNotifications() {
        return (NotificationRecord[])notifications.toArray(new NotificationRecord[notifications.size()]);
    }

    public void addControl(ControlSetting control) {
        controls.add(control);
        dirty = true;
    }

    /**
     * Removal depends on ControlSetting equality. The flag is set only when an element was
     * actually removed, and both outcomes are logged.
     */
    public void removeControl(ControlSetting control) {
        Logger log = new Logger(this.getClass());
        if(controls.remove(control)) {
            dirty = true;
            log.info( "Removed the control: " + control + " from the project.");
        } else {
            log.info("FAIL: to move the control: " + control + "! Look into the #equals()-method.");
        }

    }

    public ControlSetting[] getControls() {
        // The copy is made while holding the list's monitor.
        synchronized(this.controls) {
            return (ControlSetting[])this.controls.toArray(new ControlSetting[this.controls.size()]);
        }
    }

    /**
     * Rebuilds the resource map to keep only keys referenced by a scene's resource name or by one
     * of its items' resource keys; all other entries are dropped. For example, with keys a and b
     * where only a is used by an item, b is removed. The dirty flag is not changed.
     */
    public void pruneResources() throws InputException {
        Scene[] allScenes = this.getScenes();
        Map newResourceMap = new HashMap(this.resourceMap.size());

        for(int i = 0; i < allScenes.length; ++i) {
            String sceneResource = allScenes[i].getResourceName();
            if (this.getResource(sceneResource) != null) newResourceMap.put(sceneResource, this.getResource(sceneResource));
            SceneItem[] map = allScenes[i].getItems();

            for(int j = 0; j < map.length; ++j) {
                String resource = map[j].getResourceKey();
                if(resource != null && this.getResource(resource) != null) {
                    newResourceMap.put(resource, this.getResource(resource));
                }
            }
        }

        this.resourceMap.clear();
        this.resourceMap.putAll(newResourceMap);
    }

    public boolean isDirty() {
        return this.dirty;
    }

    public void markDirty() {
        this.dirty = true;
    }

    public void markClean() {
        this.dirty = false;
    }

}
