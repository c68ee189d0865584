/*
 * Represents one server-side resource on the client. It lazily fetches its type, scene positions
 * and group members from the resource interaction service, holds the latest input and output
 * values, and formats values as display text. Listeners register in two lists, data and state. The
 * first listener of a kind asks the ResourceValueManager to subscribe, and the last one to leave
 * unsubscribes. Incoming updates arrive through updateInputValue and updateOutputValue, which
 * notify a snapshot of the matching list, and stored values are reported only once
 * setValueSubscribed has marked them as set. Instances are obtained through SceneResourceCache,
 * which hands out one object per id.
 */
package com.welvibex.utcsclient.scene;

import com.welvibex.format.PercentFormatter;
import com.welvibex.format.EnergyFormatter;
import com.welvibex.format.RoundedNumberFormatter;
import com.welvibex.format.HumidityFormatter;
import com.welvibex.format.LuxFormatter;
import com.welvibex.format.PowerFormatter;
import com.welvibex.format.ResourceId;
import com.welvibex.format.ResourceTypes;
import com.welvibex.format.TemperatureFormatter;
import com.welvibex.format.ValueFormatter;
import com.welvibex.time.values.BooleanValue;
import com.welvibex.time.values.DateValue;
import com.welvibex.time.values.FloatValue;
import com.welvibex.time.values.EnumDefinition;
import com.welvibex.time.values.EnumRegistry;
import com.welvibex.time.values.EnumValue;
import com.welvibex.time.values.IntegerValue;
import com.welvibex.time.values.Weekday;
import com.welvibex.time.values.PhoneNumberValue;
import com.welvibex.time.values.TimerValue;
import com.welvibex.time.values.IntValue;
import com.welvibex.time.values.IntFlagValue;
import com.welvibex.time.values.IntTriple;
import com.welvibex.time.values.IntFlagHolder;
import com.welvibex.time.values.TimeOfDay;
import com.welvibex.time.values.Value;
import com.welvibex.utcs.webservice.ResourceInteractionService;
import com.welvibex.utcs.webservice.WSSceneResourceIdAndLocationURLs;
import com.welvibex.utcsclient.dispatch.ConnectionManager;
import com.welvibex.utcsclient.dispatch.ResourceValueManager;
import com.welvibex.utcsclient.ui.ResourceManager;
import com.welvibex.utcsclient.events.dataline.DatalineActivationListener;
import com.welvibex.utcsclient.events.dataline.DatalineAllListener;
import com.welvibex.utcsclient.events.dataline.DatalineValueListener;

import java.text.NumberFormat;
import java.util.LinkedList;
import java.util.List;

public class SceneResource {
	
	int resourceId;
	
	/**
	 * Null or blank means the type is not yet known, and getType then asks the service.
	 */
	private volatile String type = null;
    
	/**
	 * Guards both listener lists; listener callbacks run outside it.
	 */
	private final Object lock = new Object();

	/**
	 * Fetched lazily by ensureService and stays null if fetching fails.
	 */
	ResourceInteractionService service = null;
    
	private volatile Value inputValue;
	
	private volatile Value outputValue;
	
	/**
	 * Shared formatters pad to at least two or three integer digits, so 5 prints as "05" or "005".
	 */
	private static NumberFormat twoDigitFormat = NumberFormat.getNumberInstance();
	
	private static NumberFormat threeDigitFormat = NumberFormat.getNumberInstance();
	
	private volatile boolean enabled = true;
	private volatile boolean highlighted = false;
	
	private final List dataListeners = new LinkedList();
	
	private final List stateListeners = new LinkedList();
	
	
	/**
	 * Flags raised by setValueSubscribed; a stored value is reported by the getters only while its
	 * flag is true.
	 */
	private volatile boolean inputValueSet = false;
	private volatile boolean outputValueSet = false;
	
	/**
	 * Parallel arrays filled once by addListenerToElements, where index i of each array describes
	 * the same group member.
	 */
	volatile String[] functionBlockNames;
	volatile String[] productNames;
	volatile SceneResource[] elements;

	/**
	 * Cached positions of this resource, set either by a parent group when it loads its members or
	 * by getScenePosition.
	 */
	volatile String functionBlockPosition = null;
	volatile String productPosition = null;
	
	static {
		twoDigitFormat.setMinimumIntegerDigits(2);
		threeDigitFormat.setMinimumIntegerDigits(3);
	}
	
