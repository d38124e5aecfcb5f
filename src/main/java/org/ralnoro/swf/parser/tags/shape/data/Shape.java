/*
 * Holds a shape as an ordered array of shape records, printed through Debug.toString for
 * debugging.
 */
package org.ralnoro.swf.parser.tags.shape.data;

import org.ralnoro.swf.parser.Debug;
import org.ralnoro.swf.parser.tags.shape.data.records.ShapeRecord;

public class Shape {

  public ShapeRecord[] shapeRecords;

  @Override
  public String toString() {
    return Debug.toString(shapeRecords);
  }
}
