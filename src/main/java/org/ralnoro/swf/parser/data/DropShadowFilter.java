/*
 * Values of a drop shadow filter: colour, blur, angle, distance, strength, mode flags and passes.
 * toString shows only blur, distance and passes.
 */
package org.ralnoro.swf.parser.data;

import java.awt.Color;

public class DropShadowFilter extends Filter {
	public Color shadowColor;
	public double blurX, blurY, angle, distance;
	public float strength;
	public boolean innerShadow, knockout, compositeSource;
	public byte passes;

	@Override
	public String toString() {
		return "DropShadow(blur: " + blurX + "/" + blurY + ", distance: " + distance + ", passes: " + passes + ")";
	}
}