	public String[] getFunctionBlockNames() {
		return functionBlockNames;
	}
	
	public String[] getProductNames() {
		return productNames;
	}

	public SceneResource[] getElements() {
		return elements;
	}
	
	
	
	/**
	 * Detaches the listener from each member already loaded and never loads members itself. The
	 * runtime hold is raised before the loop and released in finally, so it is dropped even if a
	 * removal throws.
	 */
	public void removeListenerFromElements(DatalineActivationListener listener) {
		ensureService();
		if (service == null || elements == null) return;
		ResourceValueManager sessionTimer = ConnectionManager.getInstance().getResourceValueManager();
		sessionTimer.adjustRuntimeHold(true);
		try {	
			for (int i = 0; i < elements.length; i++) {
				elements[i].removeListener(listener);
			}
		} finally {
			sessionTimer.adjustRuntimeHold(false);
		}		
	}

	
	/**
	 * On the first call the members are fetched from the service once and cached, and later calls
	 * reuse them. Each member comes from SceneResourceCache and receives its two position strings,
	 * so its getScenePosition needs no service call.
	 */
	public synchronized void addListenerToElements(DatalineActivationListener listener) {
		ensureService();
		if (service == null) return;
		if (elements == null) {
			WSSceneResourceIdAndLocationURLs[] positions = service.getSceneGroupResourceIdAndPositions(resourceId);
			// An empty or null response, or a null first entry, caches empty arrays, so later
			// calls skip the fetch and add the listener to no members.
			if (positions == null || positions.length == 0 || positions[0] == null) {
				functionBlockNames = new String[0];
				productNames = new String[0];
				elements = new SceneResource[0];
				return;
			}
			functionBlockNames = new String[positions.length];
			productNames = new String[positions.length];
			elements = new SceneResource[positions.length];
			for (int i = 0; i < positions.length; i++) {				
				functionBlockNames[i] = positions[i].getScenePositionSeenFromFunctionBlock();
				productNames[i] = positions[i].getScenePositionSeenFromProduct();
				elements[i] = SceneResourceCache.getInstance().getOrCreate(new ResourceId(positions[i].getSceneResourceId()), null);
				elements[i].functionBlockPosition = functionBlockNames[i];
				elements[i].productPosition = productNames[i];
			}			
		}
		// Same hold bracket as in removeListenerFromElements, released in finally even if adding a
		// listener throws.
		ResourceValueManager sessionTimer = ConnectionManager.getInstance().getResourceValueManager();
		sessionTimer.adjustRuntimeHold(true);
		try {
			for (int i = 0; i < elements.length; i++) {
				elements[i].addListener(listener);
			}
		} finally {
			sessionTimer.adjustRuntimeHold(false);
		}
		
	}
	
	/**
	 * Returns the cached pair when both positions are known. Otherwise it asks the service and
	 * stores both. If the service is unavailable or answers null, the current field, possibly
	 * null, is returned.
	 */
	public synchronized String getScenePosition(boolean fromProduct) {
		if (functionBlockPosition != null && productPosition != null) {
			return fromProduct ? productPosition : functionBlockPosition;
		}
		ensureService();
		if (service == null) return fromProduct ? productPosition : functionBlockPosition;
		
		WSSceneResourceIdAndLocationURLs result = service.getScenePositionsForSceneValueResource(resourceId);
		if (result == null) return fromProduct ? productPosition : functionBlockPosition;
		productPosition = result.getScenePositionSeenFromProduct();
		functionBlockPosition = result.getScenePositionSeenFromFunctionBlock();
		return fromProduct ? productPosition : functionBlockPosition;
	}
	
	/**
	 * Returns the display name from the enum's definition, or an empty string when the definition
	 * is unknown.
	 */
	public String getOptionLabel(EnumValue enumValue) {
		EnumDefinition def = EnumRegistry.getInstance().getDefinition(enumValue.getDefinitionTypeId());
		if (def == null) return "";
		return def.getValueName(enumValue.getEnumValueId());
	}
	
	/**
	 * Steps forward through the definition's values and wraps around. With values A, B, C, the
	 * value C sits at index 2 and there is no index 3, so A is returned. An id that is not in the
	 * list returns the given value unchanged.
	 */
	public EnumValue nextOption(EnumValue enumValue) {
		EnumDefinition def = EnumRegistry.getInstance().getDefinition(enumValue.getDefinitionTypeId());
		EnumValue[] enums = def.getValues();
		String[] res = new String[enums.length];
		for (int i = 0; i<res.length; i++) {
			if (enums[i].getEnumValueId() == enumValue.getEnumValueId()) {
				if (i+1 < res.length) return enums[i+1];
				return enums[0];
			}
		}
		return enumValue;
	}
	
