package org.ralnoro.swf.parser.tags.control;

import java.io.IOException;

import org.ralnoro.swf.parser.SWFInput;
import org.ralnoro.swf.parser.tags.AbstractTag;

public class Protect extends AbstractTag {
	public static final int CODE = 24;

	// The MD5 hash of the password; null when the body is empty.
	public String password;

	public Protect() {
		super(CODE);
	}

	@Override
	public void init(SWFInput in) throws IOException {
		password = length > 0 ? in.readString() : null;
	}

	@Override
	public String toString() {
		return super.toString() + " password: " + password;
	}
}
