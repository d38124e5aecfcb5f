/*
 * Values of a bevel filter: shadow and highlight colours, blur, angle, distance, strength, mode
 * flags and pass count. toString shows only blur, distance and passes.
 */
package org.ralnoro.swf.parser.data;

import java.awt.Color;

public class BevelFilter extends Filter {
	public Color shadowColor, highlightColor;
	public double blurX, blurY, angle, distance;
	public float strength;
	public boolean innerShadow, knockout, compositeSource, onTopMode;
	public byte passes;

	@Override
	public String toString() {
		return "Bevel(blur: " + blurX + "/" + blurY + ", distance: " + distance + ", passes: " + passes + ")";
	}
}
