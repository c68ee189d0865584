package com.welvibex.utcsclient.sceneproject;

/**
* Implementations of this interface are to be notified of the changes occurring to {@link Project 
* Projects}.
*/

public interface ProjectListener {

	/**
	 * Scenes and images are reported by name, so listeners look them up again to get the current
	 * object.
	 */
	public void onSceneAdded(String sceneName);

	public void onSceneRemoved(String name);

	public void onSceneChanged(String name);

	public void onProjectSaved();


	public void onImageAdded(String name);

	public void onImageRemoved(String name);

	public void onImageChanged(String name);

	/**
	 * Sent when the project is closed, after which names from earlier events may no longer
	 * resolve.
	 */
	public void onProjectClosed();

}
