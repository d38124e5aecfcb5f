/*
 * Reads the rendering settings of a text character: its id, one packed byte split into two bit
 * fields, two floats and a reserved byte.
 */
package org.ralnoro.swf.parser.tags.fonts_text;

import java.io.IOException;

import org.ralnoro.swf.parser.SWFInput;
import org.ralnoro.swf.parser.tags.AbstractTag;

public class CSMTextSettings extends AbstractTag {
	
	public static final int CODE = 74;

	//
	// fields
	//
	
	public short	textId;
	/** 0: normal renderer, 1: advanced anti-aliasing */
	public byte		useFlashType;
	/** 0: none, 1: pixel, 2: subpixel */
	public byte		gridFit;
	public float	thickness, sharpness;

	//
	// constructors
	//
	
	public CSMTextSettings() {
		super(CODE);
	}

	//
	// methods
	//
	
	@Override
	public void init(SWFInput in) throws IOException {
		textId			= in.read16Lbo();
		byte b			= in.read8();
		// The top two bits give useFlashType and the next three gridFit; byte 0x48 gives 1 and 1.
		// The masks drop the sign bits that a negative byte brings in when shifted.
		useFlashType	= (byte) ((b >> 6) & 0x03);
		gridFit			= (byte) ((b >> 3) & 0x07);
		thickness		= in.readFloat();
		sharpness		= in.readFloat();
		in.read8(); // reserved
	}

	@Override
	public String toString() {
		return super.toString() + ": text-id: " + textId + ", use-flash-type: " + useFlashType
				+ ", grid-fit: " + gridFit + ", thickness: " + thickness + ", sharpness: " + sharpness;
	}

}
