package com.welvibex.time.values;

/**
 * Time of day with fields for <code>hours</code>, <code>minutes</code>, and
 * <code>seconds</code>. Millisecond precision is not supported.
 */
public class TimeOfDay implements Value {

	private byte hours;
	private byte minutes;
	private byte seconds;
	/**
	 * Kept alongside the fields so that equals compares one number; it is computed from the int
	 * arguments, before the byte casts.
	 */
	private int totalSeconds;
	/** Integer constant indicating number of seconds in one calendar day */
	public static final int SECONDS_PER_DAY = 24 * 60 * 60;

	/**
	 * Creates a new TimeOfDay value object.
	 * 
	 * @param hours
	 *            of clock time
	 * @param minutes
	 *            of clock time
	 * @param seconds
	 *            of clock time
	 */
	public TimeOfDay(int hours, int minutes, int seconds) {
		this.hours = (byte) hours;
		this.minutes = (byte) minutes;
		this.seconds = (byte) seconds;
		// Example: 13:05:09 gives 3600*13 + 60*5 + 9 = 47109.
		totalSeconds = 3600 * hours + 60 * minutes + seconds;
	}

	/**
	 * Create time value from a number of seconds from midnight. Total number of
	 * seconds will be translated to the interval
	 * <code>[0 .. {@value #SECONDS_PER_DAY})</code> by cycling the values. 
	 * @param seconds number of seconds from midnight
	 * @return newly created TimeOfDay value object
	 */
	public static TimeOfDay ofSeconds(int seconds) {
		// Java's % keeps the sign of the dividend, so a negative input leaves a negative remainder
		// here.
		int secondsOfDay = seconds % SECONDS_PER_DAY;
		if (secondsOfDay < 0) {
			// Example: -30 gives -30 % 86400 = -30, then 86400 - 30 = 86370, which is 23:59:30.
			secondsOfDay = SECONDS_PER_DAY + secondsOfDay;
		}
		// After wrapping, hours is 0..23 and minutes and seconds are 0..59, so the byte casts keep
		// the values.
		byte hours = (byte) (secondsOfDay / 3600);
		int remainder = secondsOfDay % 3600;
		byte minutes = (byte) (remainder / 60);
		int secs = remainder % 60;
		return new TimeOfDay(hours, minutes, (byte) secs);
	}

	/**
	 * Get value of time as total number of seconds from midnight.
	 * 
	 * @return total value of time
	 */
	public int getTotalSeconds() {
		return totalSeconds;
	}

	/**
	 * Get the hours value of clock time.
	 * 
	 * @return hours of time
	 */
	public int getHours() {
		return hours;
	}

	/**
	 * Get the minutes value of clock time.
	 * 
	 * @return minutes of time
	 */
	public int getMinutes() {
		return minutes;
	}

	/**
	 * Get the seconds value of clock time.
	 * 
	 * @return seconds of time
	 */
	public int getSeconds() {
		return seconds;
	}

	public boolean equals(Object obj) {
		if (obj instanceof TimeOfDay) {
			// Equality uses only the total seconds, so the separate fields are not compared.
			return ((TimeOfDay) obj).totalSeconds == totalSeconds;
		} else {
			return false;
		}
	}

	public boolean isNull() {
		return false;
	}

	public Value copy() {
		// Rebuilt from the fields, which recomputes totalSeconds from the byte values.
		return new TimeOfDay(hours, minutes, seconds);
	}

	public String toString() {
		return "[Time " + hours + ":" + minutes + ":" + seconds + "]";
	}

	public void accept(ValueVisitor visitor) {
		visitor.visit(this);
	}
}
