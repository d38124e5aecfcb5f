/*
 * Parses a video frame tag: a stream id, a frame number, then one packet. The packet parser is
 * chosen by the codec id that DefineVideoStream stored in the shared helper, so this tag depends
 * on that one being read first.
 */
package org.ralnoro.swf.parser.tags.video;

import java.io.IOException;

import org.ralnoro.swf.parser.SWFInput;
import org.ralnoro.swf.parser.WrappedSWFInput;
import org.ralnoro.swf.parser.tags.AbstractTag;
import org.ralnoro.swf.parser.tags.video.data.H263VideoPacket;
import org.ralnoro.swf.parser.tags.video.data.ScreenVideoPacket;
import org.ralnoro.swf.parser.tags.video.data.ScreenVideoV2Packet;
import org.ralnoro.swf.parser.tags.video.data.VP6SWFVideoPacket;
import org.ralnoro.swf.parser.tags.video.data.VideoPacket;

public class VideoFrame extends AbstractTag {

	public static final int CODE = 61;

	public short streamId;
	public short frameNum;
	public VideoPacket data;

	private final VideoParsingHelper helper;

	public VideoPacket readVideoPacket(final SWFInput in) throws IOException {
		// Codec ids 2, 3 and 6 map to their own packet readers, while 4 and 5 share the VP6
		// branch.
		switch (helper.codecId) {
			case DefineVideoStream.CODEC_SORENSON_H263:
				return H263VideoPacket.readH263VideoPacket(in);
			case DefineVideoStream.CODEC_SCREEN_VIDEO:
				return ScreenVideoPacket.readScreenVideoPacket(in);
			case DefineVideoStream.CODEC_SCREEN_VIDEOV2:
				return ScreenVideoV2Packet.readScreenVideoV2Packet(in);
			case DefineVideoStream.CODEC_VP6_ALPHA:				
			case DefineVideoStream.CODEC_VP6:
				final VP6SWFVideoPacket vp6 = new VP6SWFVideoPacket();
				// The VP6 body is not parsed: the remaining bytes of the tag are skipped and the
				// packet's data stays null. The cast requires the input to be a WrappedSWFInput.
				in.skip(((WrappedSWFInput)in).getLeft());
				return vp6;
			default:
				// Any other id throws, including 0, which the helper holds until a stream
				// definition sets it.
				throw new IllegalStateException("unknown codec id: " + helper.codecId);
		}
	}

	public VideoFrame(final VideoParsingHelper helper) {
		super(CODE);
		this.helper = helper;
	}

	@Override
	protected void init(final SWFInput in) throws IOException {
		streamId = in.read16Lbo();
		frameNum = in.read16Lbo();
		data = readVideoPacket(in);
	}
}
