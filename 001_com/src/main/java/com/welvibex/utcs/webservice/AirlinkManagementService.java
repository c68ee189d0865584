/*
 * Declares the operations bound as a web service proxy for RF configuration and test modes,
 * actuator testing, battery levels, and timed waits for detected devices or test results.
 */
package com.welvibex.utcs.webservice;

public interface AirlinkManagementService {

	public boolean enterRFConfiguration();

	public boolean exitRFConfiguration();

	public boolean enterRFTest();

	public boolean exitRFTest();

	public boolean testRFActuatorWithSerialNumber(long serialNumber);

	public int getBatteryLevel(int deviceId);

	public Integer[] getDevicesRunningOutOfBattery();

	public WSRFDevice waitForDeviceDetected(int timeout);

	public WSRFDevice waitForDeviceTestResult(int timeout);

	public WSRFDevice[] getDetectedDeviceList();

}
