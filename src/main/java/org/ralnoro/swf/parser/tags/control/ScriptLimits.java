package org.ralnoro.swf.parser.tags.control;

import java.io.IOException;

import org.ralnoro.swf.parser.SWFInput;
import org.ralnoro.swf.parser.tags.AbstractTag;

/**
 * Reads two 16-bit limits, a recursion depth and a timeout in seconds.
 */
public class ScriptLimits extends AbstractTag {
	public static final int CODE = 65;

	public short maxRecursionDepth;
	public short scriptTimeoutSeconds;

	public ScriptLimits() {
		super(CODE);
	}

	@Override
	public void init(SWFInput in) throws IOException {
		maxRecursionDepth = in.read16Lbo();
		scriptTimeoutSeconds = in.read16Lbo();
	}

	@Override
	public String toString() {
		// The mask prints each limit unsigned, so a stored 0xFFFF shows as 65535 rather than -1.
		return super.toString() + " max recursion: " + (maxRecursionDepth & 0xFFFF) + ", timeout: " + (scriptTimeoutSeconds & 0xFFFF) + "s";
	}
}
