/*
 * Parses the third place tag by reusing PlaceObject2's helpers around its own fields. init reads
 * both flag bytes and the depth, then the class name, then readFields for the fields the first
 * byte governs, then the fields the second byte governs, and last readClipActions for the rest of
 * the tag. Each field behind a clear bit of flags2 is null or 0.
 */
package org.ralnoro.swf.parser.tags.display_list;

import java.awt.Color;
import java.io.IOException;

import org.ralnoro.swf.parser.SWFInput;
import org.ralnoro.swf.parser.data.FilterList;

/**
 * PlaceObject2 with a second flag byte, a class name before the character id, and a filter list,
 * blend mode, bitmap cache flag, visible flag and background colour after the clip depth.
 */
public class PlaceObject3 extends PlaceObject2 {
	public static final int CODE = 70;

	/**
	 * Masks for flags2; some share values with the first byte's masks but are only tested against
	 * flags2.
	 */
	public static final int HAS_OPAQUE_BACKGROUND = 0x40;
	public static final int HAS_VISIBLE = 0x20;
	public static final int HAS_IMAGE = 0x10;
	public static final int HAS_CLASS_NAME = 0x08;
	public static final int HAS_CACHE_AS_BITMAP = 0x04;
	public static final int HAS_BLEND_MODE = 0x02;
	public static final int HAS_FILTER_LIST = 0x01;

	public byte flags2;
	public String className;
	public FilterList filters;
	public byte blendMode;
	public byte bitmapCache;
	public byte visible;
	public Color backgroundColor;

	public PlaceObject3() {
		super(CODE);
	}

	@Override
	public void init(SWFInput in) throws IOException {
		// init is replaced rather than extended because flags2 sits between flags and depth.
		flags = in.read8();
		flags2 = in.read8();
		depth = in.read16Lbo();
		// The class name is also read when HasImage and HasCharacter are both set; flags 0x02 with
		// flags2 0x10 reads a class name and then the character id.
		className = (flags2 & HAS_CLASS_NAME) != 0 || ((flags2 & HAS_IMAGE) != 0 && (flags & HAS_CHARACTER) != 0)
				? in.readString() : null;
		readFields(in);
		filters = (flags2 & HAS_FILTER_LIST) != 0 ? in.readFilterList() : null;
		blendMode = (flags2 & HAS_BLEND_MODE) != 0 ? in.read8() : 0;
		bitmapCache = (flags2 & HAS_CACHE_AS_BITMAP) != 0 ? in.read8() : 0;
		visible = (flags2 & HAS_VISIBLE) != 0 ? in.read8() : 0;
		backgroundColor = (flags2 & HAS_OPAQUE_BACKGROUND) != 0 ? in.readRGBA() : null;
		readClipActions(in);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(super.toString());
		if (className != null) sb.append(", class: '").append(className).append('\'');
		if (filters != null) sb.append(", filters: ").append(filters);
		if ((flags2 & HAS_BLEND_MODE) != 0) sb.append(", blend mode: ").append(blendMode);
		if ((flags2 & HAS_CACHE_AS_BITMAP) != 0) sb.append(", bitmap cache: ").append(bitmapCache);
		if ((flags2 & HAS_VISIBLE) != 0) sb.append(", visible: ").append(visible);
		if (backgroundColor != null) sb.append(", background: ").append(backgroundColor);
		return sb.toString();
	}
}
