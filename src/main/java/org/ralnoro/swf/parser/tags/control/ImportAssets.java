package org.ralnoro.swf.parser.tags.control;

import java.io.IOException;

import org.ralnoro.swf.parser.SWFInput;

/**
 * The url of the exporting file, then the list of ExportAssets.
 */
public class ImportAssets extends ExportAssets {
	public static final int CODE = 57;

	public String url;

	public ImportAssets() {
		this(CODE);
	}

	protected ImportAssets(int code) {
		super(code);
	}

	@Override
	public void init(SWFInput in) throws IOException {
		url = in.readString();
		readAssets(in);
	}

	@Override
	public String toString() {
		return super.toString() + ", url: '" + url + "'";
	}
}
