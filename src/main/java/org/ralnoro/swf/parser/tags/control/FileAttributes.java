/*
 * Reads one 32-bit flag word.
 */
package org.ralnoro.swf.parser.tags.control;

import java.io.IOException;

import org.ralnoro.swf.parser.SWFInput;
import org.ralnoro.swf.parser.tags.AbstractTag;

public class FileAttributes extends AbstractTag {
	public static final int CODE = 69;

	// 0x01 UseNetwork, 0x08 ActionScript3, 0x10 HasMetadata, 0x20 UseGPU, 0x40 UseDirectBlit.
	public int flags;

	public FileAttributes() {
		super(CODE);
	}

	@Override
	public void init(SWFInput in) throws IOException {
		flags = in.read32Lbo();
	}

	@Override
	public String toString() {
		// Prints the whole word in hex with no leading zeros; for example UseNetwork with
		// ActionScript3 gives 9.
		return super.toString() + " flags: 0x" + Integer.toHexString(flags);
	}
}
