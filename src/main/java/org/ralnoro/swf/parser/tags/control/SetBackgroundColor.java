/*
 * Reads the background colour with readRGB.
 */
package org.ralnoro.swf.parser.tags.control;

import java.awt.Color;
import java.io.IOException;

import org.ralnoro.swf.parser.SWFInput;
import org.ralnoro.swf.parser.tags.AbstractTag;

public class SetBackgroundColor extends AbstractTag {
	public static final int CODE = 9;

	public Color color;

	public SetBackgroundColor() {
		super(CODE);
	}

	@Override
	public void init(SWFInput in) throws IOException {
		color = in.readRGB();
	}

	@Override
	public String toString() {
		// Masking drops the alpha byte that getRGB adds, leaving six hex digits, so pure red
		// prints ff0000.
		return super.toString() + " color: " + String.format("%06x", color.getRGB() & 0xFFFFFF);
	}
}
