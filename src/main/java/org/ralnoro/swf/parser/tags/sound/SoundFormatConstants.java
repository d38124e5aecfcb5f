/*
 * Sound format codes taken from the 4-bit format field of sound tags; DefineSound and
 * SoundStreamHead implement this interface to use them unqualified.
 */
package org.ralnoro.swf.parser.tags.sound;

public interface SoundFormatConstants {

  public static final byte SND_FORMAT_UNCOMPRESSED = 0x00;

  public static final byte SND_FORMAT_ADPCM = 0x01;

  public static final byte SND_FORMAT_MP3 = 0x02;

  public static final byte SND_FORMAT_UNCOMPRESSED_LBO = 0x03;

  public static final byte SND_FORMAT_NELLYMOSER = 0x06;

  public static final byte SND_FORMAT_NELLYMOSER_16kHz = 0x04;

  public static final byte SND_FORMAT_NELLYMOSER_8kHz = 0x05;

  public static final byte SND_FORMAT_SPEEX = 0x0B;
}
