/*
 * Carries a date and time as six separate int fields with a getter and setter for each. It also
 * has a copying constructor, a bracketed text form, and equals and hashCode that use the same
 * fields. No setter checks ranges, so any int, negative or outside calendar limits, is stored as
 * given.
 */
package com.welvibex.utcs.webservice;

import java.io.Serializable;

public class WSDate implements Serializable {

    private int m_year;

    private int m_monthWithJanuaryAsOne;

    private int m_day;
    private int m_hours;
    private int m_minutes;
    private int m_seconds;
    
    public WSDate() {
    }
    /**
     * A null source leaves every field at the int default 0, the same state as the no-argument
     * constructor, instead of throwing.
     */
    public WSDate (WSDate wsDate){
        if (wsDate != null){
            m_year = wsDate.m_year;
            m_monthWithJanuaryAsOne = wsDate.m_monthWithJanuaryAsOne;
            m_day = wsDate.m_day;
            m_hours = wsDate.m_hours;
            m_minutes = wsDate.m_minutes;
            m_seconds = wsDate.m_seconds;
        }
    }
    public int getDay() {
        return m_day;
    }

    public void setDay(int day) {
        m_day = day;
    }

    public int getHours() {
        return m_hours;
    }

    public void setHours(int hours) {
        m_hours = hours;
    }

    public int getMinutes() {
        return m_minutes;
    }

    public void setMinutes(int minutes) {
        this.m_minutes = minutes;
    }

    public int getMonthWithJanuaryAsOne() {
        return m_monthWithJanuaryAsOne;
    }

    public void setMonthWithJanuaryAsOne(int month) {
        this.m_monthWithJanuaryAsOne = month;
    }

    public int getSeconds() {
        return m_seconds;
    }

    public void setSeconds(int seconds) {
        this.m_seconds = seconds;
    }

    public int getYear() {
        return m_year;
    }

    public void setYear(int year) {
        this.m_year = year;
    }

    @Override
    public String toString(){
        // Fields print without zero padding, so hours 9, minutes 5 and seconds 0 appear as
        // "9:5:0".
        return "[" + m_year + "-" + m_monthWithJanuaryAsOne + "-" + m_day + ", " + m_hours + ":" + m_minutes + ":" + m_seconds + "]";
    }
    
    /**
     * Equality compares all six fields, and hashCode is built from the same six.
     */
    @Override
    public boolean equals(Object obj) {
        // instanceof returns false for null and for other types. Subclass instances pass this
        // check and are compared by these six fields.
        if (obj instanceof WSDate){
            WSDate date =  (WSDate)obj;
            return m_day==date.m_day &&
                    m_hours == date.m_hours &&
                    m_minutes == date.m_minutes &&
                    m_monthWithJanuaryAsOne == date.m_monthWithJanuaryAsOne &&
                    m_seconds == date.m_seconds &&
                    m_year == date.m_year;
        }else{
            return false;
        }
    }

    @Override
    public int hashCode() {
        // For an all-zero date the steps reduce to 17 times 37 to the sixth power, which int
        // overflow wraps to 667675993. Every default instance has this hash.
        int result = 17;
        result = 37 * result + m_year;
        result = 37 * result + m_monthWithJanuaryAsOne;
        result = 37 * result + m_day;
        result = 37 * result + m_hours;
        result = 37 * result + m_minutes;
        result = 37 * result + m_seconds;
        return result;
    }
    
}
