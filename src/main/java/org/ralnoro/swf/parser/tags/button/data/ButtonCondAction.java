package org.ralnoro.swf.parser.tags.button.data;

import java.util.Arrays;

import org.ralnoro.swf.parser.tags.action.data.ActionRecord;

/**
 * Actions of a DefineButton2 run on the state changes or key press that the conditions name.
 */
public class ButtonCondAction {
	/** Size of this record in bytes; 0 for the last one. */
	public short condActionSize;
	/** The two condition bytes big-endian: IdleToOverDown is 0x8000, the key code is (conditions >> 1) & 0x7F. */
	public short conditions;
	public ActionRecord[] actions;

	@Override
	public String toString() {
		return "[conditions: 0x" + Integer.toHexString(conditions & 0xFFFF) + ", actions: " + Arrays.toString(actions) + "]";
	}
}