	/**
	 * Mirror of nextOption: A at index 0 wraps to the last value, so with A, B, C the value A
	 * gives C.
	 */
	public EnumValue previousOption(EnumValue enumValue) {
		EnumDefinition def = EnumRegistry.getInstance().getDefinition(enumValue.getDefinitionTypeId());
		EnumValue[] enums = def.getValues();
		String[] res = new String[enums.length];
		for (int i = 0; i<res.length; i++) {
			if (enums[i].getEnumValueId() == enumValue.getEnumValueId()) {
				if (i-1 >= 0) return enums[i-1];
				return enums[enums.length-1];
			}
		}
		return enumValue;
	}
	
	
	SceneResource(int resourceId, String type) {
		this.resourceId = resourceId;
		this.type = type;
	}
	
	public ResourceId getResourceId() {
		return new ResourceId(resourceId);
	}
	
	/**
	 * Fetches the service only while it is null; a failure prints the stack trace and leaves it
	 * null, so a later call tries again.
	 */
	private void ensureService() {
		if (service == null) {
			try {
				service = ConnectionManager.getInstance().getResourceInteractionService();
			} catch (Exception ex) {
				ex.printStackTrace();
				service = null;
			}
		}
	}
	
	/**
	 * True only after setValueSubscribed marked the output as set and a value has been stored.
	 */
	public boolean hasOutputValue() {
		return outputValue != null && outputValueSet;
	}
	
	public boolean hasInputValue() {
		return inputValue != null && inputValueSet;
	}
	
	public boolean isOfType(String otherType) {
		return otherType.equals(getType());
	}
	
	public boolean isInput() {
		return type.equals("resource_input");
	}
	
	public boolean isIoResource() {
		return type.equals("resource_input")
			|| type.equals("resource_output")
			|| type.equals("resource_flag");
	}
	
	/**
	 * Resolves the type on first use by asking the service and reducing the answer to its base
	 * type; the result is kept in the field for later calls.
	 */
	public String getType() {
		ensureService();
		if (type == null || type.trim().length() == 0) {
			String t = service.getResourceType(resourceId);
			type = ResourceTypes.toBaseType(t);
		}
		return type;
	}
	
	/**
	 * Queues the value for this resource with true as the manager's third argument;
	 * sendValueNoUpdate passes false there.
	 */
	public void sendValue(Value value) {
		ConnectionManager.getInstance().getResourceValueManager().queueValue(resourceId, value, true);
	}

	public void sendValueNoUpdate(Value value) {
		ConnectionManager.getInstance().getResourceValueManager().queueValue(resourceId, value, false);
	}
	
	public Value getInputValue() {
		if (!hasInputValue()) return null;
		return inputValue;
	}
	
	public Value getOutputValue() {
		if (!hasOutputValue()) return null;
		return outputValue;
	}
	
	/**
	 * Checks contains first so that an unknown id does not create a cache entry; unknown ids give
	 * null.
	 */
	public static ValueFormatter findValueType(ResourceId resourceId) {
		if (!SceneResourceCache.getInstance().contains(resourceId)) return null;
		SceneResource resource = SceneResourceCache.getInstance().getOrCreate(resourceId, null);
		if (resource == null) return null;
		return resource.getValueType();
	}
	
	/**
	 * The checks run in order and the first match wins; each check calls getType, which may ask
	 * the service. Any other type gets null, which makes formatValueAs fall back to formatting by
	 * the value's class.
	 */
	public ValueFormatter getValueType() {
		if (isOfType("airlink_dimming")) return PercentFormatter.INSTANCE;
		if (isOfType("resource_temperature")) return TemperatureFormatter.INSTANCE;
		if (isOfType("resource_humidity_level")) return HumidityFormatter.INSTANCE;
		if (isOfType("resource_light")) return LuxFormatter.INSTANCE;
		if (isOfType("W")) return PowerFormatter.INSTANCE;
		if (isOfType("kWh")) return EnergyFormatter.INSTANCE;
		if (isOfType("resource_floating_point")) return RoundedNumberFormatter.INSTANCE;
		return null;
	}
	
