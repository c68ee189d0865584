/*
 * Declares the controller operations a client proxy can call: project change mode, state queries
 * and a timed wait for state change, SD card and project info, whole or segmented project
 * transfer, backup and restore, and S0 meter settings.
 */
package com.welvibex.utcs.webservice;

public interface ControllerService {

	public boolean enterProjectChangeMode();

	public boolean exitProjectChangeMode();

	public WSControllerState getState();

	public boolean isIHCProjectAvailable();

	public boolean isSDCardReady();

	public WSSdCardData getSdCardInfo();

	public WSProjectInfo getProjectInfo();

	/**
	 * Segmented transfer pairs with the segmentation size and segment count getters below.
	 */
	public WSFile getIHCProjectSegment(int segment, int segmentOffset,
			int length);

	public boolean storeIHCProjectSegment(WSFile data, int segment, int offset);

	public int getIHCProjectSegmentationSize();

	public int getIHCProjectNumberOfSegments();

	public WSFile getIHCProject();

	public boolean storeIHCProject(WSFile file);

	public WSControllerState waitForControllerStateChange(
			WSControllerState state, int timeout);

	public int restore();

	public WSFile getBackup();

	public void setS0Consumption(float energy, boolean sign);

	public void resetS0Values(boolean totals, boolean yearly, boolean monthly,
			boolean daily, boolean hourly);

	public float getS0MeterValue();

	public void setS0FiscalYearStart(byte month, byte day);

}
