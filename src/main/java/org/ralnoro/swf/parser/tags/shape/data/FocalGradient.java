package org.ralnoro.swf.parser.tags.shape.data;

/**
 * Adds only the focal point. Spread, interpolation and records come from Gradient.
 */
public class FocalGradient extends Gradient {

  /** Gradient's focal point. */
  public float focalPoint;
}
