/*
 * Parses the tag that removes a character from a depth: init reads the character id and then the
 * depth, both 16-bit, in that order, and toString prints both.
 */
package org.ralnoro.swf.parser.tags.display_list;

import java.io.IOException;

import org.ralnoro.swf.parser.SWFInput;
import org.ralnoro.swf.parser.tags.AbstractTag;

public class RemoveObject extends AbstractTag {
	public static final int CODE = 5;

	public short characterId;
	public short depth;

	public RemoveObject() {
		super(CODE);
	}

	@Override
	public void init(SWFInput in) throws IOException {
		characterId = in.read16Lbo();
		depth = in.read16Lbo();
	}

	@Override
	public String toString() {
		return super.toString() + " id: " + characterId + ", depth: " + depth;
	}
}
