/*
 * Reads a 16-bit character id and then the rest of the tag as JPEG bytes; subclasses can reuse
 * this layout under another code through the protected constructor.
 */
package org.ralnoro.swf.parser.tags.bitmap;

import java.io.IOException;

import org.ralnoro.swf.parser.SWFInput;
import org.ralnoro.swf.parser.tags.AbstractTag;

public class DefineBits extends AbstractTag {
	public static final int CODE = 0x06;
	public short characterId;
	public byte[] jpegData;

	public DefineBits() {
		this(CODE);
	}

	protected DefineBits(int code) {
		super(code);
	}

	@Override
	public void init(SWFInput in) throws IOException {
		characterId = in.read16Lbo();
		// Two bytes went to the id, which leaves length minus 2 for the data.
		jpegData = new byte[length - 2];
		in.read(jpegData, 0, length - 2);
	}
}
