/*
 * Records a straight edge as a move offset plus general and vertical line flags, printed after the
 * inherited edge text.
 */
package org.ralnoro.swf.parser.tags.shape.data.records;

public class ShapeStraightEdgeRecord extends ShapeEdgeRecord {

  public boolean generalLine;
  public boolean verticalLine;
  public int moveX;
  public int moveY;

  @Override
  public String toString() {
    return String.format("%s move: (%d, %d), general: %s, vertical: %s",
        super.toString(),
        moveX,
        moveY,
        generalLine,
        verticalLine);
  }

}
