/*
 * Holds the fill styles of a shape and prints them through Debug.toString.
 */
package org.ralnoro.swf.parser.tags.shape.data;

import org.ralnoro.swf.parser.Debug;

public class FillStyleArray {

  public FillStyle[] fillStyles;

  @Override
  public String toString() {
    return Debug.toString(fillStyles);
  }
}
