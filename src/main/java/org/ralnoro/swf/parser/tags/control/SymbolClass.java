package org.ralnoro.swf.parser.tags.control;

/**
 * Links character ids to class names, in the same layout as ExportAssets.
 */
public class SymbolClass extends ExportAssets {
	public static final int CODE = 76;

	public SymbolClass() {
		super(CODE);
	}
}
