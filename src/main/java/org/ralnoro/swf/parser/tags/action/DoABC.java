/*
 * Parses a tag made of a 32-bit flag word, a name string and a trailing byte block, and renders
 * the block as a hex dump in toString.
 */
package org.ralnoro.swf.parser.tags.action;

import java.io.IOException;

import org.ralnoro.swf.parser.Debug;
import org.ralnoro.swf.parser.SWFInput;
import org.ralnoro.swf.parser.tags.AbstractTag;

public class DoABC extends AbstractTag {
	public static final int CODE = 0x52;
	public static final int DO_ABC_LAZY_INITIALIZE = 0x1;

	public int flags;
	public String name;
	public byte[] data;

	public DoABC() {
		super(CODE);
	}

	@Override
	public void init(SWFInput in) throws IOException {
		flags = in.read32Lbo();
		name = in.readString();
		// The trailing block is length minus the bytes already consumed, which assumes
		// getBytesRead counts from the start of this tag's body; e.g. length 100 with 4 flag bytes
		// and a 6-byte name leaves 90.
		data = new byte[length - in.getBytesRead()];
		in.read(data, 0, length - in.getBytesRead());
	}

	@Override
	public String toString() {
		String defstr = super.toString();
		// The capacity estimate allows about three characters per dumped byte.
		StringBuilder sb = new StringBuilder(defstr.length() + data.length * 3);
		sb.append(defstr).append('\n');
		Debug.hexDump(data, 0, data.length, 4, false, sb);
		// Removes the final character appended by the dump before returning.
		return sb.deleteCharAt(sb.length() - 1).toString();
	}

}
