package com.belverix.util;

import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Class for comparing version strings; --
 *
 *
 */

public class VersionComparable implements Comparable
{
  /** list of order */
  Vector order = new Vector();
  
  /**
   * Constructor; parse and remember 'order'; --
   * @param version The version string to use for compare;
   */
  public VersionComparable(String version) throws NumberFormatException {
      // Default delimiters split "1.2-3_4" into 1, 2, 3, 4.
      parse(version, ".-_");
  }
  
  /**
   * Constructor; parse and remember 'order'; --
   * @param version    The version string to use for compare;
   * @param delimiters The delimiters between version parts;
   */
  public VersionComparable(String version, String delimiters) throws NumberFormatException {
      parse(version, delimiters);
  }
  
  private void parse(String version, String delim) throws NumberFormatException {
      StringTokenizer lex = new StringTokenizer(version, delim);
      while( lex.hasMoreTokens() ) {
          String val = lex.nextToken();
          // Every part must be an integer: "1.2b" throws NumberFormatException.
          order.add(new Integer(val));
      }
  }
  
  private int getOrder(int i) {
      if( 0 <= i && i < order.size() ) {
      	// Parts beyond the end count as 0, so "1.1" equals "1.1.0".
      	return ((Integer) order.get(i)).intValue();
      }
      return 0;
  }

  /**
   * Implements Comparable.compareTo();
   * versions are compared and the result is based on
   * which has the highest order;
   * obj may be of type VersionComparable or String
   *
   * 1.1 == 1.1;
   * 1.1 <  1.2;
   * 1.1 <  1.1.1;
   * 1.1 == 1.1.0;
   */
  public int compareTo(Object obj) {
      if( obj instanceof VersionComparable ) {
          return compareTo((VersionComparable) obj);
      }
      if( obj instanceof String ) {
          // A String is parsed on every compare with the default delimiters, even if this object
          // used others.
          return compareTo(new VersionComparable((String) obj));
      }
      // Also reached for null, so equals(null) throws instead of returning false.
      throw new IllegalArgumentException("Expected " +
          getClass().getName() + " or String");
  }
  
  /**
   * Compare two versions:
   *
   * @param comp   Another VersionComparable;
   * @return 0 if equal, negative if less than and positive if bigger than;
   */
  public int compareTo(VersionComparable comp) {
      int max = Math.max(order.size(), comp.order.size());
      for(int i=0; i<max; ++i) {
          // Subtracting parts can overflow for values far apart, flipping the sign.
          int res = getOrder(i) - comp.getOrder(i);
          if( res != 0 ) {
              return res;
          }
      }
      // all matches;
      return 0;
  }
  
  /**
   * Compares two versions; returns true if equal;
   */
  public boolean equals(Object obj) {
      return compareTo(obj) == 0;
  }
  
  /**
   * Provides a hash code for using within a Map ---
   * 
   * Since equal versions may differ in length (2.0 == 2.0.0),
   * only the first order is hashed;
   *
   * @return The first order, i.e. 2 for version 2.0.0 and 2.1;
   */
  public int hashCode() {
      // Equal versions share their first part, so this agrees with equals; "1.2" and "1.9" share a
      // bucket.
      return getOrder(0);
  }

  /**
   * Get a string representation of the object;
   * 
   * @return The version as 'x[.y[...]]';
   */
  public String toString() {
      StringBuffer buf = new StringBuffer();
      // Always joins with '.', whatever delimiters were parsed.
      for(Iterator i=order.iterator(); i.hasNext(); ) {
          buf.append(i.next());
          if( i.hasNext() ) {
              buf.append('.');
          }
      }
      return buf.toString();
  }
}
