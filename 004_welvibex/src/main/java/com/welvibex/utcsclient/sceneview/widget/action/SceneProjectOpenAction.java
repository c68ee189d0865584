package com.welvibex.utcsclient.sceneview.widget.action;

import com.welvibex.utcsclient.scene.SceneHost;
import com.welvibex.utcsclient.sceneproject.ContentElement;
import com.welvibex.utcsclient.widget.action.Activatable;

/**
 * This action passes the content of an element to the scene host when the 'activate' method is called.
 */
public final class SceneProjectOpenAction implements Activatable {

    /** The scene project to open when the action is activated. */
    private ContentElement project;
    /** The scene that contains the widget that will activate this action. */
    private SceneHost scene;

    /**
     * Default constructor.
     *
     * @param scene
     *            The scene host, the action will switch to another scene if the action is activated.
     * @param project
     *            The project to open.
     */
    public SceneProjectOpenAction(SceneHost scene, ContentElement project) {
        this.project = project;
        this.scene = scene;
    }

    /**
     * When the action is activated the content of the project, if any, is set as the scene name of the host.
     */
    public void activate() {
        // A project with null content leaves the scene name unchanged instead of clearing it.
        String contents = project.getContent();
        if (contents != null) {
            // The element's content string is handed to the host as the scene name.
            scene.setSceneName(contents);
        }
    }

    /**
     * Nothing happens when deactivated.
     */
    public void deactivate() {
        // nothing
    }
}
