package org.ralnoro.swf.parser.tags.shape.data;

/**
 * The line style of DefineShape4: caps, join and scaling flags, and a fill style in place of the
 * colour when fill is set.
 */
public class LineStyle2 extends LineStyle {

  public byte startCapStyle;
  public byte joinStyle;
  public boolean fill;
  public boolean noHScale;
  public boolean noVScale;
  public boolean pixelHinting;
  public boolean noClose;
  public byte endCapStyle;
  public short miterLimitFactor;
  public FillStyle fillType;

  @Override
  public String toString() {
    return new StringBuilder(super.toString()).append(", startCap: ").append(startCapStyle)
        .append(", join: ").append(joinStyle).append(", fill: ").append(fill)
        .append(", noHScale: ").append(noHScale).append(", noVScale: ").append(noVScale)
        .append(", pixelHinting: ").append(pixelHinting).append(", noClose: ").append(noClose)
        .append(", endCap: ").append(endCapStyle).append(", miterLimit: ")
        .append(miterLimitFactor).append(", fillType: ").append(fillType).toString();
  }
}
