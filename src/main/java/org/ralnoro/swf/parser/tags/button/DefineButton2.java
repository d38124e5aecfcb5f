/*
 * Parses a DefineButton2 body. It reads the id, flags and action offset, then the button records
 * through DefineButton.readButtonRecords with the colour transform, filter and blend mode extras.
 * Last come the condition action records, in file order.
 */
package org.ralnoro.swf.parser.tags.button;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.ralnoro.swf.parser.SWFInput;
import org.ralnoro.swf.parser.tags.AbstractTag;
import org.ralnoro.swf.parser.tags.action.DoAction;
import org.ralnoro.swf.parser.tags.button.data.ButtonCondAction;
import org.ralnoro.swf.parser.tags.button.data.ButtonRecord;

/**
 * Button id, flags (bit 0: track as menu), offset to the first condition action (0 for none),
 * button records up to the end byte, then the condition actions; the last one has size 0.
 */
public class DefineButton2 extends AbstractTag {
	public static final int CODE = 34;

	public short buttonId;
	public byte flags;
	public short actionOffset;
	public ButtonRecord[] characters;
	public ButtonCondAction[] actions;

	public DefineButton2() {
		super(CODE);
	}

	@Override
	public void init(SWFInput in) throws IOException {
		buttonId = in.read16Lbo();
		flags = in.read8();
		// Read but not used to seek: the condition records are read straight after the button
		// records.
		actionOffset = in.read16Lbo();
		characters = DefineButton.readButtonRecords(in, true);
		List<ButtonCondAction> conds = new ArrayList<ButtonCondAction>();
		// An offset of 0 skips the loop, so actions becomes an empty array.
		if (actionOffset != 0) {
			ButtonCondAction c;
			// do/while, so the closing record, whose size is 0, is still read and kept in actions.
			do {
				c = new ButtonCondAction();
				c.condActionSize = in.read16Lbo();
				// Read with read16 rather than read16Lbo, so the bytes keep the order that the
				// conditions field describes.
				c.conditions = in.read16();
				c.actions = DoAction.readActions(in);
				conds.add(c);
			} while (c.condActionSize != 0);
		}
		actions = conds.toArray(new ButtonCondAction[conds.size()]);
	}

	@Override
	public String toString() {
		return super.toString() + " id: " + buttonId + ", flags: 0x" + Integer.toHexString(flags & 0xFF)
				+ ", characters: " + Arrays.toString(characters) + ", actions: " + Arrays.toString(actions);
	}
}
