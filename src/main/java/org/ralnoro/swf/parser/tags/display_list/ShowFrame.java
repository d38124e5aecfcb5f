/*
 * Marks the end of a frame; the tag has no body, so init reads nothing.
 */
package org.ralnoro.swf.parser.tags.display_list;

import java.io.IOException;

import org.ralnoro.swf.parser.SWFInput;
import org.ralnoro.swf.parser.tags.AbstractTag;

public class ShowFrame extends AbstractTag {
	public static final int CODE = 1;

	public ShowFrame() {
		super(CODE);
	}

	@Override
	public void init(SWFInput in) throws IOException {
	}
}
