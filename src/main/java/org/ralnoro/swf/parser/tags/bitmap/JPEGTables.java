/*
 * Reads the entire tag body, with no leading id, into one JPEG byte array.
 */
package org.ralnoro.swf.parser.tags.bitmap;

import java.io.IOException;

import org.ralnoro.swf.parser.SWFInput;
import org.ralnoro.swf.parser.tags.AbstractTag;

public class JPEGTables extends AbstractTag {
	public static final int CODE = 0x8;
	public byte[] jpegData;

	public JPEGTables() {
		super(CODE);
	}

	@Override
	public void init(SWFInput in) throws IOException {
		jpegData = new byte[length];
		in.read(jpegData, 0, length);
	}
}
