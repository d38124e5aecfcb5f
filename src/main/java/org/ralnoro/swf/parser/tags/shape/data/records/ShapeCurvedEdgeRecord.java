/*
 * Records a curved edge as control and anchor offsets, printed after the inherited edge and style
 * text.
 */
package org.ralnoro.swf.parser.tags.shape.data.records;

public class ShapeCurvedEdgeRecord extends ShapeEdgeRecord {

  public int controlDeltaX;
  public int controlDeltaY;
  public int anchorDeltaX;
  public int anchorDeltaY;

  @Override
  public String toString() {
    return String.format("%s control: (%d, %d), anchor: (%d, %d)",
        super.toString(),
        controlDeltaX,
        controlDeltaY,
        anchorDeltaX,
        anchorDeltaY);
  }
}
