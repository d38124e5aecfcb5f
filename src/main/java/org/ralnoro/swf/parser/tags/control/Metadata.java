/*
 * Reads the whole body as one string, held as the metadata text.
 */
package org.ralnoro.swf.parser.tags.control;

import java.io.IOException;

import org.ralnoro.swf.parser.SWFInput;
import org.ralnoro.swf.parser.tags.AbstractTag;

public class Metadata extends AbstractTag {
	public static final int CODE = 77;

	public String metadata;

	public Metadata() {
		super(CODE);
	}

	@Override
	public void init(SWFInput in) throws IOException {
		metadata = in.readString();
	}

	@Override
	public String toString() {
		return super.toString() + " metadata: '" + metadata + "'";
	}
}
