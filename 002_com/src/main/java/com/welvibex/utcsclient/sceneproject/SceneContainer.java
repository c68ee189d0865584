/*
 * An ordered list of scene functions with a resource id and a title, which subclasses extend with
 * their own details through createCopy and copyDetailsFrom. copy makes an independent container
 * whose entries are duplicated. copyFrom instead overwrites this container and shares the other
 * container's entry objects.
 */
package com.welvibex.utcsclient.sceneproject;

import com.welvibex.utcsif.domain.resource.ResourceId;

import java.util.ArrayList;
import java.util.List;

public abstract class SceneContainer extends SceneItem {
    private final List entries = new ArrayList(10);
    private ResourceId resource;
    /**
     * Separate from the title given to the constructor, which goes to the superclass; getTitle
     * returns null until setResourceAndTitle is called.
     */
    String title;

    public SceneContainer(String title) {
        super(title);
    }

  protected abstract SceneContainer createCopy();

    protected abstract void copyDetailsFrom(SceneContainer sceneContainer);

    protected SceneItem copy() {
        SceneContainer sceneContainer = this.createCopy();
        SceneFunction[] items = this.getEntries();
        int count = items.length;

        for(int i = 0; i < count; ++i) {
            SceneFunction item = items[i];
            // Each entry is duplicated so the copy's entries can be edited without affecting the
            // source.
            sceneContainer.addEntry(item.duplicate());
        }

        sceneContainer.setResourceAndTitle(this.getResource(), this.getTitle());
        return sceneContainer;
    }

    protected void copyFrom(SceneItem sceneItem) {
        if(!(sceneItem instanceof SceneContainer)) {
            return;
        }

        SceneContainer sceneContainer = (SceneContainer)sceneItem;
        this.copyDetailsFrom(sceneContainer);
        // Subclass details are taken first, then the entry list is replaced rather than merged.
        clear();
        SceneFunction[] items = sceneContainer.getEntries();
        int count = items.length;

        for(int i = 0; i < count; ++i) {
            SceneFunction item = items[i];
            addEntry(item);
        }

        setResourceAndTitle(sceneContainer.getResource(), sceneContainer.getTitle());
    }

    public ResourceId getResource() {
        return this.resource;
    }

    public void setResourceAndTitle(ResourceId resource, String title) {
        this.resource = resource;
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public void clear() {
        this.entries.clear();
    }

    public void removeAt(int index) {
        this.entries.remove(index);
    }

    public void addEntry(SceneFunction sceneFunction) {
        this.entries.add(sceneFunction);
    }

    public void removeEntry(SceneFunction sceneFunction) {
        this.entries.remove(sceneFunction);
    }

    public SceneFunction[] getEntries() {
      // Returns a snapshot array; changing it does not change the container.
      return (SceneFunction[])this.entries.toArray(new SceneFunction[this.entries.size()]);
    }
}
