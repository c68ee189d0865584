package com.welvibex.format;

import com.welvibex.time.values.FloatValue;
import com.welvibex.time.values.Value;

/**
 * Value formatter which formats a <code>FloatValue</code> in Watts.
 *
 */


public class PowerFormatter implements ValueFormatter
{
  /**
   * Shared instance; the formatter keeps no per-call state.
   */
  public static final PowerFormatter INSTANCE = new PowerFormatter();
  public static final double STEP = 1;  // Formatt to the nearest full Watts

  private int scale = 1;

  /**
   * Constructs a <code>PowerFormatter</code>.
   */
  public PowerFormatter() {
    computeScale();
  }

  /**
   * Multiplies by 10 until STEP reaches at least 1, so a step of 0.01 gives scale 100; with STEP 1
   * the scale stays 1.
   */
  private void computeScale()
  {
    int s = 1;
    double tempStep = STEP;
    while( tempStep < 1 )
    {
      tempStep *= 10;
      s *= 10;
    }
    scale = s;
  }

  /**
   * Formats power.
   */
  public String format(Value value) {
    if (value instanceof FloatValue) {
      double v = ((FloatValue)value).getValue();
      // Rounds to the step, e.g. 12.6 with scale 1 gives 13.0; the text therefore ends in ".0" as
      // a double.
      double rounded = (double)Math.round(v*scale) / scale;
      return (rounded +" W").toString();
    } else {
      return null;
    }
  }

  /**
   * Short format is not supported; always returns null.
   */
  public String formatShort(Value value) {
    return null;
  }
}
