/*
 * Mutable integer x,y pair with conversion to and from decimal strings.
 */
package com.welvibex.utcsclient.sceneproject;

import java.io.Serializable;

public class Point2 implements Serializable {


	public int x;
	public int y;

	public static Point2 of(int x, int y) {
		Point2 p = new Point2(x, y);
		return p;
	}

	public static Point2 parse(String x, String y) {
		// Non-integer text throws NumberFormatException; "12" and "-3" give x 12, y -3.
		Point2 p = new Point2(Integer.parseInt(x), Integer.parseInt(y));
		return p;
	}

	public Point2(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public String getXString() {
		return Integer.toString(x);
	}

	public String getYString() {
		return Integer.toString(y);
	}


}
