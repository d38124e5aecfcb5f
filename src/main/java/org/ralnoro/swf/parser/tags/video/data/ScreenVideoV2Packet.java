/*
 * Reads a screen video v2 packet. It starts with the same 4-bit and 12-bit block and image size
 * header as ScreenVideoPacket, then a flags byte and an optional palette block. After that comes
 * one ImageBlockV2 per block of the grid. The imageBlocks field declared here hides the inherited
 * ImageBlock array, which this reader leaves null.
 */
package org.ralnoro.swf.parser.tags.video.data;

import java.io.IOException;
import java.util.zip.InflaterInputStream;

import org.ralnoro.swf.parser.SWFInput;
import org.ralnoro.swf.parser.WrappedSWFInput;

public class ScreenVideoV2Packet extends ScreenVideoPacket {
	
	public static final byte IFRAME_IMAGE = 2;
	public static final byte PALETTE_INFO = 1;

	public byte flags;
	public ImageBlock paletteInfo;	
	public ImageBlockV2[] imageBlocks;
	
	public static ScreenVideoV2Packet readScreenVideoV2Packet(final SWFInput in) throws IOException {
		final ScreenVideoV2Packet packet = new ScreenVideoV2Packet();
		packet.blockWidth = (short)((in.br.readI32(4, false) + 1) * 16);
		packet.imageWidth = (short)in.br.readI32(12, false);
		packet.blockHeight = (short)((in.br.readI32(4, false) + 1) * 16);
		packet.imageHeight = (short)in.br.readI32(12, false);
		
		packet.flags = in.read8();
		if ((packet.flags & PALETTE_INFO) != 0 ) {
			// The palette is read with the parent's readImageBlock, so it has no format or
			// position bytes.
			packet.paletteInfo = readImageBlock(in);
		}
		
		if (packet.blockWidth <= 0 || packet.blockHeight <= 0) {
			throw new IOException("invalid block size: " + packet.blockWidth + "x" + packet.blockHeight);
		}
		
		// Ceiling division on each axis counts the partial edge blocks. For example, a 640x480
		// image with 64x64 blocks gives 10 * 8 = 80.
		final int nBlocks = (
				( packet.imageWidth + packet.blockWidth -1 ) /
				packet.blockWidth ) * 
				( ( packet.imageHeight + packet.blockHeight - 1)/packet.blockHeight
					);
		
		packet.imageBlocks = new ImageBlockV2[nBlocks];
		for (int i = 0; i < nBlocks; i++) {
			packet.imageBlocks[i] = readImageBlockV2(in);
		}
				
		return packet;
	}
	
	public static ImageBlockV2 readImageBlockV2(final SWFInput in) throws IOException {
		// Masking with 0xFFFF treats the size as unsigned, so 0x8000 means 32768, not -32768.
		final int size = in.br.read16() & 0xFFFF;
		final ImageBlockV2 block = new ImageBlockV2();
		// Each block has its own format byte, and its bits decide which position bytes follow.
		block.format = in.read8();
		
		// Two position bytes sit between format and data for each of these bits that is set, the
		// difference position before the prime position. Otherwise they stay 0.
		if ( ( block.format & ImageBlockV2.HAS_DIFF_BLOCKS) != 0 ||
				(block.format & ImageBlockV2.ZLIB_PRIME_COMP_CUR) != 0) {
			block.positionData0 = in.read8();
			block.positionData1 = in.read8();
		}
		if ( ( block.format & ImageBlockV2.HAS_DIFF_BLOCKS) != 0 &&
				(block.format & ImageBlockV2.ZLIB_PRIME_COMP_CUR) != 0) {
			block.positionData2 = in.read8();
			block.positionData3 = in.read8();
		}
		// The compressed payload is read through an input wrapped with the block's size, and its
		// leftover bytes are skipped afterwards.
		final WrappedSWFInput data = new WrappedSWFInput(in, size);
		final InflaterInputStream iis = new InflaterInputStream(data);
		// A size of 0 gives an empty array without running the inflater.
		block.data = size == 0 ? new byte[0] : iis.readAllBytes();
		iis.close();
		// Data primed with the previous frame's pixels stops the inflater early; its rest is skipped.
		data.skip(data.getLeft());
		
		return block;
	}
	
	public static class ImageBlockV2 extends ImageBlock {
		/**
		 * The colour depth is the two bits under this mask: 0x10 means 24-bit and 0x00 means
		 * mixed, compared against format & COLOR_DEPTH_MASK.
		 */
		public static final byte COLOR_DEPTH_MASK 		= (byte)0x18;
		public static final byte COLOR_DEPTH_24BIT		= (byte)0x10;
		public static final byte COLOR_DEPTH_MIXED		= (byte)0x00;
		public static final byte HAS_DIFF_BLOCKS		= (byte)0x04;
		public static final byte ZLIB_PRIME_COMP_CUR	= (byte)0x02;
		public static final byte ZLIB_PRIME_COMP_PREV	= (byte)0x01;
		
		public byte format;
		public byte positionData0;
		public byte positionData1;
		public byte positionData2;
		public byte positionData3;
	}
}
