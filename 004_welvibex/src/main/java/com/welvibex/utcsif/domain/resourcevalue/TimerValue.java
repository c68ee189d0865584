/*
 * Holds a duration as a long count of milliseconds, which can be built from hours, minutes,
 * seconds and milliseconds and is split back into those parts by the getters. Equality compares
 * the count, and isTimeBased returns true.
 */
package com.welvibex.utcsif.domain.resourcevalue;

public class TimerValue implements ResourceValue{
    
    public static final TimerValue ZERO = new TimerValue(0);
    /**
     * Public and mutable, and read directly by ResourceValueConverter.toWsTimer.
     */
    public long milliseconds;
    
    static final int MILLIS_PER_SECOND = 1000;
    static final int SECONDS_PER_MINUTE = 60;
    static final int MINUTES_PER_HOUR = 60;
    
    static final int	 MILLIS_PER_MINUTE =  MILLIS_PER_SECOND * SECONDS_PER_MINUTE;
    static final int     MILLIS_PER_HOUR = MILLIS_PER_MINUTE * MINUTES_PER_HOUR;
    
    public TimerValue(long milliseconds) {
        super();
        this.milliseconds = milliseconds;
    }

    /**
     * The sum is computed in int before widening to long, so the whole duration must fit in an
     * int, which is about 596 hours.
     */
    public TimerValue(int hours, int minutes, int seconds, int milliseconds){
        this((hours * MILLIS_PER_HOUR) + (minutes * MILLIS_PER_MINUTE) + (seconds * MILLIS_PER_SECOND)  + milliseconds);
    }

    /**
     * For 3723004 ms the getters give 1 hour, 62 % 60 = 2 minutes, 3723 % 60 = 3 seconds and 4 ms;
     * hours are not wrapped at 24.
     */
    public int getHours(){
        return (int)(milliseconds / MILLIS_PER_HOUR);
    }
    
    public int getMinutes(){
        return (int)(milliseconds / MILLIS_PER_MINUTE) % MINUTES_PER_HOUR;
    }
    
    public int getSeconds(){
        return (int)(milliseconds / MILLIS_PER_SECOND) % SECONDS_PER_MINUTE;
    }

    public int getMillisecondPart(){
        return (int)(milliseconds % 1000);
    }

    public ResourceValue copy(){
        return new TimerValue(this.milliseconds);
    }
    
    public boolean isTimeBased(){
        return true;
    }

    public boolean equals( Object o ){
        if(this == o){
            return true;
        } else if(o instanceof TimerValue){
            return this.milliseconds == ((TimerValue)o).milliseconds;
        } else {
            return false;
        }
    }

    public String toString(){
        return new StringBuffer()
        .append("TimerValue: ")
        .append(milliseconds)
        .toString();

    }

    public void accept(DomainValueVisitor visitor){
        visitor.visit(this);
    }




}
