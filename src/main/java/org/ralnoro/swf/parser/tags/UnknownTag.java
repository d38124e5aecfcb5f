/*
 * Keeps the whole body of a tag that has no dedicated class as raw bytes, without interpreting any
 * of it.
 */
package org.ralnoro.swf.parser.tags;

import java.io.IOException;

import org.ralnoro.swf.parser.SWFInput;

public final class UnknownTag extends AbstractTag {
	private byte[] data;
	public UnknownTag(int code) {
		super(code);
	}
	@Override
	public void init(SWFInput in) throws IOException {
		// The buffer is sized to the full tag length, because no header fields are consumed first.
		data=new byte[length];
		in.read(data,0,length);
	}

	public byte[] getData() {
		return data;
	}
}
