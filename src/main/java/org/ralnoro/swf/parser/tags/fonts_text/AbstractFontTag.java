package org.ralnoro.swf.parser.tags.fonts_text;

import org.ralnoro.swf.parser.tags.shape.AbstractShape;

/**
 * Base of the font tags. Glyph outlines are shapes without styles, read through
 * readShape(in, false); the helper carries the glyph count of the last font to the tags that
 * follow it.
 */
public abstract class AbstractFontTag extends AbstractShape {

	//
	// fields
	//
	
	protected FontParsingHelper helper;

	//
	// constructors
	//
	
	protected AbstractFontTag(FontParsingHelper helper, int code) {
		super(code);
		this.helper = helper;
	}

}
