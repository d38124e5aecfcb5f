/*
 * Reads a character id and image bytes, and classifies the image by matching its leading bytes
 * against a table of signatures. getImageFormat returns the index of the first matching entry, so
 * the PNG, GIF89a and erroneous-header constants equal their table positions. When no entry
 * matches, the loop runs to the end and returns the table size, which equals JPEG. Subclasses fill
 * imageData in their own way and then reuse the same check.
 */
package org.ralnoro.swf.parser.tags.bitmap;

import java.io.IOException;

import org.ralnoro.swf.parser.SWFInput;
import org.ralnoro.swf.parser.tags.AbstractTag;

public class DefineBitsJPEG2 extends AbstractTag {
    public static final int CODE = 0x15;
    public static final int PNG = 0;
    public static final int GIF89a = 1;
    /**
     * image data starts with &lt;FF&gt;&lt;D9&gt;&lt;FF&gt;&lt;D8&gt;,
     * valid JPEG format would start with &lt;FF&gt;&lt;D8&gt;&lt;FF&gt;,
     * extract the actual image data starting after the bogus header.
     */
    public static final int JPEG_ERRONEUS_HEADER = 2;
    public static final int JPEG = 3;
    public static final byte[] JPEG_ERRONEUS_HEADER_DATA = { (byte) 0xFF, (byte) 0xD9, (byte) 0xFF, (byte) 0xD8 };
    /**
     * The entry order must stay aligned with the format constants, because the index of a match is
     * the format that gets returned.
     */
    private static final byte[][] MAGICS = {
            { (byte) 0x89, 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A },
            { 0x47, 0x49, 0x46, 0x38, 0x39, 0x61 },
            JPEG_ERRONEUS_HEADER_DATA
    };

    public short characterId;
    public byte[] imageData;

    /**
     * Compares begin with data starting at off; data must hold at least off plus begin.length
     * bytes.
     */
    private static boolean startsWith(byte[] data, int off, byte[] begin) {
        for (int idx = 0; idx < begin.length; idx++) {
            if (data[off + idx] != begin[idx])
                return false;
        }
        return true;
    }

    public int getImageFormat() {
        int i;
        for (i = 0; i < MAGICS.length; i++) {
            if (startsWith(imageData, 0, MAGICS[i]))
                break;
        }
        return i;
    }


    public DefineBitsJPEG2() {
        this(CODE);
    }

    protected DefineBitsJPEG2(int code) {
        super(code);
    }

    @Override
    public void init(SWFInput in) throws IOException {
        characterId = in.read16Lbo();
        imageData = new byte[length - 2];
        in.read(imageData, 0, length - 2);
    }
}
