/*
 * Holds one morph fill style as a start/end pair for morphing. The type byte, one of the TYPE_
 * constants, selects which field group applies: start and end colours for solid fills, start and
 * end gradient matrices plus a gradient for the three gradient types, or a bitmap id with start
 * and end matrices for the four bitmap types.
 */
package org.ralnoro.swf.parser.tags.morph_shape.data;

import java.awt.Color;

import org.ralnoro.swf.parser.data.Matrix;

public class MorphFillStyle {

    // TYPE:
    public static final byte TYPE_SOLID_FILL = 0x00;
    public static final byte TYPE_LINEAR_GRADIENT_FILL = 0x10;
    public static final byte TYPE_RADIAL_GRADIENT_FILL = 0x12;
    public static final byte TYPE_FOCAL_RADIAL_GRADIENT_FILL = 0x13;
    public static final byte TYPE_REPEATING_BITMAP_FILL = 0x40;
    public static final byte TYPE_CLIPPED_BITMAP_FILL = 0x41;
    public static final byte TYPE_NON_SMOOTHED_REPEATING_BITMAP_FILL = 0x42;
    public static final byte TYPE_NON_SMOOTHED_CLIPPED_BITMAP_FILL = 0x43;

    public byte type;

    // if type == SOLID_FILL
    public Color startColor;

    public Color endColor;

    // if type in [LINEAR_GRADIENT_FILL, RADIAL_GRADIENT_FILL, FOCAL_RADIAL_GRADIENT_FILL]
    public Matrix startGradientMatrix;

    public Matrix endGradientMatrix;


    /**
     * Shared by all three gradient types, each record carrying its own start and end ratio and
     * colour.
     */
    public MorphGradient gradient;

    // if type in [REPEATING_BITMAP_FILL, CLIPPED_BITMAP_FILL, NON_SMOOTHED_REPEATING_BITMAP_FILL, NON_SMOOTHED_CLIPPED_BITMAP_FILL]

    public short bitmapId;

    public Matrix startBitmapMatrix;

    public Matrix endBitmapMatrix;

}
