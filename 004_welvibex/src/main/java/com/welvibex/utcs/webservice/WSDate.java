/*
 * Holds a date and a time of day as six plain int fields, with the month counted from one, as a
 * Serializable value for the web service. The copy constructor, equals and hashCode all use the
 * same six fields, so two instances built from the same values compare equal and hash alike. No
 * field is range-checked, and a new instance has every field at zero.
 */
package com.welvibex.utcs.webservice;

import java.io.Serializable;

public class WSDate implements Serializable {
  private int m_day;

  private int m_hours;

  private int m_minutes;

  private int m_monthWithJanuaryAsOne;

  private int m_seconds;

  private int m_year;

  public WSDate() {
    super();
  }

  /**
   * Copies all six fields from copy; a null copy leaves every field at zero, the same as the
   * no-argument constructor.
   */
  public WSDate(WSDate copy) {
    if (copy != null) {
      m_year = copy.m_year;
      m_monthWithJanuaryAsOne = copy.m_monthWithJanuaryAsOne;
      m_day = copy.m_day;
      m_hours = copy.m_hours;
      m_minutes = copy.m_minutes;
      m_seconds = copy.m_seconds;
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
    m_minutes = minutes;
  }

  public int getMonthWithJanuaryAsOne() {
    return m_monthWithJanuaryAsOne;
  }

  public void setMonthWithJanuaryAsOne(int monthWithJanuaryAsOne) {
    m_monthWithJanuaryAsOne = monthWithJanuaryAsOne;
  }

  public int getSeconds() {
    return m_seconds;
  }

  public void setSeconds(int seconds) {
    m_seconds = seconds;
  }

  public int getYear() {
    return m_year;
  }

  public void setYear(int year) {
    m_year = year;
  }

  /**
   * Fields are appended without zero padding, so a minute value of 5 prints as 5, not 05, in the
   * form [year-month-day, hours:minutes:seconds].
   */
  public String toString() {
    return new StringBuffer().append("[").append(m_year).append("-").append(
        m_monthWithJanuaryAsOne).append("-").append(m_day).append(", ").append(
        m_hours).append(":").append(m_minutes).append(":").append(m_seconds)
        .append("]").toString();
  }
  
  /**
   * Compares all six fields, the same six that hashCode is built from.
   */
  public boolean equals(final Object obj) {
    // instanceof is false for null, so equals(null) returns false without a separate check;
    // subclass instances with the same six fields also compare equal.
    if (obj instanceof WSDate) {
      final WSDate other = (WSDate)obj;
      return
        m_day == other.m_day &&
        m_hours == other.m_hours &&
        m_minutes == other.m_minutes &&
        m_monthWithJanuaryAsOne == other.m_monthWithJanuaryAsOne &&
        m_seconds == other.m_seconds &&
        m_year == other.m_year;
    }
    else {
      return false;
    }
  }

  public int hashCode() {
    // Each field is folded in by multiplying the running result by 37 first, so swapping two field
    // values usually changes the hash; int overflow just wraps.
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
