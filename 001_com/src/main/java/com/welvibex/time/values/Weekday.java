package com.welvibex.time.values;

/**
 * Implementation of weekday names.
 */
public final class Weekday implements Value {
	
	/** Integer constant for <code>Monday</code>. */
	public static final byte MONDAY_CODE = 0;
	/** Integer constant for <code>Tuesday</code>. */
	public static final byte TUESDAY_CODE = 1;
	/** Integer constant for <code>Wednesday</code>. */
	public static final byte WEDNESDAY_CODE = 2;
	/** Integer constant for <code>Thursday</code>. */
	public static final byte THURSDAY_CODE = 3;
	/** Integer constant for <code>Friday</code>. */
	public static final byte FRIDAY_CODE = 4;
	/** Integer constant for <code>Saturday</code>. */
	public static final byte SATURDAY_CODE = 5;
	/** Integer constant for <code>Sunday</code>. */
	public static final byte SUNDAY_CODE = 6;
	
	/** Static <code>Monday</code> object. */
	public static final Weekday MONDAY = new Weekday(MONDAY_CODE);
	/** Static <code>Tuesday</code> object. */
	public static final Weekday TUESDAY = new Weekday(TUESDAY_CODE);
	/** Static <code>Wednesday</code> object. */
	public static final Weekday WEDNESDAY = new Weekday(WEDNESDAY_CODE);
	/** Static <code>Thursday</code> object. */
	public static final Weekday THURSDAY = new Weekday(THURSDAY_CODE);
	/** Static <code>Friday</code> object. */
	public static final Weekday FRIDAY = new Weekday(FRIDAY_CODE);
	/** Static <code>Saturday</code> object. */
	public static final Weekday SATURDAY = new Weekday(SATURDAY_CODE);
	/** Static <code>Sunday</code> object. */
	public static final Weekday SUNDAY = new Weekday(SUNDAY_CODE);
	
	/**
	 * Not final, because setName rewrites it in place.
	 */
	private byte day;

	/**
	 * Create weekday value object from weekday code.
	 * 
	 * @param day weekday integer code
	 */
	private Weekday(byte day) {
		this.day = day;
	}

	/**
	 * Create Weekday object using integer code value (see {@link #getCode()}).
	 * 
	 * @see #MONDAY_CODE
	 * @see #TUESDAY_CODE
	 * @see #WEDNESDAY_CODE
	 * @see #THURSDAY_CODE
	 * @see #FRIDAY_CODE
	 * @see #SATURDAY_CODE
	 * @see #SUNDAY_CODE
	 * 
	 * @param code
	 *            weekday code
	 * @return static weekday object, <code>null</code> if code unknown
	 */
	public static Weekday ofCode(int code) {
		// Any int outside 0..6 falls through to null; callers must check the result.
		switch (code) {
		case MONDAY_CODE:
			return MONDAY;
		case TUESDAY_CODE:
			return TUESDAY;
		case WEDNESDAY_CODE:
			return WEDNESDAY;
		case THURSDAY_CODE:
			return THURSDAY;
		case FRIDAY_CODE:
			return FRIDAY;
		case SATURDAY_CODE:
			return SATURDAY;
		case SUNDAY_CODE:
			return SUNDAY;

		}
		return null;
	}

	/**
	 * Create Weekday value object using name. Comparison is case-insensitive.
	 * 
	 * @param name
	 *            of weekday
	 * @return static value object representing requested day, Monday if the
	 *         name is unknown
	 */
	public static Weekday ofName(String name) {
		// A null name throws NullPointerException; any text that matches no day returns Monday,
		// not null.
		if (name.equalsIgnoreCase("monday")) {
			return MONDAY;
		} else if (name.equalsIgnoreCase("tuesday")) {
			return TUESDAY;
		} else if (name.equalsIgnoreCase("wednesday")) {
			return WEDNESDAY;
		} else if (name.equalsIgnoreCase("thursday")) {
			return THURSDAY;
		} else if (name.equalsIgnoreCase("friday")) {
			return FRIDAY;
		} else if (name.equalsIgnoreCase("saturday")) {
			return SATURDAY;
		} else if (name.equalsIgnoreCase("sunday")) {
			return SUNDAY;
		} else
			return MONDAY;
	}

