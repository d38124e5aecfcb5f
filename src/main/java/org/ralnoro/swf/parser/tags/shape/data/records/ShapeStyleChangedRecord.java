/*
 * Records a style change: which fill and line style indexes change, whether new style arrays
 * follow, and an optional move offset.
 */
package org.ralnoro.swf.parser.tags.shape.data.records;

public class ShapeStyleChangedRecord extends ShapeRecord {

  public boolean newStyles;
  /**
   * Each state flag tells whether its matching index field below was set; toString prints each
   * flag beside its index.
   */
  public boolean stateLineStyle;
  public boolean stateFillStyle1;
  public boolean stateFillStyle0;
  public boolean moveTo;
  public int moveDeltaX;
  public int moveDeltaY;
  public int fillStyle0;
  public int fillStyle1;
  public int lineStyle;

  @Override
  public String toString() {
    return String
        .format("%s new: %s, move: %s (%d, %d), fill0: %s %d, fill1: %s %d, line: %s %d",
            super.toString(),
            newStyles,
            moveTo,
            moveDeltaX,
            moveDeltaY,
            stateFillStyle0,
            fillStyle0,
            stateFillStyle1,
            fillStyle1,
            stateLineStyle,
            lineStyle);
  }
}
