/*
 * Reads the header of a Sorensen H.263 video packet, bit by bit, from the input's bit reader. The
 * fields come in this order: start code, version, temporal reference, a 3-bit picture size with
 * optional custom dimensions, picture type, deblock flag and quantizer. A run of flagged
 * extra-information bytes follows, and then the macroblock reader is called. Each field is read as
 * an unsigned bit count and narrowed to its field type.
 */
package org.ralnoro.swf.parser.tags.video.data;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.ralnoro.swf.parser.SWFInput;

public class H263VideoPacket extends VideoPacket {
	
	public static final byte PIC_SIZE_CUSTOM_1BYTE	= 0;
	public static final byte PIC_SIZE_CUSTOM_2BYTE	= 1;
	public static final byte PIC_SIZE_CIF			= 2;
	public static final byte PIC_SIZE_QCIF 			= 3;
	public static final byte PIC_SIZE_SQCIF 		= 4;
	public static final byte PIC_SIZE_320x240 		= 5;
	public static final byte PIC_SIZE_160x120 		= 6;
	
	public static final byte PIC_TYPE_INTRA_FRAME 				= 0;
	public static final byte PIC_TYPE_INTER_FRAME 				= 1;
	public static final byte PIC_TYPE_DISPOSEABLE_INTRA_FRAME 	= 2;

	public int pictureStart;
	public byte version;
	public byte temporalReference;
	public byte pictureSize;
	public short customWidth;
	public short customHeight;
	public byte pictureType;
	public boolean deblock;
	public byte quantizer;
	public byte[] extraInformation;
	public MacroBlock macroBlock;
	public Object pictureStuffing;

	public static H263VideoPacket readH263VideoPacket(final SWFInput in) throws IOException {
		final H263VideoPacket packet = new H263VideoPacket();
		packet.pictureStart = in.br.readI32(17, false);
		//17 bits are picture start code 0000 0000 0000 0000 1
		packet.version = (byte)in.br.readI32(5, false);
		packet.temporalReference = (byte)in.br.readI32(8, false);
		packet.pictureSize = (byte)in.br.readI32(3, false);
		// Only sizes 0 and 1 carry their own dimensions, as 8-bit or 16-bit values. Every other
		// size leaves customWidth and customHeight at 0.
		if (packet.pictureSize == PIC_SIZE_CUSTOM_1BYTE) {
			packet.customWidth = (short)in.br.readI32(8, false);
			packet.customHeight = (short)in.br.readI32(8, false);
		} else if (packet.pictureSize == PIC_SIZE_CUSTOM_2BYTE) {
			packet.customWidth = (short)in.br.readI32(16, false);
			packet.customHeight = (short)in.br.readI32(16, false);
		}
		
		packet.pictureType = (byte)in.br.readI32(2, false);
		
		packet.deblock = in.br.readBoolean();
		packet.quantizer = (byte)in.br.readI32(5, false);
		
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Each 1 bit is followed by 8 data bits, and the first 0 bit ends the run. For example,
		// the bits 1, 0xAB, 0 give {0xAB}, while a leading 0 gives an empty array.
		while (in.br.readBoolean()) {
			// ByteArrayOutputStream.write keeps only the low 8 bits of the int.
			baos.write(in.br.readI32(8, false));
		}
		packet.extraInformation = baos.toByteArray();
		
		packet.macroBlock = MacroBlock.readMacroBlock(in);
		
		return packet;
	}
	
	//TODO: read VideoPacketPictureStuffing
	public static class MacroBlock {
		public static MacroBlock readMacroBlock(final SWFInput in) throws IOException {
			return null;
		}
	}
}
