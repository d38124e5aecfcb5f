/*
 * Glow filter values: colour, blur, strength, mode flags and passes. toString shows only blur and
 * passes.
 */
package org.ralnoro.swf.parser.data;

import java.awt.Color;

public class GlowFilter extends Filter {
	public Color shadowColor;
	public double blurX, blurY;
	public float strength;
	public boolean innerShadow, knockout, compositeSource;
	public byte passes;

	@Override
	public String toString() {
		return "Glow(blur: " + blurX + "/" + blurY + ", passes: " + passes + ")";
	}
}