	public String getInputText() {
		return formatValueAs(getInputValue(), getValueType());
	}

	public String getOutputText() {
		return formatValueAs(getOutputValue(), getValueType());
	}
	
	public static String formatValue(Value value) {
		return formatValueAs(value, null);
	}
	
	/**
	 * A non-null formatter takes precedence over every class check below. Otherwise the value's
	 * class picks the format, and unmatched classes, including a null value, give null.
	 */
	public static String formatValueAs(Value value, ValueFormatter type) {
		if (type != null) return type.format(value);
		if (value instanceof BooleanValue) {
			BooleanValue bool = (BooleanValue) value;
			return ResourceManager.getInstance().getText(bool.getValue() ? "gtext.on" : "gtext.off");
		}
		if (value instanceof DateValue) {
			DateValue val = (DateValue) value;
			// With language "en" the month text comes first, as "<month> 05"; any other language
			// puts the day first, as "05 <month>".
			return ResourceManager.getInstance().getBrandPrefs().get("language", "").equals("en")
				? ResourceManager.getInstance().getText("gtext." + val.getMonthName())
				 	+ " " + twoDigitFormat.format(val.getDay())
				: twoDigitFormat.format(val.getDay())
						+ " " + ResourceManager.getInstance().getText("gtext." + val.getMonthName()); 
		}
		if (value instanceof EnumValue) {
			EnumValue val = (EnumValue) value;
			EnumDefinition def = EnumRegistry.getInstance().getDefinition(val.getDefinitionTypeId());
			if (def == null) return "";
			return def.getValueName(val.getEnumValueId());
		}
		if (value instanceof IntegerValue) {
			return String.valueOf(((IntegerValue) value).getValue());
		}
		if (value instanceof FloatValue) {
			return String.valueOf(((FloatValue) value).getValue());
		}
		if (value instanceof TimeOfDay) {
			TimeOfDay val = (TimeOfDay) value;
			return twoDigitFormat.format(val.getHours())
				+ ":" + twoDigitFormat.format(val.getMinutes())
				+ ":" + twoDigitFormat.format(val.getSeconds());
		}
		// Hours, minutes and seconds are padded to two digits and milliseconds to three, so 1 h 2
		// min 3 s 45 ms prints "01:02:03,045".
		if (value instanceof TimerValue) {
			TimerValue val = (TimerValue) value;
			return twoDigitFormat.format(val.getHours())
				+ ":" + twoDigitFormat.format(val.getMinutes())
				+ ":" + twoDigitFormat.format(val.getSeconds())
				+ "," + threeDigitFormat.format(val.getMillis());
		}
		if (value instanceof Weekday) {
			Weekday val = (Weekday) value;
			return ResourceManager.getInstance().getText("gtext." + val.getName());
		}
		if (value instanceof PhoneNumberValue) {
			PhoneNumberValue val = (PhoneNumberValue) value;
			String number = val.getNumber();
			return number == null ? "" : number;
		}
		if (value instanceof IntValue) {
			IntValue val = (IntValue) value;
			// The subtypes are tested before the generic fallback; an IntFlagValue is shown as on
			// or off text through the boolean branch.
			if (val instanceof IntFlagValue) {
				IntFlagValue triggerVal = (IntFlagValue) val;
				return formatValueAs(BooleanValue.of(triggerVal.isFlag()), null);
			}
			// Only the third component is shown, as a percentage: a third component of 40 prints
			// "40%".
			if (val instanceof IntTriple) {
				IntTriple shutterVal = (IntTriple) val;
				return shutterVal.getThird() + "%";
			}
			if (val instanceof IntFlagHolder) {
				return ResourceManager.getInstance().getText(((IntFlagHolder)value).isFlag()
					? "text.scenelink.shutter_simple.up" : "text.scenelink.shutter_simple.down");
			}
			// Any other IntValue subtype has no text form.
			return null;
		}
		return null;
	}
	
	public void addStateListener(DatalineValueListener listener) {
		addListeners(listener, false, true);
	}

	public void removeStateListener(DatalineValueListener listener) {
		removeListeners(listener, false, true);
	}
	
	public void addListener(DatalineActivationListener listener) {
		addListeners(listener, true, false);
	}
	
	public void removeListener(DatalineActivationListener listener) {
		removeListeners(listener, true, false);
	}

	public void addValueListener(DatalineAllListener listener) {
		addListeners(listener, true, true);
	}
	
