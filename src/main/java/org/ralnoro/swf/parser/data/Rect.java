/*
 * Four int bounds; toString prints them as (minX,minY)-(maxX,maxY).
 */
package org.ralnoro.swf.parser.data;

/**
 * A rectangle in twips.
 */
public class Rect {
	public int minX, maxX, minY, maxY;

	@Override
	public String toString() {
		return "(" + minX + "," + minY + ")-(" + maxX + "," + maxY + ")";
	}
}
