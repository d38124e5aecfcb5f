package org.ralnoro.swf.parser.tags.control;

import java.io.IOException;

import org.ralnoro.swf.parser.SWFInput;

/**
 * ImportAssets with two reserved bytes (1 and 0) after the url.
 */
public class ImportAssets2 extends ImportAssets {
	public static final int CODE = 71;

	public ImportAssets2() {
		super(CODE);
	}

	@Override
	public void init(SWFInput in) throws IOException {
		url = in.readString();
		in.read8(); // reserved, 1
		in.read8(); // reserved, 0
		readAssets(in);
	}
}
