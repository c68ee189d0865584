/*
 * A duration held as a long count of milliseconds, split by division and remainder into hours,
 * minutes, seconds and millis.
 */
package com.welvibex.time.values;

public class TimerValue implements Value {
	
	public final static TimerValue ZERO = new TimerValue(0);
	
	public long millis;
	
	final static int MILLIS_PER_SECOND = 1000;
	final static int SECONDS_PER_MINUTE = 60;
	final static int MINUTES_PER_HOUR = 60;
	final static int MILLIS_PER_MINUTE = SECONDS_PER_MINUTE * MILLIS_PER_SECOND;
	final static int MILLIS_PER_HOUR = MINUTES_PER_HOUR * MILLIS_PER_MINUTE;
	
	public TimerValue(long millis) {
		this.millis = millis;
	}
	
	/**
	 * Parts are scaled and summed as ints, then widened to long; 1, 2, 3, 4 gives 3600000 + 120000
	 * + 3000 + 4 = 3723004.
	 */
	public TimerValue(int hours, int minutes, int seconds, int millis) {
		this.millis = (long)(hours * MILLIS_PER_HOUR + 
				minutes * MILLIS_PER_MINUTE +
				seconds * MILLIS_PER_SECOND +
				millis);
	}
	
	public int getHours() {
		return (int) (this.millis / MILLIS_PER_HOUR);
	}

	/**
	 * For 3723004 ms, 3723004 / 60000 = 62 and 62 % 60 = 2; hours never wrap, so 25 hours stays
	 * 25.
	 */
	public int getMinutes() {
		return (int) (this.millis / MILLIS_PER_MINUTE) % MINUTES_PER_HOUR;
	}

	public int getSeconds() {
		return (int) (this.millis / MILLIS_PER_SECOND) % SECONDS_PER_MINUTE;
	}
	
	/**
	 * Java's remainder keeps the sign, so -1500 ms yields -500 here and -1 from getSeconds.
	 */
	public int getMillis() {
		return (int) (this.millis % MILLIS_PER_SECOND);
	}

	public Value copy() {
		return new TimerValue(this.millis);
	}

	public boolean isNull() {
		return true;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		} else if (obj instanceof TimerValue) {
			return this.millis == ((TimerValue) obj).millis;
		} else {
			return false;
		}
	}

	@Override
	public String toString() {
		return "TimerValue: " + this.millis;
	}
	
	public void accept(ValueVisitor visitor) {
		visitor.visit(this);
	}
}
