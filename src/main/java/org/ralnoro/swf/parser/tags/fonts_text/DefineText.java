/*
 * Parses a static text tag: character id, bounds and matrix, then the bit widths for glyph fields
 * and a list of text records ended by a zero flags byte. init creates a TextRecordReader, stores
 * both widths in it and loops until readTextRecord returns null. Colours go through the
 * overridable readColor, which lets DefineText2 switch from RGB to RGBA without touching the
 * record loop.
 */
package org.ralnoro.swf.parser.tags.fonts_text;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;

import org.ralnoro.swf.parser.SWFInput;
import org.ralnoro.swf.parser.data.Matrix;
import org.ralnoro.swf.parser.data.Rect;
import org.ralnoro.swf.parser.tags.AbstractTag;
import org.ralnoro.swf.parser.tags.fonts_text.data.GlyphEntry;
import org.ralnoro.swf.parser.tags.fonts_text.data.TextRecord;

public class DefineText extends AbstractTag {
	
	public static final int CODE = 11;
	
	//
	// public classes
	//
	
	public class TextRecordReader {
		public int glyphBits, advanceBits;
		
		public TextRecord readTextRecord(SWFInput in) throws IOException {
			byte flags = in.read8();
			// A flags byte of 0 is the end marker, and returning null stops the loop in init.
			if (flags == 0) return null;
			
			TextRecord tr = new TextRecord();
			tr.flags = flags;
			
			if ((flags & TextRecord.STYLE_HAS_FONT) != 0)
				tr.fontId = in.read16Lbo();
			if ((flags & TextRecord.STYLE_HAS_COLOR) != 0)
				tr.textColor = readColor(in);
			if ((flags & TextRecord.STYLE_HAS_X_OFFSET) != 0)
				tr.xOffset = in.read16Lbo();
			if ((flags & TextRecord.STYLE_HAS_Y_OFFSET) != 0)
				tr.yOffset = in.read16Lbo();
			// TextHeight shares the font flag but comes after both offsets, matching the
			// TEXTRECORD layout.
			if ((flags & TextRecord.STYLE_HAS_FONT) != 0)
				tr.textHeight = in.read16Lbo();
			
			// Masked so glyph counts from 128 to 255 are not negative.
			int nEntries = in.read8() & 0xFF;
			tr.glyphEntries = new GlyphEntry[nEntries];
			
			if (nEntries > 0) in.br.init();
			for (int i = 0; i < nEntries; i++)
				tr.glyphEntries[i] = readGlyphEntry(in);
			
			return tr;
		}
		
		public GlyphEntry readGlyphEntry(SWFInput in) throws IOException {
			GlyphEntry ge = new GlyphEntry();
			
			// The index is read unsigned and the advance signed, matching the UB and SB fields of
			// GLYPHENTRY.
			ge.index = in.br.readI32(glyphBits, false);
			ge.advance = in.br.readI32(advanceBits, true);
			
			return ge;
		}
	}

	//
	// fields
	//
	
	public short			characterId;
	public Rect				textBounds;
	public Matrix			textMatrix;
	public TextRecord[]		textRecords;

	//
	// constructors
	//
	
	public DefineText() {
		this(CODE);
	}
	
	protected DefineText(int code) {
		super(code);
	}

	//
	// methods
	//
	
	@Override
	public void init(SWFInput in) throws IOException {
		characterId		= in.read16Lbo();
		textBounds		= in.readRect();
		textMatrix		= in.readMatrix();
		
		TextRecordReader trr = new TextRecordReader();
		// Both widths are masked so a byte above 127 becomes a positive bit count.
		trr.glyphBits = in.read8() & 0xFF;
		trr.advanceBits = in.read8() & 0xFF;
		
		ArrayList<TextRecord> aTextRecords = new ArrayList<>();
		
		TextRecord newTextRecord;
		while ((newTextRecord = trr.readTextRecord(in)) != null)
			aTextRecords.add(newTextRecord);
		textRecords = aTextRecords.toArray(new TextRecord[aTextRecords.size()]);
	}

	public Color readColor(SWFInput in) throws IOException {
		return in.readRGB();
	}
	
}
