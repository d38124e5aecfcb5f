package org.ralnoro.swf.parser.data;

/**
 * A function parameter kept in a register (0 for none).
 */
public class RegisterParam {
	public byte register;
	public String paramName;

	@Override
	public String toString() {
		return paramName + "@r" + register;
	}
}
