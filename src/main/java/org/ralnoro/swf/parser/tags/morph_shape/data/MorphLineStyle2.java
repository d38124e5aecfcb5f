package org.ralnoro.swf.parser.tags.morph_shape.data;

/**
 * The line style of DefineMorphShape2: caps, join and scaling flags, and a morph fill style in
 * place of the two colours when fill is set.
 */
public class MorphLineStyle2 extends MorphLineStyle {

    public byte startCapStyle;

    public byte joinStyle;

    public boolean fill;

    public boolean noHScale;

    public boolean noVScale;

    public boolean pixelHinting;

    public boolean noClose;

    public byte endCapStyle;

    public short miterLimitFactor;

    public MorphFillStyle fillType;
}
