/*
 * Parses a lossless bitmap tag. init reads the id, format and dimensions, plus a table size for
 * the color-mapped format, then inflates the rest of the tag body and hands the decompressed
 * stream to readMapData. readMapData chooses the bytes per pixel from the format and, for the
 * color-mapped format, first reads a color table from that same inflated stream. It then copies
 * the pixel rows and skips the padding that rounds each row up to a multiple of four bytes.
 * readColorMappedColor is the hook a subclass overrides to read wider table entries.
 */
package org.ralnoro.swf.parser.tags.bitmap;

import java.io.IOException;
import java.util.zip.InflaterInputStream;

import org.ralnoro.swf.parser.SWFInput;
import org.ralnoro.swf.parser.SWFStreamInput;
import org.ralnoro.swf.parser.WrappedSWFInput;
import org.ralnoro.swf.parser.tags.AbstractTag;

public class DefineBitsLossless extends AbstractTag {

	/**
	 * Holds the pixel bytes together with the per-pixel byte count that sets the row size.
	 */
	public static class MapData implements Cloneable {
		public final int bytesPerColor;
		public byte[] data;

		public MapData(int bpp) {
			bytesPerColor = bpp;
		}
	}

	public static class ColorMapData extends MapData implements Cloneable {
		public int[] colorTableRGB;

		public ColorMapData(int bpp) {
			super(bpp);
		}
	}

	public static final int CODE = 0x14;
	public static final byte BITMAP_8BIT_COLORMAPPED = 3;
	public static final byte BITMAP_15BIT_RGB = 4;
	public static final byte BITMAP_24BIT_RGB = 5;
	public short characterId;
	public byte bitmapFormat;
	public short bitmapWidth;
	public short bitmapHeight;
	public byte colorTableSize;
	public MapData mapData;

	public MapData readMapData(SWFInput in) throws IOException {
		MapData data;
		switch (bitmapFormat) {
			case BITMAP_8BIT_COLORMAPPED:
				ColorMapData cmapData = new ColorMapData(1);
				// The stored size is one less than the entry count, and the mask treats the byte
				// as unsigned, so 0xFF gives 256 entries.
				cmapData.colorTableRGB = new int[(colorTableSize & 0xff) + 1];
				for (int i = 0; i < cmapData.colorTableRGB.length; i++) {
					cmapData.colorTableRGB[i] = readColorMappedColor(in);
				}
				data = cmapData;
				break;
			case BITMAP_15BIT_RGB:
				data = new MapData(2);
				break;
			case BITMAP_24BIT_RGB:
				data = new MapData(4);
				break;
			default:
				// An unrecognised format fails with an unchecked exception rather than
				// IOException.
				throw new RuntimeException("unknown bitmap format: " + bitmapFormat);
		}
		// Row size is width times bytes per pixel; e.g. width 10 at 2 bytes gives 20-byte rows
		// with remainder 0 and no padding, while width 3 at 1 byte gives remainder 3.
		int scanlineSize = bitmapWidth * data.bytesPerColor;
		int imgSize = scanlineSize * bitmapHeight;
		data.data = new byte[imgSize];
		int scanlineRemainder = scanlineSize & 3; // same as 'scanlineSize % 4'
		long time = System.currentTimeMillis();
		if (scanlineRemainder != 0) {
			for (int i = 0; i < imgSize; i += scanlineSize) {
				in.read(data.data, i, scanlineSize);
				// skip bytes at line end to word boundary.
				switch (scanlineRemainder) {
					case 1:
						in.read8();
					case 2:
						in.read8();
					case 3:
						in.read8();
				}
			}
		} else {
			// no padding required in scanline
			in.read(data.data, 0, imgSize);
		}
		System.out.println("read() took " + (System.currentTimeMillis() - time)
				+ " ms");
		return data;
	}

	public int readColorMappedColor(SWFInput in) throws IOException {
		byte r = in.read8();
		byte g = in.read8();
		byte b = in.read8();
		// Packs the three unsigned bytes as 0xRRGGBB.
		return ((r & 0xff) << 16) | ((g & 0xff) << 8) | (b & 0xff);
	}

	public DefineBitsLossless() {
		this(CODE);
	}

	protected DefineBitsLossless(int code) {
		super(code);
	}

	@Override
	public void init(SWFInput in) throws IOException {
		characterId = in.read16Lbo();
		bitmapFormat = in.read8();
		bitmapWidth = in.read16Lbo();
		bitmapHeight = in.read16Lbo();
		if (bitmapFormat == BITMAP_8BIT_COLORMAPPED) {
			colorTableSize = in.read8();
		}
		// The inflater reads from the SWF input, wrapped with the number of bytes still left in
		// this tag.
		InflaterInputStream iis = new InflaterInputStream(new WrappedSWFInput(
				in, length - in.getBytesRead()));
		try {
			// The new input reads the inflated stream and shares this tag's header.
			mapData = readMapData(new SWFStreamInput(in.header, iis));
		}
		finally {
			// Closed in finally so the inflater stream is released even when reading fails.
			iis.close();
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(super.toString());
		sb.append(" WxH: ").append(bitmapWidth).append("x").append(bitmapHeight)
				.append(", format: ").append(formatToString());
		return sb.toString();
	}

	protected String formatToString() {
		switch (bitmapFormat) {
			case BITMAP_8BIT_COLORMAPPED:
				return "8 bit color-mapped";
			case BITMAP_15BIT_RGB:
				return "15 bit";
			case BITMAP_24BIT_RGB:
				return "24 bit";
		}
		// Returns null for an unrecognised format.
		return null;
	}

}
