/*
 * Reads a count-prefixed list of 16-bit ids, each paired with a string name, into two parallel
 * arrays.
 */
package org.ralnoro.swf.parser.tags.control;

import java.io.IOException;

import org.ralnoro.swf.parser.SWFInput;
import org.ralnoro.swf.parser.tags.AbstractTag;

public class ExportAssets extends AbstractTag {
	public static final int CODE = 56;

	public short[] tags;
	public String[] names;

	public ExportAssets() {
		this(CODE);
	}

	protected ExportAssets(int code) {
		super(code);
	}

	@Override
	public void init(SWFInput in) throws IOException {
		readAssets(in);
	}

	/**
	 * Holds the list reading on its own so ImportAssets can call it after the url. SymbolClass
	 * uses it through the inherited init.
	 */
	protected void readAssets(SWFInput in) throws IOException {
		// Masked so that 0x8000 gives 32768 entries rather than a negative size.
		int count = in.read16Lbo() & 0xFFFF;
		tags = new short[count];
		names = new String[count];
		for (int i = 0; i < count; i++) {
			tags[i] = in.read16Lbo();
			names[i] = in.readString();
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(super.toString()).append(" assets:");
		for (int i = 0; i < tags.length; i++)
			sb.append(' ').append(tags[i]).append("='").append(names[i]).append('\'');
		return sb.toString();
	}
}
