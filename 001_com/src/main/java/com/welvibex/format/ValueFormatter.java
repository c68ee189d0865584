package com.welvibex.format;

import com.welvibex.time.values.Value;

/**
 * Interface to be implemented by a formatter.<br>
 *
 */
public interface ValueFormatter {

  /**
   * Formats the given object returning a <code>String</code>.
   */
  public String format(Value value);

  /**
   * Formats the given object using short string format.
   */
  public String formatShort(Value value);

}
