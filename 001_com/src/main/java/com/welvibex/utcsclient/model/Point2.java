/*
 * A mutable integer x,y pair with factory methods and decimal string accessors.
 */
package com.welvibex.utcsclient.model;

import java.io.Serializable;

public class Point2 implements Serializable {
  public int x;
  public int y;

  public static Point2 of(int x, int y) {
    return new Point2(x, y);
  }

  public static Point2 parse(String x, String y) {
    // Integer.parseInt throws NumberFormatException for non-numeric text; parse("12", "-3") gives
    // x 12 and y -3.
    return new Point2(Integer.parseInt(x), Integer.parseInt(y));
  }

  public Point2(int x, int y) {
    this.x = x;
    this.y = y;
  }

  public String getXString() {
    return Integer.toString(this.x);
  }

  public String getYString() {
    return Integer.toString(this.y);
  }
}
