/*
 * Reads the password string that makes up the whole body.
 */
package org.ralnoro.swf.parser.tags.control;

import java.io.IOException;

import org.ralnoro.swf.parser.SWFInput;
import org.ralnoro.swf.parser.tags.AbstractTag;

public class EnableDebugger extends AbstractTag {
	public static final int CODE = 58;

	// The MD5 hash of the password.
	public String password;

	public EnableDebugger() {
		super(CODE);
	}

	/**
	 * Lets EnableDebugger2 use code 64 and call this init after reading its reserved UI16.
	 */
	protected EnableDebugger(int code) {
		super(code);
	}

	@Override
	public void init(SWFInput in) throws IOException {
		password = in.readString();
	}

	@Override
	public String toString() {
		return super.toString() + " password: " + password;
	}
}
