package org.ralnoro.swf.parser.tags.fonts_text;

/**
 * Same layout as DefineFont2; only the glyph coordinates are finer (1/20 of a twip).
 */
public class DefineFont3 extends DefineFont2 {
	
	public static final int CODE = 75;

	//
	// constructors
	//
	
	public DefineFont3(FontParsingHelper helper) {
		this(helper, CODE);
	}
	
	protected DefineFont3(FontParsingHelper helper, int code) {
		super(helper, code);
	}

}
