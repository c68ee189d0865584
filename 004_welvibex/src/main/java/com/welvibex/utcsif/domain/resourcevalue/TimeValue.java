/*
 * Holds a time of day as hours, minutes and seconds plus their sum in seconds, and equals compares
 * that sum. fromSeconds normalises any int count of seconds into one day before splitting it.
 */
package com.welvibex.utcsif.domain.resourcevalue;

// Serializable
public class TimeValue implements ResourceValue{

    private byte hours;
    private byte minutes;
    private byte seconds;
    private int totalSeconds;

    public static final int SECONDS_PER_DAY = 86400;
    
    /**
     * totalSeconds uses the int arguments before they are narrowed to bytes, so (0, 90, 0) and (1,
     * 30, 0) both give 5400 and compare equal.
     */
    public TimeValue( int hours, int minutes, int seconds ) {
        this.hours = (byte) hours;
        this.minutes = (byte) minutes;
        this.seconds = (byte) seconds;

        this.totalSeconds = 3600 * hours + 60 * minutes + seconds;
    }

    public static TimeValue fromSeconds( int totalSeconds ) {
        byte hours, minutes, seconds;

        // Ensure value within one day
        totalSeconds = totalSeconds % SECONDS_PER_DAY;

        // Wrap to positive number if negative
        if ( totalSeconds < 0 ){
            // Java's % keeps the sign of the dividend, so -60 stays -60 after the modulo. Adding
            // 86400 gives 86340, which splits into 23 hours, 59 minutes and 0 seconds.
            totalSeconds = SECONDS_PER_DAY + totalSeconds;
        }

        // Split into hours, minutes and seconds
        hours = (byte) (totalSeconds / 3600);
        totalSeconds %= 3600;
        minutes = (byte) (totalSeconds / 60);
        totalSeconds %= 60;
        seconds = (byte) totalSeconds;

        return new TimeValue( hours, minutes, seconds );
    }

    public int getTotalSeconds() {
        return totalSeconds;
    }
    public int getHours() {
        return hours;
    }

    public int getMinutes() {
        return minutes;
    }

    public int getSeconds() {
        return seconds;
    }

    public boolean equals( Object o ) {
        if ( o instanceof TimeValue ) {
            return ((TimeValue)o).totalSeconds == totalSeconds;
        }
        return false;
    }

    public boolean isTimeBased() {
        return false;
    }


    /**
     * Rebuilds from the stored bytes, so the copy's totalSeconds is recomputed from them.
     */
    public ResourceValue copy() {
        return new TimeValue( hours, minutes, seconds );
    }

    public String toString() {
        return new StringBuffer()
        .append("[Time ")
        .append( hours )
        .append( ":" )
        .append( minutes )
        .append( ":" )
        .append( seconds )
        .append( "]" )
        .toString();
    }

    public void accept( DomainValueVisitor visitor ) {
        visitor.visit( this );
    }


}
