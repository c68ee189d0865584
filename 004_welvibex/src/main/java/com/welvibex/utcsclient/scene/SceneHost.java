/*
 * Declares what a host offers: adding project listeners, naming the scene, getting and setting the
 * Scene project, and asking through a CloseCallback whether closing may go ahead.
 */
package com.welvibex.utcsclient.scene;

import com.welvibex.utcsclient.sceneproject.Scene;

public interface SceneHost
  {
  void addListener(SceneProjectListener listener);

  void setSceneName(String name);

  void setProject(Scene project);
  Scene getProject();

  boolean canClose(CloseCallback onDone);
  }
