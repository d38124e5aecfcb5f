/*
 * Holds a gradient's spread and interpolation modes and its ordered stop records; toString prints
 * only the stops.
 */
package org.ralnoro.swf.parser.tags.shape.data;

import java.util.Arrays;

public class Gradient {

  /**
   * Values that spreadMode may hold.
   */
  public static final int SPREAD_PAD = 0;
  public static final int SPREAD_REFLECT = 1;
  public static final int SPREAD_REPEAT = 2;

  /**
   * Values that interpolationMode may hold.
   */
  public static final int INTERPOLATION_RGB_NORMAL = 0;
  public static final int INTERPOLATION_RGB_LINEAR = 1;

  public byte spreadMode;
  public byte interpolationMode;
  public GradRecord[] gradientRecords;

  @Override
  public String toString() {
    return Arrays.asList(gradientRecords).toString();
  }
}
