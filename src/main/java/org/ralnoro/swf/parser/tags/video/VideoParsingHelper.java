package org.ralnoro.swf.parser.tags.video;

/**
 * A helper class for {@link DefineVideoStream}, {@link VideoFrame} parsing.
 * Currently it's only used to pass the codecId field from DefineVideoStream to VideoFrame.
 */
public class VideoParsingHelper {
	/**
	 * Zero until a DefineVideoStream is parsed, and VideoFrame rejects zero.
	 */
	public byte codecId;
}
