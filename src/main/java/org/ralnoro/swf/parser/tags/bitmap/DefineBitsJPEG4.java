/*
 * Same layout as the JPEG3 reader, plus a fixed-point deblock value after the offset, which widens
 * the header to eight bytes.
 */
package org.ralnoro.swf.parser.tags.bitmap;

import java.io.IOException;

import org.ralnoro.swf.parser.SWFInput;

public class DefineBitsJPEG4 extends DefineBitsJPEG3 {
	public static final int CODE = 0x5a;
	public float deblockParam;

	public DefineBitsJPEG4() {
		super(CODE);
	}

	@Override
	public void init(SWFInput in) throws IOException {
		characterId = in.read16Lbo();
		offset = in.read32Lbo();
		deblockParam = in.readFixedP8();
		// The bound uses 8 because the deblock field has already been read; e.g. length 58 allows
		// an offset of up to 50.
		if (offset < 0 || offset > length - 8)
			throw new IOException("image data offset out of tag bounds: " + offset);
		imageData = new byte[offset];
		in.read(imageData, 0, offset);
		// PNG and GIF images leave the alpha array null.
		switch (getImageFormat()) {
			case JPEG_ERRONEUS_HEADER:
			case JPEG:
				// header: characterId (2) + offset (4) + deblockParam (2)
				zlibCompressedAlphaData = new byte[length - 8 - offset];
				in.read(zlibCompressedAlphaData, 0, length - 8 - offset);
		}
	}
}
