/*
 * Wraps a string so that equality and hash code follow the string's value, for use as a map or set
 * key.
 */
package com.welvibex.utcsclient.model;

import java.io.Serializable;

/**
 * A string key compared by its value.
 */

public class NamedKey implements Serializable {

  public String value;

  public NamedKey(String value) {
    this.value = value;
  }

  public boolean equals(Object o) {
    String otherValue = ((NamedKey)o).value;
    return this.value.equals(otherValue);
  }

  public int hashCode() {
    return this.value.hashCode();
  }
}
