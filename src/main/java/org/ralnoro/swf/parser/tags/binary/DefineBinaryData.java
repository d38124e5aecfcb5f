/*
 * Reads a tag made of a 16-bit id and four ignored bytes, then keeps the rest of the body as a
 * byte payload.
 */
package org.ralnoro.swf.parser.tags.binary;

import java.io.IOException;

import org.ralnoro.swf.parser.SWFInput;
import org.ralnoro.swf.parser.tags.AbstractTag;

public class DefineBinaryData extends AbstractTag {
	public static final int CODE = 87;

	public short tag;
	public byte[] data;

	public DefineBinaryData() {
		super(CODE);
	}

	@Override
	public void init(SWFInput in) throws IOException {
		tag = in.read16Lbo();
		in.read32Lbo(); // reserved, ignore.
		// Six header bytes come before the payload, so a tag of length 6 yields an empty array.
		data=new byte[length-6];
		in.read(data,0,length-6);
	}

}
