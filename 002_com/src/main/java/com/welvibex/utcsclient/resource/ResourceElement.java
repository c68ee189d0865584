/*
 * Wraps one numeric resource id and keeps its latest current and target values, passing each
 * change to the listeners registered for that kind of value. Listeners are held in two lists
 * guarded by a private lock. Adding the first listener to a list, or removing the last one, queues
 * a subscribe or unsubscribe request on the resource hub from ConnectionManager. The type, the
 * scene positions and the scene children are fetched lazily through the interaction service, which
 * ensureService obtains on first use. The static formatValue turns each kind of value into display
 * text.
 */
package com.welvibex.utcsclient.resource;

import com.welvibex.utcs.webservice.ResourceInteractionService;
import com.welvibex.utcs.webservice.WSSceneResourceIdAndLocationURLs;
import com.welvibex.utcsclient.connector.ConnectionManager;
import com.welvibex.utcsclient.connector.ResourceValueHub;
import com.welvibex.utcsclient.domain.listener.ResourceEventListener;
import com.welvibex.utcsclient.domain.listener.ResourceListener;
import com.welvibex.utcsclient.domain.listener.ResourceValueListener;
import com.welvibex.utcsclient.utility.Messages;
import com.welvibex.utcsif.domain.resource.HumidityFormatter;
import com.welvibex.utcsif.domain.resource.LuxFormatter;
import com.welvibex.utcsif.domain.resource.PercentFormatter;
import com.welvibex.utcsif.domain.resource.ResourceCatalog;
import com.welvibex.utcsif.domain.resource.ResourceId;
import com.welvibex.utcsif.domain.resource.TemperatureFormatter;
import com.welvibex.utcsif.domain.resource.ValueFormatter;
import com.welvibex.utcsif.domain.resourcevalue.BooleanResourceValue;
import com.welvibex.utcsif.domain.resourcevalue.DimmerValue;
import com.welvibex.utcsif.domain.resourcevalue.EnumTextRegistry;
import com.welvibex.utcsif.domain.resourcevalue.EnumTextSet;
import com.welvibex.utcsif.domain.resourcevalue.EnumValue;
import com.welvibex.utcsif.domain.resourcevalue.IntegerRangeValue;
import com.welvibex.utcsif.domain.resourcevalue.PhoneNumber;
import com.welvibex.utcsif.domain.resourcevalue.RelayValue;
import com.welvibex.utcsif.domain.resourcevalue.ResourceValue;
import com.welvibex.utcsif.domain.resourcevalue.ResourceValue2;
import com.welvibex.utcsif.domain.resourcevalue.SceneValue;
import com.welvibex.utcsif.domain.resourcevalue.ShutterValue;
import com.welvibex.utcsif.domain.resourcevalue.TextValue;
import com.welvibex.utcsif.domain.resourcevalue.TimeValue;
import com.welvibex.utcsif.domain.resourcevalue.TimerValue;

import java.text.NumberFormat;
import java.util.LinkedList;
import java.util.List;

/**
 * ResourceElement is a wrapper around ResourceId harboring some handles on
 * the Value of the represented resource, and some meta information.
 */
public class ResourceElement {

	/**
	 * Raw id; getResourceId wraps it in a fresh ResourceId on every call, and listeners receive
	 * such a wrapper too.
	 */
	int resourceId;

	/**
	 * Either given to the constructor or filled in lazily by getType when null or blank; isInput
	 * and isInputOutput read it directly without that lookup.
	 */
	private volatile String resourceType = null;

	/**
	 * Guards both listener lists; the update methods copy a list under this lock and call the
	 * listeners after releasing it.
	 */
	private final Object lock = new Object();

	/**
	 * Set by ensureService and left null if fetching it fails, so the methods that use it check
	 * for null first.
	 */
	ResourceInteractionService interactionService = null;

	/**
	 * Reported only while currentValueSet is also true; see hasCurrentValue.
	 */
	private volatile ResourceValue currentValue;

	private volatile ResourceValue targetValue;

	/**
	 * Shared padding formats, e.g. 5 becomes "05" here and 7 becomes "007" with the three-digit
	 * format; used by formatValue for times and numbers.
	 */
	private static NumberFormat twoDigitFormat = NumberFormat.getNumberInstance();
	private static NumberFormat threeDigitFormat = NumberFormat.getNumberInstance();
	static {
		twoDigitFormat.setMinimumIntegerDigits(2);
		threeDigitFormat.setMinimumIntegerDigits(3);
	}
	private volatile boolean enabled = true;

	private volatile boolean highlighted = false;

