package org.ralnoro.swf.parser.tags.control;

import java.io.IOException;

import org.ralnoro.swf.parser.SWFInput;

/**
 * EnableDebugger with a reserved UI16 before the password.
 */
public class EnableDebugger2 extends EnableDebugger {
	public static final int CODE = 64;

	public EnableDebugger2() {
		super(CODE);
	}

	@Override
	public void init(SWFInput in) throws IOException {
		in.read16Lbo(); // reserved, 0
		super.init(in);
	}
}