	public void removeValueListener(DatalineAllListener listener) {
		removeListeners(listener, true, true);
	}	
	
	
	/**
	 * Runs under lock, and a listener already in a list is not added again. Adding to both lists
	 * at once, as addValueListener does, can start both subscriptions in a single call when both
	 * lists were empty.
	 */
	private void addListeners(Object listener, boolean forDataValue, boolean forState) {
		synchronized (lock) {

			boolean wasFirstDataListener = false;
			boolean wasFirstStateListener = false;
			
			if (forDataValue && !dataListeners.contains(listener)) {
				dataListeners.add(listener);
				wasFirstDataListener = dataListeners.size() == 1;
			}
			if (forState && !stateListeners.contains(listener)) {
				stateListeners.add(listener);
				wasFirstStateListener = stateListeners.size() == 1;
			}
			// the first listener of a kind starts the subscription
			if (wasFirstDataListener || wasFirstStateListener) {
				ConnectionManager.getInstance().getResourceValueManager().addSubscriptions(this, wasFirstDataListener, wasFirstStateListener);
			}
		}
	}
	
	/**
	 * Only a removal that actually happened and emptied its list ends that kind of subscription;
	 * removing a listener that is not in the list changes nothing.
	 */
	private void removeListeners(Object listener, boolean forDataValue, boolean forState) {
		synchronized (lock) {
			boolean hasNoDataListeners = false;
			boolean hasNoStateListeners = false;
			
			
			if (forDataValue) {
				if (dataListeners.remove(listener)) {
					hasNoDataListeners = dataListeners.size() == 0;
				}
			}
			if (forState) {
				if (stateListeners.remove(listener)) {
					hasNoStateListeners = stateListeners.size() == 0;
				}
			}
			// the last listener of a kind ends the subscription
			if (hasNoDataListeners || hasNoStateListeners) {
				ConnectionManager.getInstance().getResourceValueManager().removeSubscriptions(this, hasNoDataListeners, hasNoStateListeners);
			}
		}
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isHighlighted() {
		return highlighted;
	}

	public void setHighlighted(boolean value) {
		highlighted = value;
	}
	
	
	/**
	 * Turning a value off also drops the stored value, so the getter then returns null and the
	 * next update is treated as having no previous value.
	 */
	public void setValueSubscribed(boolean value, boolean forInputValue) {
		if (value) {
			if (forInputValue) {
				inputValueSet = true;
			} else {
				outputValueSet = true;
			}
		} else {
			if (forInputValue) {
				inputValueSet = false;
				inputValue = null;
			} else {
				outputValueSet = false;
				outputValue = null;
			}
		}
		
	}
	
	/**
	 * Null and unchanged values are ignored, so listeners hear only real changes. The listener
	 * list is copied under lock and the callbacks run outside it, so a listener may add or remove
	 * listeners while it is being notified. hasPrevious is false for the first value after
	 * creation, or after setValueSubscribed cleared the value.
	 */
	public void updateInputValue(Value newValue) {
		if (newValue == null) return;
		if (inputValue != null && inputValue.equals(newValue)) return;
		DatalineActivationListener[] listeners = null;
		synchronized (lock) {
			listeners = (DatalineActivationListener[])dataListeners.toArray(new DatalineActivationListener[dataListeners.size()]); 
		}
		boolean hasPrevious = inputValue != null;
		inputValue = newValue;
		ResourceId id = new ResourceId(resourceId);
		if (listeners != null && listeners.length>0) {
			for (int i = 0; i < listeners.length; i++) {
				listeners[i].onDatalineActivation(id, newValue, hasPrevious);
			}
		}
	}
	
	/**
	 * Same pattern as updateInputValue, but it notifies the state listeners, passes no
	 * previous-value flag, and sets the field before the snapshot is taken.
	 */
	public void updateOutputValue(Value newValue) {
		if (newValue == null) return;
		if (outputValue != null && outputValue.equals(newValue)) return;
		outputValue = newValue;
		DatalineValueListener[] listeners = null;
		synchronized (lock) {
			listeners = (DatalineValueListener[])stateListeners.toArray(new DatalineValueListener[stateListeners.size()]);
		}
		ResourceId id = new ResourceId(resourceId);
		if (listeners != null && listeners.length>0) {
			for (int i = 0; i < listeners.length; i++) {
				listeners[i].onDatalineValue(id, newValue);
			}
		}
	}
	
}
