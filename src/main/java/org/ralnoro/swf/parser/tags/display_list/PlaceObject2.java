/*
 * Parses the tag that places a character at a depth or changes the one already there. init reads
 * the flag byte and the depth, then readFields reads the optional fields in their fixed order,
 * each only when its bit is set, and readClipActions keeps whatever is left of the tag as raw
 * bytes. The two helpers are protected so a subclass can read its own fields between them, as
 * PlaceObject3 does.
 */
package org.ralnoro.swf.parser.tags.display_list;

import java.io.IOException;

import org.ralnoro.swf.parser.SWFInput;
import org.ralnoro.swf.parser.data.CxFormAlpha;
import org.ralnoro.swf.parser.data.Matrix;
import org.ralnoro.swf.parser.tags.AbstractTag;

/**
 * Each optional field is read only when its flag is set; an absent one is null or 0.
 */
public class PlaceObject2 extends AbstractTag {
	public static final int CODE = 26;

	/**
	 * Masks for the first flag byte. flags is a signed byte, but it widens with sign extension, so
	 * a set top bit still passes the 0x80 test.
	 */
	public static final int HAS_CLIP_ACTIONS = 0x80;
	public static final int HAS_CLIP_DEPTH = 0x40;
	public static final int HAS_NAME = 0x20;
	public static final int HAS_RATIO = 0x10;
	public static final int HAS_COLOR_TRANSFORM = 0x08;
	public static final int HAS_MATRIX = 0x04;
	public static final int HAS_CHARACTER = 0x02;
	/**
	 * Only toString looks at MOVE here; it decides no field.
	 */
	public static final int MOVE = 0x01;

	public byte flags;
	public short depth;
	public short characterId;
	public Matrix matrix;
	public CxFormAlpha cxForm;
	public short ratio;
	public String name;
	public short clipDepth;
	// The clip action records, unparsed.
	public byte[] clipActions;

	public PlaceObject2() {
		super(CODE);
	}

	protected PlaceObject2(int code) {
		super(code);
	}

	@Override
	public void init(SWFInput in) throws IOException {
		flags = in.read8();
		depth = in.read16Lbo();
		readFields(in);
		readClipActions(in);
	}

	/**
	 * The fields from the character id to the clip depth.
	 */
	protected void readFields(SWFInput in) throws IOException {
		// Absent fields are reset rather than left alone, because the same instance may parse
		// another tag; with flags 0x11 only the ratio is read and the character id becomes 0.
		characterId = (flags & HAS_CHARACTER) != 0 ? in.read16Lbo() : 0;
		matrix = (flags & HAS_MATRIX) != 0 ? in.readMatrix() : null;
		cxForm = (flags & HAS_COLOR_TRANSFORM) != 0 ? in.readCxFormAlpha() : null;
		ratio = (flags & HAS_RATIO) != 0 ? in.read16Lbo() : 0;
		name = (flags & HAS_NAME) != 0 ? in.readString() : null;
		clipDepth = (flags & HAS_CLIP_DEPTH) != 0 ? in.read16Lbo() : 0;
	}

	protected void readClipActions(SWFInput in) throws IOException {
		clipActions = null;
		if ((flags & HAS_CLIP_ACTIONS) != 0) {
			// Sized as everything left in the tag, taking getBytesRead as the count from the tag's
			// start: a tag of length 20 with 16 bytes read gives 4 bytes of actions.
			clipActions = new byte[length - in.getBytesRead()];
			in.read(clipActions, 0, clipActions.length);
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(super.toString()).append(" depth: ").append(depth);
		if ((flags & MOVE) != 0) sb.append(", move");
		if ((flags & HAS_CHARACTER) != 0) sb.append(", id: ").append(characterId);
		if (matrix != null) sb.append(", matrix: ").append(matrix);
		if (cxForm != null) sb.append(", cxform: ").append(cxForm);
		if ((flags & HAS_RATIO) != 0) sb.append(", ratio: ").append(ratio);
		if (name != null) sb.append(", name: '").append(name).append('\'');
		if ((flags & HAS_CLIP_DEPTH) != 0) sb.append(", clip depth: ").append(clipDepth);
		if (clipActions != null) sb.append(", clip actions: ").append(clipActions.length).append(" bytes");
		return sb.toString();
	}
}
