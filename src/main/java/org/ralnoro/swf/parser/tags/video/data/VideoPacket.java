/*
 * Common base type, with no members, for the per-codec packets that VideoFrame stores in its data
 * field.
 */
package org.ralnoro.swf.parser.tags.video.data;

public abstract class VideoPacket {
}
