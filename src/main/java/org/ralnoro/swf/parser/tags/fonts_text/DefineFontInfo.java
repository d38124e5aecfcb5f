/*
 * Parses a font-info tag body: a 16-bit font id, a length-prefixed name, a flags byte and a code
 * table with one entry per glyph. The glyph count comes from the shared FontParsingHelper, so
 * helper.nGlyphs must be set before init runs. The WIDE_CODES bit picks 16-bit or 8-bit codes.
 */
package org.ralnoro.swf.parser.tags.fonts_text;

import java.io.IOException;

import org.ralnoro.swf.parser.SWFInput;

public class DefineFontInfo extends AbstractFontTag {
	
	public static final int CODE = 13;
	
	/**
	 * Bit masks tested against the flags byte; only WIDE_CODES changes how parsing proceeds.
	 */
	public static final byte
		SMALL_TEXT	= 0x20,
		SHIFT_JIS	= 0x10,
		ANSI		= 0x08,
		ITALIC		= 0x04,
		BOLD		= 0x02,
		WIDE_CODES	= 0x01;

	//
	// fields
	//
	
	public short	fontId;
	public String	fontName;
	public byte		flags;
	/**
	 * Holds a short[] when WIDE_CODES is set and a byte[] otherwise, so readers must check the
	 * type.
	 */
	public Object	codeTable;

	//
	// constructors
	//
	
	public DefineFontInfo(FontParsingHelper helper) {
		this(helper, CODE);
	}
	
	protected DefineFontInfo(FontParsingHelper helper, int code) {
		super(helper, code);
	}

	//
	// methods
	//
	
	@Override
	public void init(SWFInput in) throws IOException {
		fontId	= in.read16Lbo();
		// Masked so a length byte of 0xFF gives 255 rather than -1.
		int n	= in.read8() & 0xFF;
		byte[] b = new byte[n];
		in.read(b, 0, n);
		fontName = SWFInput.convert2StringDefault(b, 0, n);
		flags = in.read8();
		readCodeTable(in, helper.nGlyphs, (flags & WIDE_CODES) != 0);
	}

	/**
	 * Reads n codes, 16 bits each when wide, else 8 bits each.
	 */
	protected void readCodeTable(SWFInput in, int n, boolean wide) throws IOException {
		if (wide) {
			short[] sa = new short[n];
			for (int i = 0; i < n; ++i)
				sa[i] = in.read16Lbo();
			codeTable = sa;
		} else {
			byte[] sb = new byte[n];
			in.read(sb, 0, n);
			codeTable = sb;
		}
	}

}
