/*
 * Parses a text field definition: id, bounds and a 16-bit flag word, then optional fields in a
 * fixed order, each behind its flag, then the variable name, which is always read, and the initial
 * text when HAS_TEXT is set. toString prints the same fields under the same tests, so the two must
 * change together.
 */
package org.ralnoro.swf.parser.tags.fonts_text;

import java.awt.Color;
import java.io.IOException;

import org.ralnoro.swf.parser.SWFInput;
import org.ralnoro.swf.parser.data.Rect;
import org.ralnoro.swf.parser.tags.AbstractTag;

/**
 * The two flag bytes are read big-endian into one short, so the first byte's flags are the high
 * byte and the second byte's the low byte.
 */
public class DefineEditText extends AbstractTag {
	
	public static final int CODE = 37;
	
	/**
	 * HAS_TEXT needs the cast because 0x8000 is beyond short range; it becomes negative, yet flags
	 * & HAS_TEXT is still nonzero exactly when bit 15 of flags is set, since both sides widen with
	 * sign extension.
	 */
	public static final short
		HAS_TEXT		= (short) 0x8000,
		WORD_WRAP		= 0x4000,
		MULTILINE		= 0x2000,
		PASSWORD		= 0x1000,
		READ_ONLY		= 0x0800,
		HAS_TEXT_COLOR	= 0x0400,
		HAS_MAX_LENGTH	= 0x0200,
		HAS_FONT		= 0x0100,
		HAS_FONT_CLASS	= 0x0080,
		AUTO_SIZE		= 0x0040,
		HAS_LAYOUT		= 0x0020,
		NO_SELECT		= 0x0010,
		BORDER			= 0x0008,
		WAS_STATIC		= 0x0004,
		HTML			= 0x0002,
		USE_OUTLINES	= 0x0001;

	//
	// fields
	//
	
	public short	characterId;
	public Rect		bounds;
	public short	flags;
	public short	fontId;
	public String	fontClass;
	public short	fontHeight;
	public Color	textColor;
	public short	maxLength;
	public byte		align;
	public short	leftMargin, rightMargin, indent, leading;
	public String	variableName;
	public String	initialText;

	//
	// constructors
	//
	
	public DefineEditText() {
		super(CODE);
	}

	//
	// methods
	//
	
	@Override
	public void init(SWFInput in) throws IOException {
		characterId	= in.read16Lbo();
		bounds		= in.readRect();
		flags		= in.read16();
		
		// The prototype may be reused for the next tag, so absent fields are cleared.
		fontClass	= null;
		textColor	= null;
		initialText	= null;
		fontId = fontHeight = maxLength = leftMargin = rightMargin = indent = leading = 0;
		align = 0;
		
		if ((flags & HAS_FONT) != 0)
			fontId = in.read16Lbo();
		if ((flags & HAS_FONT_CLASS) != 0)
			fontClass = in.readString();
		// The height follows when either font flag is set, so a field with only HAS_FONT_CLASS
		// reads the class name and then the height.
		if ((flags & (HAS_FONT | HAS_FONT_CLASS)) != 0)
			fontHeight = in.read16Lbo();
		if ((flags & HAS_TEXT_COLOR) != 0)
			textColor = in.readRGBA();
		if ((flags & HAS_MAX_LENGTH) != 0)
			maxLength = in.read16Lbo();
		// The layout block is one align byte and four 16-bit values, nine bytes in all.
		if ((flags & HAS_LAYOUT) != 0) {
			align		= in.read8();
			leftMargin	= in.read16Lbo();
			rightMargin	= in.read16Lbo();
			indent		= in.read16Lbo();
			leading		= in.read16Lbo();
		}
		variableName = in.readString();
		if ((flags & HAS_TEXT) != 0)
			initialText = in.readString();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(super.toString());
		sb.append(": id: ").append(characterId).append(", bounds: ").append(bounds)
			.append(", flags: ").append(Integer.toBinaryString(flags & 0xFFFF));
		if ((flags & (HAS_FONT | HAS_FONT_CLASS)) != 0) {
			if ((flags & HAS_FONT) != 0) sb.append(", font-id: ").append(fontId);
			if ((flags & HAS_FONT_CLASS) != 0) sb.append(", font-class: ").append(fontClass);
			sb.append(", font-height: ").append(fontHeight);
		}
		if (textColor != null) sb.append(", color: ").append(textColor);
		if ((flags & HAS_MAX_LENGTH) != 0) sb.append(", max-length: ").append(maxLength);
		if ((flags & HAS_LAYOUT) != 0)
			sb.append(", align: ").append(align).append(", margins: ").append(leftMargin).append('/').append(rightMargin)
				.append(", indent: ").append(indent).append(", leading: ").append(leading);
		sb.append(", variable: '").append(variableName).append('\'');
		if (initialText != null) sb.append(", text: '").append(initialText).append('\'');
		return sb.toString();
	}

}
