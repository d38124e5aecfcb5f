/*
 * Parses the second static text variant, which matches DefineText except that record colours are
 * read as RGBA instead of RGB.
 */
package org.ralnoro.swf.parser.tags.fonts_text;

import java.awt.Color;
import java.io.IOException;

import org.ralnoro.swf.parser.SWFInput;

public class DefineText2 extends DefineText {
	
	public static final int CODE = 33;

	//
	// constructors
	//
	
	public DefineText2() {
		this(CODE);
	}
	
	protected DefineText2(int code) {
		super(code);
	}

	@Override
	public Color readColor(SWFInput in) throws IOException {
		return in.readRGBA();
	}
	
}
