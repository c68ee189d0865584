package com.welvibex.time.values;

/**
 * ICWs Phone Number type.<br>
 *
 */
public class PhoneNumberValue implements Value {
  private String number;

  public PhoneNumberValue(String aNumber) {
    number = aNumber;
  }

  public String getNumber() {
    return number;
  }

  /**
   * Checks if this number is valid.<br>
   * <ul>
   * <li>it currently only supports digits
   * <li>it can only start with a '+'
   * </ul>
   * @return Validity status of the number.
   */
  public boolean isValid() {
    // Empty counts as valid; otherwise 3 to 20 characters of digits with an optional leading '+',
    // which counts toward the length. A null number throws.
    return ( number.length() == 0 ) | ( number.length() >= 3 & number.length() <= 20 & number.matches("(|\\+)[0-9]+") );
  }

  /**
   * Checks if p equals this IPhoneNumber.
   */
  public boolean equals(Object p) {
    if (this == p) return true;
    if (p instanceof PhoneNumberValue) {
      // A null number here throws NullPointerException.
      return ((PhoneNumberValue)p).number.equals(number);
    } else {
      return false;
    }
  }

  public boolean isNull() {
    return false;
  }

  public Value copy() {
    return new PhoneNumberValue(number);
  }

  public void accept(ValueVisitor visitor) {
    visitor.visit(this);
  }

  public String toString() {
    StringBuffer result = new StringBuffer(50);
    result.append("ICWPhoneNumber: ");
    result.append(number);
    return result.toString();
  }

}
