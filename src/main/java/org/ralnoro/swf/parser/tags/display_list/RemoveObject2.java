/*
 * Parses the removal tag that holds only a depth, one 16-bit value; unlike RemoveObject it carries
 * no character id.
 */
package org.ralnoro.swf.parser.tags.display_list;

import java.io.IOException;

import org.ralnoro.swf.parser.SWFInput;
import org.ralnoro.swf.parser.tags.AbstractTag;

public class RemoveObject2 extends AbstractTag {
	public static final int CODE = 28;

	public short depth;

	public RemoveObject2() {
		super(CODE);
	}

	@Override
	public void init(SWFInput in) throws IOException {
		depth = in.read16Lbo();
	}

	@Override
	public String toString() {
		return super.toString() + " depth: " + depth;
	}
}
