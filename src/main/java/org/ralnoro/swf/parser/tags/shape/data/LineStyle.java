/*
 * Holds a line style's width and color and formats both for debugging.
 */
package org.ralnoro.swf.parser.tags.shape.data;

import java.awt.Color;

public class LineStyle {

  public short width;
  public Color color;

  @Override
  public String toString() {
    return new StringBuilder("LineStyle width: ").append(width).append(", color: ").append(color).toString();
  }
}
