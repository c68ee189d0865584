/*
 * Holds a calendar date as separate year, month and day fields, built from numbers or from an
 * English month name. Equality and hashCode use the same three fields, copy makes an independent
 * instance, and accept hands the value to a ValueVisitor.
 */
package com.welvibex.time.values;

/**
 * Class used to represent a date value.<br>
 *
 */
public class DateValue implements Value {

  /**
   * The constructors cast their int arguments, so the year keeps only its low 16 bits and the
   * month and day only their low 8 bits.
   */
  private short year;
  private byte month;
  private byte day;

  public DateValue(int y, int mo, int d) {
    year = (short)y;
    month = (byte)mo;
    day = (byte)d;
  }

  /**
   * A month name that matches none of the twelve names yields month 1, and a null name throws
   * NullPointerException inside setMonthName.
   */
  public DateValue(int y, String m, int d) {
    year = (short)y;
    setMonthName(m);
    day = (byte)d;
  }

  public short getYear() {
    return year;
  }

  public byte getMonth() {
    return month;
  }

  public byte getDay() {
    return day;
  }

  /**
   * Any month outside 1..12 also falls back to "january", which mirrors the fallback in
   * setMonthName.
   */
  public String getMonthName() {
    switch(month) {
      case 1: return "january";
      case 2: return "february";
      case 3: return "march";
      case 4: return "april";
      case 5: return "may";
      case 6: return "june";
      case 7: return "july";
      case 8: return "august";
      case 9: return "september";
      case 10: return "october";
      case 11: return "november";
      case 12: return "december";
      default: return "january";
    }
  }

  public void setMonthName(String m) {
    if (m.equalsIgnoreCase("january")) { month = 1; }
    else if (m.equalsIgnoreCase("february")) { month = 2; }
    else if (m.equalsIgnoreCase("march")) { month = 3; }
    else if (m.equalsIgnoreCase("april")) { month = 4; }
    else if (m.equalsIgnoreCase("may")) { month = 5; }
    else if (m.equalsIgnoreCase("june")) { month = 6; }
    else if (m.equalsIgnoreCase("july")) { month = 7; }
    else if (m.equalsIgnoreCase("august")) { month = 8; }
    else if (m.equalsIgnoreCase("september")) { month = 9; }
    else if (m.equalsIgnoreCase("october")) { month = 10; }
    else if (m.equalsIgnoreCase("november")) { month = 11; }
    else if (m.equalsIgnoreCase("december")) { month = 12; }
    else { month = 1; }
  }

  /**
   * Checks if the given object equals this DateValue object.
   */
  public boolean equals(Object obj) {
    // Compares day, month and year only; hashCode uses the same fields.
    if (obj instanceof DateValue) {
      DateValue dateVal = (DateValue)obj;
      return ( (day == dateVal.day) && (month == dateVal.month) && (year == dateVal.year) );
    } else {
      return false;
    }
  }

  /**
   * Example: year 10, month 2, day 3 gives (10*31+2)*31+3 = 9675.
   */
  public int hashCode() {
    return (year * 31 + month) * 31 + day;
  }

  public boolean isNull() {
    return false;
  }

  public Value copy() {
    return new DateValue(year, month, day);
  }

  /**
   * Gets the textual representation of DateValue.
   */
  public String toString() {
    // Nothing is zero-padded, so single-digit months and days print as one digit.
    return year+"-"+month+"-"+day;
  }

  public void accept(ValueVisitor visitor) {
    visitor.visit(this);
  }

}
