/*
 * The tag with code 0, whose body is empty, so init reads nothing.
 */
package org.ralnoro.swf.parser.tags.control;

import java.io.IOException;

import org.ralnoro.swf.parser.SWFInput;
import org.ralnoro.swf.parser.tags.AbstractTag;

public class End extends AbstractTag {
	public static final int CODE = 0;

	public End() {
		super(CODE);
	}

	@Override
	public void init(SWFInput in) throws IOException {
	}
}
