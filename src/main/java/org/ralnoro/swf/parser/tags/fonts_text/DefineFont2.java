/*
 * Parses the second font definition: id, flag byte, language, name, glyph count, offset table, the
 * glyph shapes, the code table through the inherited readCodeTable, and, when HAS_LAYOUT is set,
 * metrics, per-glyph advances and bounds, and a kerning table. fontId, flags, fontName and
 * codeTable come from DefineFontInfo. The glyph count goes into the shared helper at the very end,
 * so a DefineFontAlignZones read later knows how many records to expect.
 */
package org.ralnoro.swf.parser.tags.fonts_text;

import java.io.IOException;
import java.util.Arrays;

import org.ralnoro.swf.parser.SWFInput;
import org.ralnoro.swf.parser.data.Language;
import org.ralnoro.swf.parser.data.Rect;
import org.ralnoro.swf.parser.tags.fonts_text.data.KerningRecord;
import org.ralnoro.swf.parser.tags.shape.data.Shape;

/**
 * Extends DefineFontInfo so that its code table is taken like a font-info tag's. The flag bits
 * differ from DefineFontInfo's, hence the constants below hide the inherited ones.
 */
public class DefineFont2 extends DefineFontInfo {
	
	public static final int CODE = 48;
	
	/**
	 * HAS_LAYOUT is cast because 0x80 exceeds byte range.
	 */
	public static final byte
		HAS_LAYOUT		= (byte) 0x80,
		SHIFT_JIS		= 0x40,
		SMALL_TEXT		= 0x20,
		ANSI			= 0x10,
		WIDE_OFFSETS	= 0x08,
		WIDE_CODES		= 0x04,
		ITALIC			= 0x02,
		BOLD			= 0x01;

	//
	// fields
	//
	
	public Language			langCode;
	public int[]			offsetTable;
	public int				codeTableOffset;
	public Shape[]			glyphShapeTable;
	public short			ascent, descent, leading;
	public short[]			advanceTable;
	public Rect[]			boundsTable;
	public KerningRecord[]	kerningTable;

	//
	// constructors
	//
	
	public DefineFont2(FontParsingHelper helper) {
		this(helper, CODE);
	}
	
	protected DefineFont2(FontParsingHelper helper, int code) {
		super(helper, code);
	}

	//
	// methods
	//
	
	@Override
	public void init(SWFInput in) throws IOException {
		fontId		= in.read16Lbo();
		flags		= in.read8();
		langCode	= in.readLanguageCode();
		// The name's length is one unsigned byte, so 0xC8 means 200 bytes, not -56.
		int len		= in.read8() & 0xFF;
		byte[] b	= new byte[len];
		in.read(b, 0, len);
		fontName	= in.convert2String(b, 0, len);
		
		int n = in.read16Lbo() & 0xFFFF;
		boolean wideOffsets = (flags & WIDE_OFFSETS) != 0;
		offsetTable = new int[n];
		for (int i = 0; i < n; i++)
			offsetTable[i] = wideOffsets ? in.read32Lbo() : in.read16Lbo() & 0xFFFF;
		codeTableOffset = wideOffsets ? in.read32Lbo() : in.read16Lbo() & 0xFFFF;
		
		glyphShapeTable = new Shape[n];
		for (int i = 0; i < n; i++)
			glyphShapeTable[i] = readShape(in, false);
		
		boolean wideCodes = (flags & WIDE_CODES) != 0;
		// toString expects this to leave codeTable as either a short[] or a byte[].
		readCodeTable(in, n, wideCodes);
		
		// The prototype may be reused for the next tag, so a font without layout clears the tables.
		advanceTable = null;
		boundsTable = null;
		kerningTable = null;
		if ((flags & HAS_LAYOUT) != 0) {
			ascent	= in.read16Lbo();
			descent	= in.read16Lbo();
			leading	= in.read16Lbo();
			advanceTable = new short[n];
			for (int i = 0; i < n; i++)
				advanceTable[i] = in.read16Lbo();
			boundsTable = new Rect[n];
			for (int i = 0; i < n; i++)
				boundsTable[i] = in.readRect();
			int nKerning = in.read16Lbo() & 0xFFFF;
			kerningTable = new KerningRecord[nKerning];
			for (int i = 0; i < nKerning; i++) {
				KerningRecord kr = new KerningRecord();
				// Without WIDE_CODES each code is one byte, widened unsigned so 0xC8 gives 200.
				kr.code1 = wideCodes ? in.read16Lbo() : (short) (in.read8() & 0xFF);
				kr.code2 = wideCodes ? in.read16Lbo() : (short) (in.read8() & 0xFF);
				kr.adjustment = in.read16Lbo();
				kerningTable[i] = kr;
			}
		}
		
		// Set only after the whole tag is read, so a failure part way leaves the previous font's
		// count in place.
		helper.nGlyphs = n;
	}

	@Override
	public String toString() {
		StringBuilder codes = new StringBuilder();
		if (codeTable instanceof short[]) {
			for (short c : (short[]) codeTable)
				codes.appendCodePoint(c & 0xFFFF);
		} else {
			for (byte c : (byte[]) codeTable)
				codes.appendCodePoint(c & 0xFF);
		}
		StringBuilder sb = new StringBuilder(super.toString());
		sb.append(": id: ").append(fontId).append(", name: '").append(fontName)
			.append("', flags: ").append(Integer.toBinaryString(flags & 0xFF))
			.append(", language: ").append(langCode)
			.append(", glyphs: ").append(glyphShapeTable.length)
			.append(", codes: '").append(codes).append('\'');
		// advanceTable is non-null only when layout was read, so it gates all layout output.
		if (advanceTable != null) {
			sb.append(", ascent: ").append(ascent).append(", descent: ").append(descent)
				.append(", leading: ").append(leading)
				.append(", advances: ").append(Arrays.toString(advanceTable))
				.append(", bounds: ").append(Arrays.asList(boundsTable))
				.append(", kerning:");
			for (KerningRecord kr : kerningTable)
				sb.append(" (").append(kr.code1 & 0xFFFF).append(", ").append(kr.code2 & 0xFFFF)
					.append(": ").append(kr.adjustment).append(')');
		}
		return sb.toString();
	}

}
