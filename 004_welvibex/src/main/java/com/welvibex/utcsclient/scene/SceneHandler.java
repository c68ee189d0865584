/*
 * Declares open and close notifications that an implementing class receives.
 */
package com.welvibex.utcsclient.scene;

public interface SceneHandler
  {
  void onOpen();
  void onClose();
  }
