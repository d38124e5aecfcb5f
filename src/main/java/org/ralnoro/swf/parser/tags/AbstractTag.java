package org.ralnoro.swf.parser.tags;

import java.io.IOException;

import org.ralnoro.swf.parser.SWFInput;

/**
 * Base of every tag. A factory keeps one prototype per code; init fills it from the tag's body.
 */
public abstract class AbstractTag implements Cloneable {
	private final int code;
	protected int start;
	protected int length;

	protected AbstractTag(int code) {
		this.code = code;
	}

	/**
	 * Keeps the tag's file offset and body length, then parses the body from in.
	 */
	public void init(int start, int length, SWFInput in) throws IOException {
		this.start = start;
		this.length = length;
		init(in);
	}

	protected abstract void init(SWFInput in) throws IOException;

	public int getCode() {
		return code;
	}

	public int getLength() {
		return length;
	}

	@Override
	public AbstractTag clone() {
		try {
			return (AbstractTag) super.clone();
		}
		catch (CloneNotSupportedException e) {
			throw new Error(e);
		}
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " (code: " + code + ", offset: " + start + ", length: " + length + ")";
	}
}
