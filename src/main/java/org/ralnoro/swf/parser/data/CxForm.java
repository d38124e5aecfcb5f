package org.ralnoro.swf.parser.data;

/**
 * A colour transform: each channel is multiplied by its mult term, then its add term is added.
 */
public class CxForm {
	public float multR = 1, multG = 1, multB = 1;
	public int addR, addG, addB;

	@Override
	public String toString() {
		return "[mult: " + multR + "/" + multG + "/" + multB + ", add: " + addR + "/" + addG + "/" + addB + "]";
	}
}
