/*
 * Convolution filter values: the matrix with its divisor and bias, a default colour and flags.
 */
package org.ralnoro.swf.parser.data;

import java.awt.Color;

public class ConvolutionFilter extends Filter {
	public float divisor, bias;
	public float[][] matrix;
	public Color defaultColor;
	public byte flags;

	@Override
	public String toString() {
		// The column count comes from the first row, or is 0 when there are no rows.
		return "Convolution(" + matrix.length + "x" + (matrix.length > 0 ? matrix[0].length : 0) + ", divisor: " + divisor + ", bias: " + bias + ")";
	}
}