	/**
	 * Get weekday name.
	 * 
	 * @return name in lower case English.
	 */
	public String getName() {
		// A code outside 0..6 cannot arise through ofCode, but if one does, it falls back to the
		// name monday.
		switch (this.day) {
		case MONDAY_CODE:
			return "monday";
		case TUESDAY_CODE:
			return "tuesday";
		case WEDNESDAY_CODE:
			return "wednesday";
		case THURSDAY_CODE:
			return "thursday";
		case FRIDAY_CODE:
			return "friday";
		case SATURDAY_CODE:
			return "saturday";
		case SUNDAY_CODE:
			return "sunday";
		}
		return "monday";
	}

	/**
	 * Set weekday from name. Unknown values will lead to Monday. Comparison is
	 * case-insensitive.
	 * 
	 * @param name
	 *            name of weekday
	 */
	public void setName(String name) {
		// Changes this object in place. An instance obtained from the shared constants changes for
		// every holder of that constant.
		if (name.equalsIgnoreCase("monday")) {
			this.day = MONDAY_CODE;
		} else if (name.equalsIgnoreCase("tuesday")) {
			this.day = TUESDAY_CODE;
		} else if (name.equalsIgnoreCase("wednesday")) {
			this.day = WEDNESDAY_CODE;
		} else if (name.equalsIgnoreCase("thursday")) {
			this.day = THURSDAY_CODE;
		} else if (name.equalsIgnoreCase("friday")) {
			this.day = FRIDAY_CODE;
		} else if (name.equalsIgnoreCase("saturday")) {
			this.day = SATURDAY_CODE;
		} else if (name.equalsIgnoreCase("sunday")) {
			this.day = SUNDAY_CODE;
		} else
			this.day = MONDAY_CODE;
	}

	public boolean equals(Object obj) {
		if (obj instanceof Weekday) {
			// Compares codes, so two distinct objects with the same code are equal.
			return this.day == ((Weekday) obj).day;
		} else {
			return false;
		}
	}

	public boolean isNull() {
		return false;
	}

	public Value copy() {
		// A new object, so a later setName on the copy leaves the original, which may be a shared
		// constant, as it is.
		return new Weekday(this.day);
	}

	/**
	 * Get integer code for weekday.
	 * 
	 * @see #MONDAY_CODE
	 * @see #TUESDAY_CODE
	 * @see #WEDNESDAY_CODE
	 * @see #THURSDAY_CODE
	 * @see #FRIDAY_CODE
	 * @see #SATURDAY_CODE
	 * @see #SUNDAY_CODE
	 * 
	 * @return codified weekday value
	 */
	public byte getCode() {
		return this.day;
	}

	public String toString() {
		// Unlike getName, an unmatched code here gives Unknown instead of Monday.
		switch (this.day) {
		case MONDAY_CODE:
			return "[Weekday: Monday]";
		case TUESDAY_CODE:
			return "[Weekday: Tuesday]";
		case WEDNESDAY_CODE:
			return "[Weekday: Wednesday]";
		case THURSDAY_CODE:
			return "[Weekday: Thursday]";
		case FRIDAY_CODE:
			return "[Weekday: Friday]";
		case SATURDAY_CODE:
			return "[Weekday: Saturday]";
		case SUNDAY_CODE:
			return "[Weekday: Sunday]";
		}
		return "[Weekday: Unknown]";
	}
	
	public void accept(ValueVisitor visitor) {
		visitor.visit(this);
	}
	
	/**
	 * Get the shared static object for this weekday's code.
	 * 
	 * @return static weekday object with the same code
	 */
	private Object resolveInstance() {
		// Maps this code back to the matching shared constant; a code outside 0..6 yields null.
		return ofCode(day);
	}
}
