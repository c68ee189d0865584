/*
 * Receives a project being changed or loaded, each with its WSSceneProjectInfo, and a dismissal
 * that carries no data.
 */
package com.welvibex.utcsclient.dialog;

import com.welvibex.utcs.webservice.WSSceneProjectInfo;

/**
 * Callback interface.
 */
interface ProjectInfoListener
{
  public void onProjectChanged(WSSceneProjectInfo projectInfo);

  public void onProjectLoaded(WSSceneProjectInfo projectInfo);

  public void onDismissed();
}
