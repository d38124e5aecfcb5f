package org.ralnoro.swf.parser.tags.fonts_text.data;

import java.awt.Color;
import java.util.Arrays;

/**
 * Corresponding SWF code:
 * 
struct TEXTRECORD
{
    UB[1] TextRecordType
    UB[3] StyleFlagsReserved
    UB[1] StyleFlagsHasFont
    UB[1] StyleFlagsHasColor
    UB[1] StyleFlagsHasYOffset
    UB[1] StyleFlagsHasXOffset
    if (StyleFlagsHasFont)
        UI16 FontID
    if (StyleFlagsHasColor)
        RGB TextColor
    if (StyleFlagsHasXOffset)
        SI16 XOffset
    if (StyleFlagsHasYOffset)
        SI16 YOffset
    if (StyleFlagsHasFont)
        UI16 TextHeight
    UI8 GlyphCount
    GLYPHENTRY* Glyphs
    UI8 Padding
}
 *
 */

public class TextRecord {
	
	public static final int
			TEXT_RECORD_TYPE	= 0x80,
			STYLE_HAS_FONT		= 0x08,
			STYLE_HAS_COLOR		= 0x04,
			STYLE_HAS_Y_OFFSET	= 0x02,
			STYLE_HAS_X_OFFSET	= 0x01;

	public byte 		flags;
	public short		fontId;
	public Color		textColor;
	public short		xOffset, yOffset;
	public short 		textHeight;
	public GlyphEntry[] glyphEntries;

	@Override
	public String toString() {
		return "flags: " + Integer.toBinaryString(flags & 0xFF) + ", fontId: " + fontId
				+ ", entries: " + Arrays.asList(glyphEntries);
	}
	
}
