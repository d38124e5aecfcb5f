package org.ralnoro.swf.parser.data;

/**
 * A colour transform that covers the alpha channel too.
 */
public class CxFormAlpha extends CxForm {
	public float multA = 1;
	public int addA;

	@Override
	public String toString() {
		return "[mult: " + multR + "/" + multG + "/" + multB + "/" + multA + ", add: " + addR + "/" + addG + "/" + addB + "/" + addA + "]";
	}
}
