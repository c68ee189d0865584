/*
 * Remote interface for reading and writing resource values by integer id, mostly wrapped in
 * WSResourceValueEnvelope. Single-id methods have array counterparts, and runtime and initial
 * values have separate read, enable and disable notification calls. Further methods expose scene
 * positions, enum definitions, resource types, dataline inputs and outputs, and logged data by
 * hours.
 */
package com.welvibex.utcs.webservice;

import com.welvibex.utcs.webservice.values.WSEnumDefinition;

public interface ResourceInteractionService {
	public WSResourceValueEnvelope getRuntimeValue(int id);
	public WSResourceValueEnvelope [] getRuntimeValues(int [] ids);
	public WSResourceValueEnvelope getInitialValue(int id);
	public WSResourceValueEnvelope [] getInitialValues(int [] ids);
	/**
	 * Setting a value reports its result as a boolean and declares no checked exception.
	 */
	public boolean setResourceValue(WSResourceValueEnvelope v);
	public boolean setResourceValues(WSResourceValueEnvelope[] values);
	public WSResourceValueEnvelope [] enableRuntimeValueNotifications(int [] ids);
	public boolean disableRuntimeValueNotifactions(int [] ids);
	public WSResourceValueEnvelope [] enableInitialValueNotifications(int [] ids);
	public boolean disableInitialValueNotifactions(int [] ids);
	public WSResourceValueEnvelope [] waitForResourceValueChanges(int index);
	public WSSceneResourceIdAndLocationURLs [] getSceneGroupResourceIdAndPositions(int boardIndex);
	public WSSceneResourceIdAndLocationURLs getScenePositionsForSceneValueResource(int resourceId);
	public WSEnumDefinition[] getEnumeratorDefinitions();
	public String getResourceType(int id);
	public WSDatalineResource[] getExtraDatalineInputs();
	public WSDatalineResource[] getExtraDatalineOutputs();
	public WSDatalineResource[] getAllDatalineInputs();

	public WSDatalineResource[] getAllDatalineOutputs();

	public WSLoggedData[] getLoggedData(int hours);
}
