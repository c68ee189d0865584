/*
 * Callbacks for watching a project: images, scenes and controls added or removed by key, and the
 * project saved or closed.
 */
package com.welvibex.utcsclient.model;

/**
 * Notified of changes on a project.
 */
public interface ProjectListener {

  void onImageAdded(String key);

  void onImageRemoved(String key);

  void onSceneAdded(String key);

  void onControlAdded(String key);

  void onControlRemoved(String key);

  void onSceneRemoved(String key);

  void onProjectSaved();

  void onProjectClosed();
}