	/**
	 * A listener added through addListener sits in both lists; the ones added through
	 * addCurrentListener or addTargetListener sit in only one.
	 */
	private final List<Object> currentListeners = new LinkedList<Object>();
	private final List<Object> targetListeners = new LinkedList<Object>();
	/**
	 * Set or cleared only by setValueFlags; while false, hasCurrentValue and hasTargetValue report
	 * no value even if one is stored.
	 */
	private volatile boolean currentValueSet = false;
	private volatile boolean targetValueSet = false;
	
	public void addTargetListener(ResourceEventListener listener) {
		register(listener, false, true);
	}
	public void removeTargetListener(ResourceEventListener listener) {
		unregister(listener, false, true);
	}
	public void addCurrentListener(ResourceValueListener listener) {
		register(listener, true, false);
	}
	public void removeCurrentListener(ResourceValueListener listener) {
		unregister(listener, true, false);
	}
	public void addListener(ResourceListener listener) {
		register(listener, true, true);
	}
	public void removeListener(ResourceListener listener) {
		unregister(listener, true, true);
	}
	/**
	 * Duplicates are ignored, and a flag becomes true only when its list grows from zero to one
	 * entry. For example, adding a new ResourceListener while the current list holds two entries
	 * and the target list is empty queues enqueueSubscribe(this, false, true).
	 */
	private void register(Object listener, boolean traceCurrent, boolean traceTarget) {
		synchronized (lock) {
			boolean current = false;
			boolean target = false;
			if (traceCurrent) {
				if (!currentListeners.contains(listener)) {
					currentListeners.add(listener);
					current = currentListeners.size() == 1;
				}
			}
			if (traceTarget) {
				if (!targetListeners.contains(listener)) {
					targetListeners.add(listener);
					target = targetListeners.size() == 1;
				}
			}
			if (current || target) {
				// Queued while still holding the lock, so subscribe and unsubscribe requests reach
				// the hub in the same order as the list changes.
				ConnectionManager.getInstance().getResourceHub().enqueueSubscribe(this, current, target);
			}
		}
	}
	/**
	 * Mirror of register: a flag is set only when the removal empties its list, and removing an
	 * unknown listener queues nothing.
	 */
	private void unregister(Object listener, boolean traceCurrent, boolean traceTarget) {
		synchronized (lock) {
			boolean current = false;
			boolean target = false;
			if (traceCurrent) {
				if (currentListeners.remove(listener)) {
					if (currentListeners.size() == 0) {
						current = true;
					}
				}
			}
			if (traceTarget) {
				if (targetListeners.remove(listener)) {
					if (targetListeners.size() == 0) {
						target = true;
					}
				}
			}
			if (current || target) {
				ConnectionManager.getInstance().getResourceHub().enqueueUnsubscribe(this, current, target);
			}
		}
	}
	/**
	 * Filled together by addListenerToChildren, so index i of all three arrays refers to the same
	 * child; null until that method has loaded them.
	 */
	volatile String functionBlockPositions[];

	volatile String productPositions[];

	volatile ResourceElement children[];

	public String[] getFunctionBlockPositions()
	{
		return functionBlockPositions;
	}

	public String[] getProductPositions()
	{
		return productPositions;
	}

	public ResourceElement[] getChildren()
	{
		return children;
	}

	/**
	 * Does nothing until the children have been loaded; the finally block resumes the hub even if
	 * a child throws.
	 */
	public void removeListenerFromChildren(ResourceValueListener listener) {
		ensureService();
		if( interactionService == null || children == null )
			return;
		ResourceValueHub hub = ConnectionManager.getInstance().getResourceHub();
		hub.setSuspended(true);
		try {
			for (int i = 0; i < children.length; i++) {
				children[i].removeCurrentListener(listener);
			}	
		}
		finally {
			hub.setSuspended(false);
		}
	}
	/**
	 * Loads the children only once. After a load, even one that produced empty arrays, later calls
	 * skip the service query and only register the listener on the children already known.
	 */
	public synchronized void addListenerToChildren(ResourceValueListener lextn) {
		ensureService();
		if( interactionService == null )
			return;
		if( children == null)
		{
		WSSceneResourceIdAndLocationURLs srvals[] = interactionService.getSceneGroupResourceIdAndPositions(resourceId);
		// An empty or null answer, or a null first entry, leaves empty arrays and returns without
		// registering the listener.
		if( srvals != null && srvals.length > 0 && srvals[0] != null )
		{
			functionBlockPositions = new String[srvals.length];
			productPositions = new String[srvals.length];
			children = new ResourceElement[srvals.length];
			for(int i = 0; i < srvals.length; i++)
			{
				functionBlockPositions[i] = srvals[i].getScenePositionSeenFromFunctionBlock();
				productPositions[i] = srvals[i].getScenePositionSeenFromProduct();
				// getOrCreate reuses an already registered element for that id, so the positions
				// written next land on that shared instance.
				children[i] = ResourceRegistry.getInstance().getOrCreate(new ResourceId(srvals[i].getSceneResourceId()), null);
				children[i].functionBlockPosition = functionBlockPositions[i];
				children[i].productPosition = productPositions[i];
			}
		}
		else
		{
			functionBlockPositions = new String[0];
			productPositions = new String[0];
			children = new ResourceElement[0];
			return;
		}
		}
		// The registrations are bracketed by setSuspended(true) and setSuspended(false), and the
		// finally block makes sure the hub is resumed.
		ResourceValueHub hub = ConnectionManager.getInstance().getResourceHub();
		hub.setSuspended(true);
		try {
			for (int i = 0; i < children.length; i++) {
				children[i].addCurrentListener(lextn);
			}	
		} finally {
			hub.setSuspended(false);
		}
	}

