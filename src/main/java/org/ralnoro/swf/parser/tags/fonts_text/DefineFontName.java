package org.ralnoro.swf.parser.tags.fonts_text;

import java.io.IOException;

import org.ralnoro.swf.parser.SWFInput;
import org.ralnoro.swf.parser.tags.AbstractTag;

public class DefineFontName extends AbstractTag {
	
	public static final int CODE = 88;

	//
	// fields
	//
	
	public short	fontId;
	public String 	fontName;
	public String	copyrightInfo;

	//
	// constructors
	//
	
	public DefineFontName() {
		super(CODE);
	}

	//
	// methods
	//
	
	@Override
	public void init(SWFInput in) throws IOException {
		// The reads must keep this order, since each one continues from where the previous one
		// stopped in the input.
		fontId			= in.read16Lbo();
		fontName		= in.readString();
		copyrightInfo	= in.readString();
	}

}
