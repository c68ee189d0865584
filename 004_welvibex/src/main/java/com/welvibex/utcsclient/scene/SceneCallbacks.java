/*
 * Declares a pair of callbacks, one run on entering and one on exiting.
 */
package com.welvibex.utcsclient.scene;

public interface SceneCallbacks
  {
  void onEnter();
  void onExit();
  }
