package com.welvibex.utcsclient.dialog;

import com.welvibex.utcsclient.model.ProjectListener;

import javax.swing.SwingUtilities;

/**
 * Forwards project progress events to the progress dialog on the Swing event thread.
 */
public class SerializeStatusListener implements ProjectListener {

  final ProgressDialog progressDisplay;

  public SerializeStatusListener(ProgressDialog progressDisplay) {
    this.progressDisplay = progressDisplay;
  }

  // Called as project is being deserialized
  public void onImageAdded(String fileName) {
    // May be called off the event thread; invokeLater keeps the dialog updates on it and in call
    // order.
    SwingUtilities.invokeLater(new LoadingFileTask(this, fileName));
  }

  // Called as project is being deserialized
  public void onImageRemoved(String imageName) {
    SwingUtilities.invokeLater(new LoadingImageTask(this, imageName));
  }

  // Called as project is being deserialized
  public void onSceneAdded(String projectName) {
    SwingUtilities.invokeLater(new LoadingSceneTask(this, projectName));
  }

  // Called when project deserialization is done
  public void onProjectSaved() {
    // Runs after any progress updates queued before it, so the done message shows last.
    SwingUtilities.invokeLater(new LoadingDoneTask(this));
  }

  // Called as project is being serialized
  public void onControlAdded(String fileName) {
    SwingUtilities.invokeLater(new SavingFileTask(this, fileName));
  }

  // Called as project is being serialized
  public void onControlRemoved(String imageName) {
    SwingUtilities.invokeLater(new SavingImageTask(this, imageName));
  }

  // Called as project is being serialized
  public void onSceneRemoved(String sceneName) {
    SwingUtilities.invokeLater(new SavingSceneTask(this, sceneName));
  }

  // Called before a project is loaded, with its name
  public void setProjectName(String projectName) {
    setStatus(projectName);
  }

  // Shows a status text (a text key, or plain text such as a project name)
  public void setStatus(final String status) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        progressDisplay.setMessage(status);
      }
    });
  }

  // Called when project serialization is done
  public void onProjectClosed() {
    // Queued after the saving messages posted before it.
    SwingUtilities.invokeLater(new SaveDoneNotifier(this));
  }
}
