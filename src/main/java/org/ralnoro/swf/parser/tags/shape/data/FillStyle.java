package org.ralnoro.swf.parser.tags.shape.data;

import java.awt.Color;

import org.ralnoro.swf.parser.data.Matrix;

/**
 * One fill style. The type decides which of the other fields apply: color for solid fills,
 * gradient and gradientMatrix for gradients, bitmapId and bitmapMatrix for bitmaps. Type values
 * fall into groups by bit: gradient types have 0x10 set, bitmap types 0x40, and a solid fill has
 * neither. So (type & TYPE_GRADIENT_MASK) != 0 picks out all three gradient kinds.
 */
public class FillStyle {

  /** Flag indicating that the fill style represents a gradient. */
  public static final byte TYPE_GRADIENT_MASK = 0x00000010;

  /** Flag indicating that the fill style represents a bitmap. */
  public static final byte TYPE_BITMAP_MASK = 0x00000040;

  /** Value describing a solid fill. */
  public static final byte TYPE_SOLID_FILL = 0x00000000;

  /** Value describing a linear gradient fill. */
  public static final byte TYPE_LINEAR_GRADIENT_FILL = TYPE_GRADIENT_MASK;

  /** Value describing a radial gradient fill. */
  public static final byte TYPE_RADIAL_GRADIENT_FILL = TYPE_GRADIENT_MASK | 2;

  /** Value describing a focal gradient fill. */
  public static final byte TYPE_FOCAL_RADIAL_GRADIENT_FILL = TYPE_GRADIENT_MASK | 3;

  /** Value describing a repeating bitmap fill. */
  public static final byte TYPE_REPEATING_BITMAP_FILL = TYPE_BITMAP_MASK;

  /** Value describing a clipped bitmap fill. */
  public static final byte TYPE_CLIPPED_BITMAP_FILL = TYPE_BITMAP_MASK | 1;

  /** Value describing a repeating non-smoothed bitmap fill. */
  public static final byte TYPE_NON_SMOOTHED_REPEATING_BITMAP_FILL = TYPE_BITMAP_MASK | 2;

  /** Value describing a cliped non-smoothed bitmap fill. */
  public static final byte TYPE_NON_SMOOTHED_CLIPPED_BITMAP_FILL = TYPE_BITMAP_MASK | 3;

  /** The type of this fill style. */
  public byte type;

  /** The color for a solid fill. */
  public Color color;

  /** The transformation matrix for a gradient fill. */
  public Matrix gradientMatrix;

  /** The gradient for a linear or radial gradient fill. */
  public Gradient gradient;

  /** The bitmap id for a bitmap fill. */
  public short bitmapId;

  /** The transformation matrix for a bitmap fill. */
  public Matrix bitmapMatrix;

  @Override
  public String toString() {
    // The type prints as two hex digits, so a radial gradient (0x10 | 2) shows as 12.
    return String.format(
        "%02x, color: %s, gradMtrx: %s, gradient: %s, bitmapId: %d, bitmapMtrx: %s",
        type,
        color,
        gradientMatrix,
        gradient,
        bitmapId,
        bitmapMatrix);
  }
}
