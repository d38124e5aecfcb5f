package org.ralnoro.swf.parser.data;

/**
 * A transform; scale and rotate/skew terms are factors, the translation is in twips.
 */
public class Matrix {
	public double scaleX = 1, scaleY = 1, rotateSkew0, rotateSkew1;
	public int translateX, translateY;

	@Override
	public String toString() {
		return "[scale: " + scaleX + "/" + scaleY + ", rotate: " + rotateSkew0 + "/" + rotateSkew1
				+ ", translate: " + translateX + "/" + translateY + "]";
	}
}
