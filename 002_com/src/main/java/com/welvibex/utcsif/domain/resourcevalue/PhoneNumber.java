package com.welvibex.utcsif.domain.resourcevalue;

/**
 * <pre>
 *  Phone Number resource value object.
 * 
 *  Allowed chars are only digits and the leading char only can be a plus
 *  sign.
 * 
 *  Phone numbers can be empty or >= 3 digits in length and <= 20 digits in length.
 * 
 * </pre>
 * 
 *
 */
public class PhoneNumber implements ResourceValue {

    private String number;

    public PhoneNumber(String aNumber) {
        this.number = aNumber;
    }

    public String getNumber() {
        return this.number;
    }

    /**
     * The non-short-circuit | and & mean the regex always runs, and a null number throws. The
     * length counts the plus sign, so "+12" passes with two digits, while "12" fails. The empty
     * string passes. matches() needs the whole string to be an optional plus followed by digits.
     */
    public boolean isValidNumber() {
        return ((this.number.length() == 0) | ((this.number.length() >= 3) & (this.number.length() <= 20) & (this.number
                .matches("(|\\+)[0-9]+"))));
    }

    public boolean equals(Object aPhoneNumber) {
        if (this == aPhoneNumber) {
            return true;
        }

        // Compares the stored strings exactly, so "+123" and "123" differ.
        return (aPhoneNumber instanceof PhoneNumber) ? ((PhoneNumber) aPhoneNumber).number.equals(this.number) : false;
    }

    public boolean isNull() {
        return false;
    }

    public ResourceValue copy() {
        return new PhoneNumber(this.number);
    }

    public void accept(ResourceValueVisitor visitor) {
        visitor.visit(this);
    }

    public String toString() {
        return "ICWPhoneNumber: " + number;
    }

}
