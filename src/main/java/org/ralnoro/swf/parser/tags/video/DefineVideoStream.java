/*
 * Parses a video stream definition tag: four 16-bit values read with read16Lbo, then a flags byte
 * and a codec id byte. The codec id is also written into the shared helper, and VideoFrame reads
 * it to pick a packet parser. A stream definition must therefore be parsed before the frames that
 * share its helper.
 */
package org.ralnoro.swf.parser.tags.video;

import java.io.IOException;

import org.ralnoro.swf.parser.SWFInput;
import org.ralnoro.swf.parser.tags.AbstractTag;

public class DefineVideoStream extends AbstractTag {
	
	public static final int CODE = 60;
 
	public static final byte DEBLOCK_USE_VIDEOPACKET_SETTING = 0;
	public static final byte DEBLOCK_OFF 				= 1;
	public static final byte DEBLOCK_LEVEL1 			= 2;
	public static final byte DEBLOCK_LEVEL2 			= 3;
	public static final byte DEBLOCK_LEVEL3 			= 4;
	public static final byte DEBLOCK_LEVEL4 			= 5;
 
	public static final byte CODEC_SORENSON_H263 		= 2;
	public static final byte CODEC_SCREEN_VIDEO 		= 3;
	public static final byte CODEC_VP6 				= 4;
	public static final byte CODEC_VP6_ALPHA 			= 5;
	public static final byte CODEC_SCREEN_VIDEOV2 		= 6;
	
	    
	public short characterId;
	public short numFrames;
	public short width;
	public short height;
	public byte deblockingFilter;
	public boolean enableSmoothing;
	public byte codecId;
	
	private final VideoParsingHelper helper;
	
	public DefineVideoStream(final VideoParsingHelper helper) {
		super(CODE);
		this.helper = helper;
	}	

	@Override
	public void init(final SWFInput in) throws IOException {
		characterId = in.read16Lbo();
		numFrames = in.read16Lbo();
		width = in.read16Lbo();
		height = in.read16Lbo();
		final byte videoFlags = in.read8();
		// Bits 1 to 3 of the flags byte give the deblocking filter (0 to 7), and bit 0 gives
		// smoothing. For example, 0x05 gives (0x05 >>> 1) & 7 = 2, which is DEBLOCK_LEVEL1, with
		// smoothing on.
		deblockingFilter = (byte)((videoFlags >>> 1)  & 0x07);
		enableSmoothing = (videoFlags & 1) != 0;
		codecId = in.read8();
		helper.codecId = codecId;
	}
}
