/*
 * Lossless bitmap variant whose color table entries carry a fourth byte after the three the parent
 * reads, with format names that reflect this.
 */
package org.ralnoro.swf.parser.tags.bitmap;

import java.io.IOException;

import org.ralnoro.swf.parser.SWFInput;

public class DefineBitsLossless2 extends DefineBitsLossless {

	public static final int CODE = 0x24;

	@Override
	public int readColorMappedColor(SWFInput in) throws IOException {
		// Shifts the parent's 0xRRGGBB value left by 8 and ORs in the extra byte; e.g. bytes 1, 2,
		// 3, 4 become 0x01020304.
		return (super.readColorMappedColor(in) << 8)
				| (in.read8() & 0xff);
	}

	public DefineBitsLossless2() {
		super(CODE);
	}

	@Override
	protected String formatToString() {
		switch (bitmapFormat) {
			case BITMAP_8BIT_COLORMAPPED:
				return "8 bit color-mapped (alpha)";
			case BITMAP_24BIT_RGB:
				return "32 bit";
		}
		// The 15-bit format and unknown formats fall back to the parent's names.
		return super.formatToString();
	}
}
