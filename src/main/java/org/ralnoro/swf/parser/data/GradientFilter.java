/*
 * Values of a gradient filter: colours with their ratios, blur, angle, distance, strength, mode
 * flags and passes.
 */
package org.ralnoro.swf.parser.data;

import java.awt.Color;

/**
 * Gradient glow (id 4) or gradient bevel (id 7); both share one layout.
 */
public class GradientFilter extends Filter {
	/**
	 * Only picks the toString name: 4 prints GradientGlow, and any other value prints
	 * GradientBevel.
	 */
	public final byte id;
	public Color[] gradientColors;
	public byte[] gradientRatio;
	public double blurX, blurY, angle, distance;
	public float strength;
	public boolean innerShadow, knockout, compositeSource, onTopMode;
	public byte passes;

	public GradientFilter(byte id) {
		this.id = id;
	}

	@Override
	public String toString() {
		return (id == 4 ? "GradientGlow" : "GradientBevel") + "(colors: " + gradientColors.length + ", blur: " + blurX + "/" + blurY + ", passes: " + passes + ")";
	}
}
