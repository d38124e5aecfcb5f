/*
 * Parses a colour transform for the characters of the button with buttonId. It is read with
 * readCxForm, which has no alpha terms, unlike DefineButton2's records.
 */
package org.ralnoro.swf.parser.tags.button;

import java.io.IOException;

import org.ralnoro.swf.parser.SWFInput;
import org.ralnoro.swf.parser.data.CxForm;
import org.ralnoro.swf.parser.tags.AbstractTag;

/**
 * Colour transform of a DefineButton's characters.
 */
public class DefineButtonCxForm extends AbstractTag {
	public static final int CODE = 23;

	public short buttonId;
	public CxForm colorTransform;

	public DefineButtonCxForm() {
		super(CODE);
	}

	@Override
	public void init(SWFInput in) throws IOException {
		buttonId = in.read16Lbo();
		colorTransform = in.readCxForm();
	}

	@Override
	public String toString() {
		return super.toString() + " id: " + buttonId + ", cxform: " + colorTransform;
	}
}
