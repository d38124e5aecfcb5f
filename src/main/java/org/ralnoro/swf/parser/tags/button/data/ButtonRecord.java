package org.ralnoro.swf.parser.tags.button.data;

import org.ralnoro.swf.parser.data.CxFormAlpha;
import org.ralnoro.swf.parser.data.FilterList;
import org.ralnoro.swf.parser.data.Matrix;

/**
 * One character of a button: flags (has blend mode, has filter list, hit test, down, over, up),
 * character id, depth and matrix; DefineButton2 adds the colour transform, filters and blend mode.
 */
public class ButtonRecord {
	public static final byte HAS_BLEND_MODE = 0x20;
	public static final byte HAS_FILTER_LIST = 0x10;

	public byte flags;
	public short characterId;
	public short placeDepth;
	public Matrix placeMatrix;
	public CxFormAlpha colorTransform;
	public FilterList filterList;
	public byte blendMode;

	@Override
	public String toString() {
		return "[flags: 0x" + Integer.toHexString(flags & 0xFF) + ", id: " + characterId + ", depth: " + placeDepth
				+ ", matrix: " + placeMatrix + ", cxform: " + colorTransform + ", filters: " + filterList
				+ ", blend mode: " + blendMode + "]";
	}
}
