/*
 * Parses the second font-info variant, which has the DefineFontInfo layout plus a language code
 * between the flags byte and the code table.
 */
package org.ralnoro.swf.parser.tags.fonts_text;

import java.io.IOException;

import org.ralnoro.swf.parser.SWFInput;
import org.ralnoro.swf.parser.data.Language;

public class DefineFontInfo2 extends DefineFontInfo {
	
	public static final int CODE = 62;

	//
	// fields
	//
	
	public Language	langCode;

	//
	// constructors
	//
	
	public DefineFontInfo2(FontParsingHelper helper) {
		this(helper, CODE);
	}
	
	protected DefineFontInfo2(FontParsingHelper helper, int code) {
		super(helper, code);
	}

	//
	// methods
	//
	
	@Override
	public void init(SWFInput in) throws IOException {
		// The inherited init cannot be reused because it reads the code table straight after the
		// flags, so the whole sequence is repeated here with the language code inserted.
		fontId	= in.read16Lbo();
		int n	= in.read8() & 0xFF;
		byte[] b = new byte[n];
		in.read(b, 0, n);
		fontName = SWFInput.convert2StringDefault(b, 0, n);
		flags = in.read8();
		langCode = in.readLanguageCode();
		if ((flags & WIDE_CODES) != 0) {
			short[] sa = new short[helper.nGlyphs];
			for (int i = 0; i < helper.nGlyphs; ++i)
				sa[i] = in.read16Lbo();
			codeTable = sa;
		} else {
			byte[] sb = new byte[helper.nGlyphs];
			in.read(sb, 0, helper.nGlyphs);
			codeTable = sb;
		}
	}

}
