package com.welvibex.utcs.webservice;

/**
 * The scene project stored on the controller, transferred in segments.
 */
public interface ModuleService {

	/**
	 * Returns the stored scene project, or null when there is none.
	 */
	public WSSceneProjectInfo getSceneProjectInfo();

	/**
	 * Returns the segment size in bytes, greater than zero.
	 */
	public int getSceneProjectSegmentationSize();

	/**
	 * Returns segment segmentIndex (from 0) of the named project, or null after the last segment.
	 */
	public WSFile getSceneProjectSegment(String projectFileBaseName, int segmentIndex);

	/**
	 * Stores one segment; first starts a new project, last commits it. Returns false on failure.
	 */
	public boolean storeSceneProjectSegment(WSFile data, boolean first, boolean last);

}
