/*
 * Declares a tag consumer's setup, per-tag processing and teardown callbacks.
 */
package org.ralnoro.swf.parser.tags;

import org.ralnoro.swf.parser.SWFHeader;

public interface TagProcessor {
	public boolean process(AbstractTag tag);
	public void init(SWFHeader header, String file);
	public void close();
}
