/*
 * Holds the line styles of a shape, printed through Debug.toString.
 */
package org.ralnoro.swf.parser.tags.shape.data;

import org.ralnoro.swf.parser.Debug;

public class LineStyleArray {

  public LineStyle[] lineStyles;

  @Override
  public String toString() {
    return Debug.toString(lineStyles);
  }
}