	/**
	 * Filled either by a parent's addListenerToChildren or lazily by getScenePosition.
	 */
	volatile String functionBlockPosition = null;

	volatile String productPosition = null;

	/**
	 * Queries the service only while either position is null; a null reply leaves the positions
	 * unset, so the next call asks again.
	 */
	public synchronized String getScenePosition(boolean fromProduct)
	{
		if( functionBlockPosition == null || productPosition == null )
		{
			ensureService();
			if( interactionService != null )
			{
				WSSceneResourceIdAndLocationURLs locs = interactionService.getScenePositionsForSceneValueResource(resourceId);
				if( locs != null )
				{
					productPosition = locs.getScenePositionSeenFromProduct();
					functionBlockPosition = locs.getScenePositionSeenFromFunctionBlock();
				}
			}
		}
		if( fromProduct )
			return productPosition;
		else
			return functionBlockPosition;
	}

	/**
	 * Returns an empty string when no text set is registered for the enum id.
	 */
	public String formatEnumValue(EnumValue _v)
	{
		EnumTextSet st = EnumTextRegistry.getInstance().getEnumSet(_v.getEnumId());
		return st == null ? "" : st.getText(_v.getIndex());
	}

	/**
	 * Finds the entry with the same index and returns the next one in registry order, wrapping
	 * around; e.g. indices [0,1,2] with input 2 give vals[0]. An unmatched index returns the
	 * input. The enum id must be registered, because the looked-up set is used directly.
	 */
	public EnumValue nextValue(EnumValue _v)
	{
		EnumValue vals[] = EnumTextRegistry.getInstance().getEnumSet(_v.getEnumId()).getValues();
		String scround[] = new String[vals.length];

		for(int i = 0; i < scround.length; i++)
			if( vals[i].getIndex() == _v.getIndex() )
			{
				return i + 1 < scround.length ? vals[i+1] : vals[0];
			}
		return _v;
	}

	/**
	 * Same search as nextValue but stepping backwards: a match at position 0 wraps to the last
	 * entry.
	 */
	public EnumValue previousValue(EnumValue _v)
	{
		EnumValue vals[] = EnumTextRegistry.getInstance().getEnumSet(_v.getEnumId()).getValues();
		String scround[] = new String[vals.length];
		for(int i = 0; i < scround.length; i++)
			if( vals[i].getIndex() == _v.getIndex() )
			{
				return i - 1 >= 0 ? vals[i - 1] : vals[vals.length - 1];
			}

		return _v;
	}

	/**
	 * Package-private; ResourceRegistry.getOrCreate creates elements through it and keeps one per
	 * id.
	 */
	ResourceElement(int _r, String _type) {

		this.resourceId = _r;

		this.resourceType = _type;

	}

	public ResourceId getResourceId() {

		return new ResourceId(resourceId);

	}

	/**
	 * Makes sure that the service handle has been initialized.
	 */

	private void ensureService() {

		// Fetches the service only while the field is null; on an exception the stack trace is
		// printed and the field stays null, so the next call tries again.
		if( interactionService == null )

		{

			try {

				interactionService = ConnectionManager.getInstance().getInteractionService();

			} catch (Exception _e) {

				_e.printStackTrace();

				interactionService = null;

			}

		}

	}

	public boolean hasTargetValue() {

		return targetValue != null && targetValueSet;

	}

	public boolean hasCurrentValue() {

		return currentValue != null && currentValueSet;

	}

