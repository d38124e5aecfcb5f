/*
 * Holds one gradient stop: a ratio byte and its color.
 */
package org.ralnoro.swf.parser.tags.shape.data;

import java.awt.Color;

public class GradRecord {

  public byte ratio;
  public Color color;

  @Override
  public String toString() {
    // Masks ratio with 0xff so it prints as unsigned hex (0 to ff), then keeps the color text from
    // its first bracket onward.
    return new StringBuilder("{").append(Integer.toHexString(ratio & 0xff))
        .append(",")
        .append(color.toString().substring(color.toString().indexOf('[')))
        .append("}")
        .toString();
  }
}
