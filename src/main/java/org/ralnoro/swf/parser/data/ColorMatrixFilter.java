/*
 * Colour matrix filter; toString prints every row through Arrays.deepToString.
 */
package org.ralnoro.swf.parser.data;

import java.util.Arrays;

public class ColorMatrixFilter extends Filter {
	public float[][] matrix;

	@Override
	public String toString() {
		return "ColorMatrix(" + Arrays.deepToString(matrix) + ")";
	}
}