	/**
	 * Goes through getType, so it may trigger a remote type lookup; _type must not be null.
	 */
	public boolean isType(String _type) {

		return _type.equals(getType());

	}

	/**
	 * Reads the field directly, so the type must already be known, either from the constructor or
	 * from an earlier getType call.
	 */
	public boolean isInput() {

		return resourceType.equals("resource_input");

	}

	public boolean isInputOutput()
	{
		return resourceType.equals("resource_input") 
				|| resourceType.equals("resource_output")
				|| resourceType.equals("resource_flag");
	}

	/**
	 * A null or blank type is fetched from the service, converted by ResourceCatalog and cached.
	 * The service must be available here, as it is used without a null check.
	 */
	public String getType() {

		ensureService();

		if(resourceType == null || resourceType.trim().length() == 0)
			resourceType =
				ResourceCatalog.toResourceType(interactionService.getResourceType(resourceId));

		return resourceType;

	}

	/**
	 * Only hands the value to the hub with the current flag set to true; the local currentValue
	 * changes later, when updateCurrentValue is called.
	 */
	public void submitCurrentValue(ResourceValue _value) {

		ConnectionManager.getInstance().getResourceHub().submitValue(resourceId, _value, true);

	}

	public void submitTargetValue(ResourceValue _value) {

		ConnectionManager.getInstance().getResourceHub().submitValue(resourceId, _value, false);

	}

	public ResourceValue getCurrentValue() {

		return hasCurrentValue() ? currentValue : null;

	}

	public ResourceValue getTargetValue() {

		return  hasTargetValue() ? targetValue : null;

	}

	/**
	 * Looks only at ids that are already registered, so it never creates an element; it returns
	 * null otherwise.
	 */
	public static ValueFormatter getValueTypeOf(ResourceId _id) {
		if( ResourceRegistry.getInstance().contains(_id) )
		{
			ResourceElement element = ResourceRegistry.getInstance().getOrCreate(_id, null);
			if( element != null )
				return element.getValueType();
		}
		return null;
	}

	/**
	 * Returns a dedicated formatter for these four types only; null makes formatValue fall back to
	 * its checks on the value's class.
	 */
	public ValueFormatter getValueType() {

		if( isType("airlink_dimming") )

			return PercentFormatter.INSTANCE; // Percent

		if( isType("resource_temperature") )

			return TemperatureFormatter.INSTANCE; // Temperature

		if( isType("resource_humidity_level") )

			return HumidityFormatter.INSTANCE; // Humidity

		if( isType("resource_light") )

			return LuxFormatter.INSTANCE; // Lux

		return null;

	}

	/**
	 * With no current value this passes null, which yields null unless a formatter handles it.
	 */
	public String getCurrentText() {

		return formatValue(getCurrentValue(), getValueType());

	}

	public String getTargetText() {

		return formatValue(getTargetValue(), getValueType() );

	}

	public static String formatValue(ResourceValue _v) {

		return formatValue(_v, null);

	}

