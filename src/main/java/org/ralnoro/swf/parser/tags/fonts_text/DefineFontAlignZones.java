/*
 * Parses the alignment zones of a font: its id, a hint, then one zone record per glyph. The record
 * count is helper.nGlyphs, which the font tag parsed before sets, so this tag relies on coming
 * after its font. Each record is a count byte, that many pairs of 16-bit floats and a mask byte.
 */
package org.ralnoro.swf.parser.tags.fonts_text;

import java.io.IOException;

import org.ralnoro.swf.parser.SWFInput;
import org.ralnoro.swf.parser.tags.fonts_text.data.ZoneData;
import org.ralnoro.swf.parser.tags.fonts_text.data.ZoneRecord;

/**
 * One zone record per glyph of the font defined just before (helper.nGlyphs).
 */
public class DefineFontAlignZones extends AbstractFontTag {
	
	public static final int CODE = 73;

	//
	// fields
	//
	
	public short		fontId;
	public byte			csmTableHint;
	public ZoneRecord[]	zoneTable;

	//
	// constructors
	//
	
	public DefineFontAlignZones(FontParsingHelper helper) {
		super(helper, CODE);
	}

	//
	// methods
	//
	
	@Override
	public void init(SWFInput in) throws IOException {
		fontId = in.read16Lbo();
		// the hint is in the top two bits, the rest is reserved
		csmTableHint = (byte) ((in.read8() >> 6) & 0x03);
		zoneTable = new ZoneRecord[helper.nGlyphs];
		for (int i = 0; i < helper.nGlyphs; i++) {
			ZoneRecord zr = new ZoneRecord();
			// The zone count is an unsigned byte, up to 255.
			int n = in.read8() & 0xFF;
			zr.zoneData = new ZoneData[n];
			for (int j = 0; j < n; j++) {
				ZoneData zd = new ZoneData();
				zd.alignmentCoordinate = in.readFloat16();
				zd.range = in.readFloat16();
				zr.zoneData[j] = zd;
			}
			// Bit 0 of the mask byte is the X flag and bit 1 the Y flag; the other bits are
			// ignored.
			byte masks = in.read8();
			zr.zoneMaskY = (masks & 0x02) != 0;
			zr.zoneMaskX = (masks & 0x01) != 0;
			zoneTable[i] = zr;
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(super.toString());
		sb.append(": font-id: ").append(fontId).append(", csm-table-hint: ").append(csmTableHint)
			.append(", zones:");
		for (ZoneRecord zr : zoneTable) {
			sb.append(" [");
			for (ZoneData zd : zr.zoneData)
				sb.append('(').append(zd.alignmentCoordinate).append(", ").append(zd.range).append(')');
			sb.append(zr.zoneMaskX ? " x" : "").append(zr.zoneMaskY ? " y" : "").append(']');
		}
		return sb.toString();
	}

}
