/*
 * Remote operations that AirlinkManagementServiceBind exposes: switching RF configuration and test
 * modes, testing one actuator by serial number, and waiting for detected devices or results.
 */
package com.welvibex.utcs.webservice;

import com.welvibex.common.utility.ChainedException;

public interface AirlinkManagementService {
	boolean enterRFConfiguration();

	boolean exitRFConfiguration();

	boolean enterRFTest();

	boolean exitRFTest();

	boolean testRFActuatorWithSerialNumber(long serialNumber);

	WSRFDevice waitForDeviceDetected(int timeout) throws ChainedException;

	WSRFDevice waitForDeviceTestResult(int timeout) throws ChainedException;
	
	WSRFDevice[] getDetectedDeviceList();
}
