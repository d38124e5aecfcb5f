/*
 * Blur filter values: horizontal and vertical blur, and the pass count.
 */
package org.ralnoro.swf.parser.data;

public class BlurFilter extends Filter {
	public double blurX, blurY;
	public byte passes;

	@Override
	public String toString() {
		return "Blur(blur: " + blurX + "/" + blurY + ", passes: " + passes + ")";
	}
}
