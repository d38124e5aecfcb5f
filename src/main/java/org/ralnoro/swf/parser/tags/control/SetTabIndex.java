/*
 * Reads a depth and the tab index given to it, both 16-bit.
 */
package org.ralnoro.swf.parser.tags.control;

import java.io.IOException;

import org.ralnoro.swf.parser.SWFInput;
import org.ralnoro.swf.parser.tags.AbstractTag;

public class SetTabIndex extends AbstractTag {
	public static final int CODE = 66;

	public short depth;
	public short tabIndex;

	public SetTabIndex() {
		super(CODE);
	}

	@Override
	public void init(SWFInput in) throws IOException {
		depth = in.read16Lbo();
		tabIndex = in.read16Lbo();
	}

	@Override
	public String toString() {
		// Both values print as signed shorts.
		return super.toString() + " depth: " + depth + ", tab index: " + tabIndex;
	}
}
