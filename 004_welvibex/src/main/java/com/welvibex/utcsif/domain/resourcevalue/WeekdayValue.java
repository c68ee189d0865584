/*
 * Represents a day of the week by an index from 0 (Monday) to 6 (Sunday), with seven shared
 * constants returned by fromIndex and fromName. Equality compares the index, so a copy equals the
 * matching constant. setDayName can change the index in place, and readResolve maps a deserialized
 * index back onto its constant.
 */
package com.welvibex.utcsif.domain.resourcevalue;

import java.io.ObjectStreamException;

// Serializable
public final class WeekdayValue implements ResourceValue{

    /**
     * Indexes run from 0 starting with Monday; they are the numbers exchanged with the web-service
     * form through getDayIndex and fromIndex.
     */
    public final static byte MONDAY_INDEX = 0;
    public final static byte TUESDAY_INDEX = 1;
    public final static byte WEDNESDAY_INDEX = 2;
    public final static byte THURSDAY_INDEX = 3;
    public final static byte FRIDAY_INDEX = 4;
    public final static byte SATURDAY_INDEX = 5;
    public final static byte SUNDAY_INDEX = 6;


    public final static WeekdayValue MONDAY = new WeekdayValue(MONDAY_INDEX);
    public final static WeekdayValue TUESDAY = new WeekdayValue(TUESDAY_INDEX);
    public final static WeekdayValue WEDNESDAY = new WeekdayValue(WEDNESDAY_INDEX);
    public final static WeekdayValue THURSDAY = new WeekdayValue(THURSDAY_INDEX);
    public final static WeekdayValue FRIDAY = new WeekdayValue(FRIDAY_INDEX);
    public final static WeekdayValue SATURDAY = new WeekdayValue(SATURDAY_INDEX);
    public final static WeekdayValue SUNDAY = new WeekdayValue(SUNDAY_INDEX);



    /**
     * Not final: setDayName rewrites it on whatever instance it is called on, shared constants
     * included.
     */
    private byte dayIndex;

    private WeekdayValue( byte dayIndex ){
        this.dayIndex = dayIndex;
    }

    /**
     * Only 0..6 map to a constant; any other number, for example 7, returns null.
     */
    public static WeekdayValue fromIndex( int num ) {
        switch (num) {
            case MONDAY_INDEX: return MONDAY;
            case TUESDAY_INDEX: return TUESDAY;
            case WEDNESDAY_INDEX: return WEDNESDAY;
            case THURSDAY_INDEX: return THURSDAY;
            case FRIDAY_INDEX: return FRIDAY;
            case SATURDAY_INDEX: return SATURDAY;
            case SUNDAY_INDEX: return SUNDAY;
            default:return null;
        }
    }

    /**
     * Matches ignoring case, so "SUNDAY" returns SUNDAY. Any unrecognised name returns MONDAY
     * rather than null, and a null name throws NullPointerException.
     */
    public static WeekdayValue fromName(String dayName)
    {
        if(dayName.equalsIgnoreCase("monday"))
        	return MONDAY;
        if( dayName.equalsIgnoreCase("tuesday"))
        	return TUESDAY;
        if( dayName.equalsIgnoreCase("wednesday"))
        	return WEDNESDAY;
        if( dayName.equalsIgnoreCase("thursday"))
        	return THURSDAY;
        if( dayName.equalsIgnoreCase("friday"))
        	return FRIDAY;
        if( dayName.equalsIgnoreCase("saturday"))
        	return SATURDAY;
        if( dayName.equalsIgnoreCase("sunday"))
        	return SUNDAY;
        return MONDAY;


      }

    /**
     * Returns lower-case English names; an index outside 0..6 reads as monday.
     */
    public String getDayName()
    {
    switch (dayIndex)
    {
        case 0: return "monday";
        case 1: return "tuesday";
        case 2: return "wednesday";
        case 3: return "thursday";
        case 4: return "friday";
        case 5: return "saturday";
        case 6: return "sunday";
        default: return "monday";
    }
    }

    /**
     * Uses the same matching as fromName but writes the index into this instance; unrecognised
     * names set 0, Monday.
     */
    public void setDayName(String dayName)
    {
        if(dayName.equalsIgnoreCase("monday"))
        	dayIndex = 0;
        else if( dayName.equalsIgnoreCase("tuesday"))
        	dayIndex = 1;
        else if( dayName.equalsIgnoreCase("wednesday"))
        	dayIndex = 2;
        else if( dayName.equalsIgnoreCase("thursday"))
        	dayIndex = 3;
        else if( dayName.equalsIgnoreCase("friday"))
        	dayIndex = 4;
        else if( dayName.equalsIgnoreCase("saturday"))
        	dayIndex = 5;
        else if( dayName.equalsIgnoreCase("sunday"))
        	dayIndex = 6;
        else
    	dayIndex = 0;
    }

    /**
     * Compares only the index, so instances from copy and the shared constants compare equal when
     * their days agree.
     */
    public boolean equals( Object o ){
        if (o instanceof WeekdayValue) {
            return dayIndex == ((WeekdayValue) o).dayIndex;
        }
        return false;
    }

    public boolean isTimeBased(){
        return false;
    }

    /**
     * Returns a new instance, so setDayName on a copy leaves the original as it is.
     */
    public ResourceValue copy(){
        return new WeekdayValue(dayIndex);
    }

    public byte getDayIndex(){
        return dayIndex;
    }

    /**
     * Unlike getDayName, an out-of-range index prints as Unknown rather than Monday.
     */
    public String toString(){

        switch (dayIndex) {
            case MONDAY_INDEX: return "[Weekday: Monday]";
            case TUESDAY_INDEX: return "[Weekday: Tuesday]";
            case WEDNESDAY_INDEX: return "[Weekday: Wednesday]";
            case THURSDAY_INDEX: return "[Weekday: Thursday]";
            case FRIDAY_INDEX: return "[Weekday: Friday]";
            case SATURDAY_INDEX: return "[Weekday: Saturday]";
            case SUNDAY_INDEX: return "[Weekday: Sunday]";
            default: return "[Weekday: Unknown]";
        }

    }

    public void accept( DomainValueVisitor visitor ) {
        visitor.visit( this );
    }

    /**
     * Replaces a deserialized object with the shared constant for its index; an index outside 0..6
     * resolves to null.
     */
    private Object readResolve() throws ObjectStreamException {
        return WeekdayValue.fromIndex( dayIndex );
    }

}
