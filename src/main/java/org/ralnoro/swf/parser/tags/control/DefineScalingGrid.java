package org.ralnoro.swf.parser.tags.control;

import java.io.IOException;

import org.ralnoro.swf.parser.SWFInput;
import org.ralnoro.swf.parser.data.Rect;
import org.ralnoro.swf.parser.tags.AbstractTag;

public class DefineScalingGrid extends AbstractTag {
	/**
	 * Gives a character's id and its splitter rectangle, read with readRect in twips.
	 */
	public static final int CODE = 78;

	public short characterId;
	public Rect splitter;

	public DefineScalingGrid() {
		super(CODE);
	}

	@Override
	public void init(SWFInput in) throws IOException {
		characterId = in.read16Lbo();
		splitter = in.readRect();
	}

	@Override
	public String toString() {
		return super.toString() + " id: " + characterId + ", splitter: " + splitter;
	}
}
