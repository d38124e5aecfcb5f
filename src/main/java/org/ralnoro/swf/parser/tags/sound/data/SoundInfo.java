/*
 * Plain data holder for a sound's playback settings: a flags byte, an in point, an out point, a
 * loop count and envelope records.
 */
package org.ralnoro.swf.parser.tags.sound.data;

public class SoundInfo {
	
	/**
	 * Each constant is a single bit of flags; test one with (flags & HAS_LOOPS) != 0.
	 */
	public static final byte SYNC_STOP 		= (byte) 0x20;
	public static final byte SYNC_NO_MULTIPLE = (byte)0x10;
	public static final byte HAS_ENVELOPE 	= (byte)0x08;
	public static final byte HAS_LOOPS 		=  (byte)0x04;
	public static final byte HAS_OUT_POINT 	= (byte)0x02;
	public static final byte HAS_IN_POINT 	= (byte)0x01;
	
	public byte flags;
	public int inPoint;
	public int outPoint;
	public short loopCount;
	public SoundEnvelope[] envelopeRecords;
}
