/*
 * Reads the frame's label string. NamedAnchor extends this init with an optional anchor flag byte.
 */
package org.ralnoro.swf.parser.tags.control;

import java.io.IOException;

import org.ralnoro.swf.parser.SWFInput;
import org.ralnoro.swf.parser.tags.AbstractTag;

public class FrameLabel extends AbstractTag {
	public static final int CODE = 43;

	public String name;

	public FrameLabel() {
		super(CODE);
	}

	@Override
	public void init(SWFInput in) throws IOException {
		name = in.readString();
	}

	@Override
	public String toString() {
		return super.toString() + " name: '" + name + "'";
	}
}
