package org.ralnoro.swf.parser.tags.fonts_text.data;

/*
struct GLYPHENTRY
{
    UB[GlyphBits] GlyphIndex
    SB[AdvanceBits] GlyphAdvance
 };
 */

public class GlyphEntry {
	
	public int index;
	public int advance;
	
}
