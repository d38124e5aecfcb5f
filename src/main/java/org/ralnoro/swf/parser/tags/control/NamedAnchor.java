package org.ralnoro.swf.parser.tags.control;

import java.io.IOException;

import org.ralnoro.swf.parser.SWFInput;

/**
 * The frame label from SWF 6 on: a flag byte of 1 after the name makes it a named anchor.
 */
public class NamedAnchor extends FrameLabel {
	public boolean anchor;

	@Override
	public void init(SWFInput in) throws IOException {
		super.init(in);
		anchor = in.getBytesRead() < length && in.read8() == 1;
	}

	@Override
	public String toString() {
		return super.toString() + ", anchor: " + anchor;
	}
}
