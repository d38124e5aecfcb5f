package org.ralnoro.swf.parser.tags.video.data;

/**
 * VideoFrame returns this for both VP6 codec ids, and its payload bytes are skipped.
 */
public class VP6SWFVideoPacket extends VideoPacket {

	//TODO: make it usable
	//FIXME: make a way to interpret the VP6FLVVideoPacket structure
	public byte[] data;
}
