package org.ralnoro.swf.parser.tags.fonts_text;

import java.io.IOException;
import java.util.Arrays;

import org.ralnoro.swf.parser.SWFInput;
import org.ralnoro.swf.parser.tags.shape.data.Shape;

public class DefineFont extends AbstractFontTag {
	
	public static final int CODE = 10;

	//
	// fields
	//
	
	public short	fontId;
	public int[]	offsetTable;
	public Shape[]	glyphShapeTable;

	//
	// constructors
	//
	
	public DefineFont(FontParsingHelper helper) {
		this(helper, CODE);
	}
	
	protected DefineFont(FontParsingHelper helper, int code) {
		super(helper, code);
	}

	//
	// methods
	//
	
	@Override
	public void init(SWFInput in) throws IOException {
		fontId = in.read16Lbo();
		// The first offset points just past the table, so it gives the glyph count. A font with no
		// glyphs (a device font) has no table at all.
		int first = in.getBytesRead() < length ? in.read16Lbo() & 0xFFFF : 0;
		int n = first / 2;
		offsetTable = new int[n];
		if (n > 0) offsetTable[0] = first;
		for (int i = 1; i < n; i++)
			offsetTable[i] = in.read16Lbo() & 0xFFFF;
		glyphShapeTable = new Shape[n];
		for (int i = 0; i < n; i++)
			glyphShapeTable[i] = readShape(in, false);
		helper.nGlyphs = n;
	}

	@Override
	public String toString() {
		return super.toString() + ": id: " + fontId + ", glyphs: " + glyphShapeTable.length + ", offsets: " + Arrays.toString(offsetTable);
	}

}
