/*
 * Holds a calendar date as a short year plus a byte month and day, settable by month number or by
 * case-insensitive English month name. Equality and hashCode both compare all three fields, and
 * toString prints them joined by dashes. The month can be changed through setMonthName, so copy
 * builds a separate instance.
 */
package com.welvibex.utcsif.domain.resourcevalue;

// Serializable
public class DateValue  implements ResourceValue{

    private short year;
    private byte month;
    private byte day;


    /**
     * Arguments are narrowed with casts and not range-checked, so a month outside 1..12 is stored
     * as given.
     */
    public DateValue(int year, int month, int day) {
        this.year = (short)year;
        this.month = (byte) month;
        this.day = (byte) day;
    }


    public DateValue(int year, String month, int day) {
        this.year = (short)year;
        this.setMonthName( month );
        this.day = (byte) day;
    }

    public short getYear(){
        return year;
    }

    public byte getMonth() {
        return month;
    }

    public byte getDay() {
        return day;
    }

    /**
     * Maps month numbers 1..12 to lower-case names; any other stored number reads as january.
     */
    public String getMonthName() {
        switch (month) {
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
    
    /**
     * Matches ignoring case, so "MARCH" sets month 3. Unrecognised names set month 1, and a null
     * name throws NullPointerException from the first equalsIgnoreCase call.
     */
    public void setMonthName(String monthName)
    {
    if(monthName.equalsIgnoreCase("january")) {this.month =1;}
        else if (monthName.equalsIgnoreCase("february")) {this.month =2;}
            else if (monthName.equalsIgnoreCase("march")) {this.month =3;}
                else if (monthName.equalsIgnoreCase("april")) {this.month =4;}
                    else if (monthName.equalsIgnoreCase("may")) {this.month =5;}
                        else if (monthName.equalsIgnoreCase("june")) {this.month =6;}
                            else if (monthName.equalsIgnoreCase("july")) {this.month =7;}
                                else if (monthName.equalsIgnoreCase("august")) {this.month =8;}
                                    else if (monthName.equalsIgnoreCase("september")) {this.month =9;}
                                        else if (monthName.equalsIgnoreCase("october")) {this.month =10;}
                                            else if (monthName.equalsIgnoreCase("november")) {this.month =11;}
                                                else if (monthName.equalsIgnoreCase("december")) {this.month =12;}
                                                    else this.month = 1;
    }
    
    public boolean equals( Object o ){
        if (o instanceof DateValue) {
            DateValue other = (DateValue) o;
            return day == other.day && month == other.month && year == other.year;
        }
        return false;
    }

    /**
     * Combines the same three fields that equals compares, so equal dates always hash alike.
     */
    public int hashCode() {
        return (year * 31 + month) * 31 + day;
    }


    public boolean isTimeBased(){
        return false;
    }

    public ResourceValue copy() {
        return new DateValue(year, month, day);
    }

    /**
     * Numbers are appended without padding, so month 3 and day 5 print as 3 and 5, not 03 and 05.
     */
    public String toString() {
        return new StringBuffer()
            .append( this.year )
            .append( "-" )
            .append( this.month )
            .append( "-" )
            .append( this.day )
            .toString();
    }

    public void accept( DomainValueVisitor visitor ) {
        visitor.visit( this );
    }

}