	/**
	 * A non-null formatter takes precedence over the value's class. Otherwise the value's runtime
	 * type is tested in order, and null, unknown types and unhandled scene values give null.
	 */
	public static String formatValue(ResourceValue _v, ValueFormatter formatter) {

		EnumValue ev = null;

		EnumTextSet set = null;

		if( formatter != null )

		{

			return formatter.format(_v);

		}

		else if( _v instanceof BooleanResourceValue )

		{

			return Messages.getInstance().getText(((BooleanResourceValue)_v).isOn() ? "gtext.on" : "gtext.off");

		} else if(_v instanceof ResourceValue2)

		{

			ResourceValue2 v = (ResourceValue2)_v;

			// With the language preference "en" the text comes before the padded number, otherwise
			// after it; e.g. number 5 gives "<text> 05" or "05 <text>". A missing preference
			// defaults to "", which counts as not English.
			return Messages.getInstance().getPreferences().get("language", "").equals("en") ?

					Messages.getInstance().getText("gtext."+v.getTextKey())+" "+twoDigitFormat.format(v.getNumber() ):

						twoDigitFormat.format(v.getNumber()) + " " + Messages.getInstance().getText("gtext."+v.getTextKey());

		} else if( _v instanceof EnumValue )

		{

			ev = (EnumValue)_v;

			set = EnumTextRegistry.getInstance().getEnumSet(ev.getEnumId());

			return set == null ? "" : set.getText(ev.getIndex());

		} else if( _v instanceof IntegerRangeValue )

		{

			return String.valueOf(((IntegerRangeValue)_v).getValue());

		} else if( _v instanceof TimeValue )

		{

			TimeValue tv = (TimeValue)_v;

			return twoDigitFormat.format(tv.getHours()) + ":"

			+ twoDigitFormat.format(tv.getMinutes()) + ":"

			+ twoDigitFormat.format(tv.getSeconds());

		} else if( _v instanceof TimerValue )

		{

			TimerValue tv = (TimerValue)_v;

			// E.g. 1 h, 2 min, 3 s and 45 ms format as "01:02:03,045".
			return twoDigitFormat.format(tv.getHours()) + ":"

			+ twoDigitFormat.format(tv.getMinutes()) + ":"

			+ twoDigitFormat.format(tv.getSeconds()) + ","

			+ threeDigitFormat.format(tv.getMilliseconds());

		} else if( _v instanceof TextValue )

		{

			TextValue tv = (TextValue)_v;

			return Messages.getInstance().getText("gtext." + tv.getText());

		} else if( _v instanceof PhoneNumber )

		{

			PhoneNumber num = (PhoneNumber)_v;

			String val = num.getNumber();

			return val == null ? "" : val;

		} else if( _v instanceof SceneValue )

		{

			SceneValue sv = (SceneValue)_v;

			// A relay is turned into a boolean value so it reuses the on/off text branch.
			if( sv instanceof RelayValue )

				return formatValue(BooleanResourceValue.fromState(((RelayValue)sv).getState()), null);

			else if( sv instanceof DimmerValue )

			{

				DimmerValue dv = (DimmerValue)sv;

				String val = dv.getPercent() + "%";

				return val;

			} else if( sv instanceof ShutterValue )

			{

				return Messages.getInstance().getText(((ShutterValue)_v).isUp() ?

						"text.scenelink.shutter_simple.up" : "text.scenelink.shutter_simple.down");

			}

		}

		return null;

	}

	public boolean isEnabled() {

		return enabled;

	}

	public void setEnabled(boolean b) {

		enabled = b;

	}

	public boolean isHighlighted() {

		return highlighted;

	}

	public void setHighlighted(boolean b) {

		highlighted = b;

	}

	/**
	 * true only sets the flag; false clears the flag and drops the stored value. For example,
	 * setValueFlags(false, true) nulls currentValue, and hasCurrentValue stays false until a new
	 * value and the flag are both set again.
	 */
	public void setValueFlags(boolean flag, boolean current)
	{
		if(flag)
			if(current)
				currentValueSet = true;
			else
				targetValueSet = true;
		else
			if(current)
			{
				currentValueSet = false;
				currentValue = null;
			}
			else
			{
				targetValueSet = false;
				targetValue = null;
			}
	}

	/**
	 * Stores a new current value and notifies the current-value listeners.
	 */
	public void updateCurrentValue(ResourceValue newValue)
	{
		if( ! currentValueSet)
		{

		}

		// Null and unchanged values are ignored, so listeners are told only about actual changes.
		if( newValue == null)	return;
		if( currentValue != null && currentValue.equals(newValue) )	return;
		boolean hadCurrentValue = false;
		ResourceValueListener allListeners[] = null;
		synchronized (lock) {
			// Copies the list under the lock, so listeners can add or remove themselves during the
			// callback without disturbing this loop.
			allListeners = (ResourceValueListener[])currentListeners.toArray(new ResourceValueListener[currentListeners.size()]);
		}
		// Taken before the overwrite, so it tells listeners whether a value existed before this
		// one.
		hadCurrentValue = currentValue != null;
		currentValue = newValue;
		ResourceId id = new ResourceId(resourceId);
		if(allListeners != null && allListeners.length > 0) {
			for(int i = 0; i < allListeners.length; i++) {
				allListeners[i].currentValueChanged(id, newValue, hadCurrentValue);
			}
		}
	}
	/**
	 * Stores a new target value and notifies the target-value listeners.
	 */
	public void updateTargetValue(ResourceValue newValue)
	{
		if( ! targetValueSet)
		{

		}

		if( newValue == null )
			return;
		if( targetValue != null && targetValue.equals(newValue) )
			return;
		this.targetValue = newValue;
		ResourceEventListener allListeners[] = null;
		synchronized (lock) {
			// Copies the list under the lock and notifies from the copy, like updateCurrentValue.
			allListeners = (ResourceEventListener[])targetListeners.toArray(new ResourceEventListener[targetListeners.size()]);
		}
		ResourceId id = new ResourceId(resourceId);
		if(allListeners != null && allListeners.length > 0) {
			for(int i = 0; i < allListeners.length; i++) {
				allListeners[i].targetValueChanged(id, newValue);
			}
		}
	}
}
