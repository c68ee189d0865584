/*
 * Relays project listener callbacks to the main frame's status text. Each callback only posts a
 * Runnable through invokeLater, so the frame is touched on the event dispatch thread, and updates
 * fired from one thread appear in order. Scene callbacks use the loading_* message keys and image
 * callbacks use the saving_* keys. The saved and closed events show a plain "done" text.
 */
package com.welvibex.utcsclient.form;

import com.welvibex.utcsclient.sceneproject.ProjectListener;

import javax.swing.SwingUtilities;

public class ProjectSerializeListenerImpl implements ProjectListener {

  /**
   * The frame that receives every status message.
   */
  private final MainFrame statusBar;

  public ProjectSerializeListenerImpl(MainFrame statusBar) {
    this.statusBar = statusBar;
  }

  /**
   * projname is final so the anonymous Runnable can read it after this method returns.
   */
  public void onSceneAdded(final String projname) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        // The project name fills the message's single argument slot.
        statusBar.setFormattedMessage("text.icw_project_serialize_listener_impl.loading_project_file",
            new Object[] {
                projname
            });
      }
    });
  }

  public void onSceneRemoved(final String projname) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        statusBar.setFormattedMessage("text.icw_project_serialize_listener_impl.loading_project_image",
            new Object[] {
                projname
            });
      }
    });
  }

  public void onSceneChanged(final String projname) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        statusBar.setFormattedMessage("text.icw_project_serialize_listener_impl.loading_project_scene", new Object[]{
            projname
        });
      }
    });
  }

  /**
   * No name is passed, so the text is set as a plain message without formatting.
   */
  public void onProjectSaved() {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        statusBar.setMessage("text.icw_project_serialize_listener_impl.loading_project_done");
      }
    });
  }

  public void onImageAdded(final String projname) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        statusBar.setFormattedMessage("text.icw_project_serialize_listener_impl.saving_project_file", new Object[] {
            projname
        });
      }
    });
  }

  public void onImageRemoved(final String projname) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        statusBar.setFormattedMessage("text.icw_project_serialize_listener_impl.saving_project_image", new Object[] {
            projname
        });
      }
    });
  }

  public void onImageChanged(final String projname) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        statusBar.setFormattedMessage("text.icw_project_serialize_listener_impl.saving_project_scene", new Object[] {
          projname
        });
      }
    });
  }

  /**
   * Works like onProjectSaved, but sets the saving_project_done text.
   */
  public void onProjectClosed() {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        statusBar.setMessage("text.icw_project_serialize_listener_impl.saving_project_done");
      }
    });
  }

}
