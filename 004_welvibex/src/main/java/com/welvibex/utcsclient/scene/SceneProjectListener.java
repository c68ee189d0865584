/*
 * Declares one callback that is handed the Scene project when it changes.
 */
package com.welvibex.utcsclient.scene;

import com.welvibex.utcsclient.sceneproject.Scene;

public interface SceneProjectListener
  {
  void onProjectChanged(Scene project);
  }
