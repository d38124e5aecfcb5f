/*
 * Base for edge records that carry fill and line style arrays; toString appends them after the
 * record name from ShapeRecord.
 */
package org.ralnoro.swf.parser.tags.shape.data.records;

import org.ralnoro.swf.parser.tags.shape.data.FillStyleArray;
import org.ralnoro.swf.parser.tags.shape.data.LineStyleArray;

public abstract class ShapeEdgeRecord extends ShapeRecord {

  public FillStyleArray fillStyles;
  public LineStyleArray lineStyles;

  @Override
  public String toString() {
    return String.format("%s fillStyles: %s, lineStyles: %s",
        super.toString(),
        fillStyles, lineStyles);
  }
}
