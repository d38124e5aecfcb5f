/*
 * Extends the JPEG2 reader with a 32-bit offset that splits the body into image bytes and a
 * trailing alpha block, and reads the alpha block only when the image is classed as JPEG.
 */
package org.ralnoro.swf.parser.tags.bitmap;

import java.io.IOException;

import org.ralnoro.swf.parser.SWFInput;

public class DefineBitsJPEG3 extends DefineBitsJPEG2 {
    public static final int CODE = 0x23;
    public byte[] zlibCompressedAlphaData;
    public int offset;

    public DefineBitsJPEG3() {
        super(CODE);
    }

    protected DefineBitsJPEG3(int code) {
        super(code);
    }

    @Override
    public void init(SWFInput in) throws IOException {
        characterId = in.read16Lbo();
        offset = in.read32Lbo();
        // Six header bytes (id plus offset) come first, so the offset may not exceed length minus
        // 6; e.g. length 106 allows an offset of up to 100.
        if (offset < 0 || offset > length - 6)
            throw new IOException("image data offset out of tag bounds: " + offset);
        imageData = new byte[offset];
        in.read(imageData);
        switch (getImageFormat()) {
            case JPEG_ERRONEUS_HEADER:
            case JPEG:
                // The alpha block is whatever follows the image: length minus 6 minus offset
                // bytes.
                zlibCompressedAlphaData = new byte[length - 6 - offset];
                in.read(zlibCompressedAlphaData);
        }
    }
}
