/*
 * A scene container that also holds a linked value formatter. The formatter is copied along with
 * the container's entries when the container is duplicated or overwritten from another container
 * of the same class.
 */
package com.welvibex.utcsclient.sceneproject;

import com.welvibex.utcsif.domain.resource.ValueFormatter;

public final class ResourceSceneProject extends SceneContainer {
  private ValueFormatter resource;

  public ResourceSceneProject(String title) {
    super(title);
  }

  protected SceneContainer createCopy() {
    ResourceSceneProject sceneContainerWindow = new ResourceSceneProject(getName());
    sceneContainerWindow.setLinkedResource(getLinkedResource());

    return sceneContainerWindow;
  }

  protected void copyDetailsFrom(SceneContainer sceneContainer) {
        // Copying from any other kind of container leaves the linked formatter unchanged.
        if (!(sceneContainer instanceof ResourceSceneProject)) {
            return;
        }

       setLinkedResource(((ResourceSceneProject) sceneContainer).getLinkedResource());
    }

    public void setLinkedResource(ValueFormatter valueFormatter) {
        this.resource = valueFormatter;
    }

    public ValueFormatter getLinkedResource() {
        return resource;
    }
}
