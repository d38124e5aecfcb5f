package org.ralnoro.swf.parser.tags.button;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.ralnoro.swf.parser.SWFInput;
import org.ralnoro.swf.parser.tags.AbstractTag;
import org.ralnoro.swf.parser.tags.action.DoAction;
import org.ralnoro.swf.parser.tags.action.data.ActionRecord;
import org.ralnoro.swf.parser.tags.button.data.ButtonRecord;

/**
 * Button id, button records up to the end byte, then the actions run on release.
 */
public class DefineButton extends AbstractTag {
	public static final int CODE = 7;

	public short buttonId;
	public ButtonRecord[] characters;
	public ActionRecord[] actions;

	public DefineButton() {
		super(CODE);
	}

	@Override
	public void init(SWFInput in) throws IOException {
		buttonId = in.read16Lbo();
		characters = readButtonRecords(in, false);
		actions = DoAction.readActions(in);
	}

	/**
	 * Reads button records up to and including the end byte; DefineButton2 records (button2) add
	 * the colour transform and, as their flags say, a filter list and a blend mode.
	 */
	static ButtonRecord[] readButtonRecords(SWFInput in, boolean button2) throws IOException {
		List<ButtonRecord> records = new ArrayList<ButtonRecord>();
		byte flags;
		while ((flags = in.read8()) != 0) {
			ButtonRecord r = new ButtonRecord();
			r.flags = flags;
			r.characterId = in.read16Lbo();
			r.placeDepth = in.read16Lbo();
			r.placeMatrix = in.readMatrix();
			if (button2) {
				r.colorTransform = in.readCxFormAlpha();
				if ((flags & ButtonRecord.HAS_FILTER_LIST) != 0) r.filterList = in.readFilterList();
				if ((flags & ButtonRecord.HAS_BLEND_MODE) != 0) r.blendMode = in.read8();
			}
			records.add(r);
		}
		return records.toArray(new ButtonRecord[records.size()]);
	}

	@Override
	public String toString() {
		return super.toString() + " id: " + buttonId + ", characters: " + Arrays.toString(characters)
				+ ", actions: " + Arrays.toString(actions);
	}
}
