package org.ralnoro.swf.parser.tags.video.data;

import java.io.IOException;
import java.util.zip.InflaterInputStream;

import org.ralnoro.swf.parser.SWFInput;
import org.ralnoro.swf.parser.WrappedSWFInput;

public class ScreenVideoPacket extends VideoPacket {
	
	public short blockWidth;
	public short imageWidth;
	public short blockHeight;
	public short imageHeight;
	public ImageBlock[] imageBlocks;
	
	public static ScreenVideoPacket readScreenVideoPacket(final SWFInput in) throws IOException {
		final ScreenVideoPacket packet = new ScreenVideoPacket();
		// The header packs block and image sizes as 4 bits and 12 bits each, so the image size
		// ranges from 0 to 4095. A block size is stored as (pixels / 16) - 1, from 16 to 256.
		packet.blockWidth = (short)((in.br.readI32(4, false) + 1) * 16);
		packet.imageWidth = (short)in.br.readI32(12, false);
		packet.blockHeight = (short)((in.br.readI32(4, false) + 1) * 16);
		packet.imageHeight = (short)in.br.readI32(12, false);
		
		// A zero block size would divide by zero below.
		if (packet.blockWidth <= 0 || packet.blockHeight <= 0) {
			throw new IOException("invalid block size: " + packet.blockWidth + "x" + packet.blockHeight);
		}
		
		// Ceiling division on each axis counts partial edge blocks. For example, a 100x50 image
		// with 16x16 blocks gives 7 * 4 = 28. A zero image size gives no blocks.
		final int nBlocks = (
				( packet.imageWidth + packet.blockWidth -1 ) /
				packet.blockWidth ) * 
				( ( packet.imageHeight + packet.blockHeight - 1)/packet.blockHeight
					);
		
		packet.imageBlocks = new ImageBlock[nBlocks];
		for (int i = 0; i < nBlocks; i++) {
			packet.imageBlocks[i] = readImageBlock(in);
		}
		return packet;
	}
	
	public static ImageBlock readImageBlock(final SWFInput in) throws IOException{
		// The 16-bit size is the compressed length of the block. The inflater reads through an
		// input wrapped with that length, to the end of the zlib data, which mostly inflates to
		// more bytes than that; a block of size 0 is unchanged and has no data.
		final int size = in.br.read16() & 0xFFFF;
		final ImageBlock block = new ImageBlock();
		final InflaterInputStream iis = new InflaterInputStream(new WrappedSWFInput(in, size));
		block.data = size == 0 ? new byte[0] : iis.readAllBytes();
		iis.close();
		return block;
	}
	
	public static class ImageBlock {
		public byte[] data;
	}
}
