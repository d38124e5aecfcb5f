package org.ralnoro.swf.parser.tags.fonts_text;

/**
 * A simple class that contains info necessary for parsing DefineFont tags.
 */
public class FontParsingHelper {
	public int nGlyphs;
}
