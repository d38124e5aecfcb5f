/*
 * Parses a stream sound head tag from two packed flag bytes, a 16-bit sample count and, for MP3
 * streams only, a latency seek value. The stream compression is also written into the shared
 * SoundParsingHelper, so other tags built with the same helper can read which format the streamed
 * data uses.
 */
package org.ralnoro.swf.parser.tags.sound;

import java.io.IOException;

import org.ralnoro.swf.parser.SWFInput;

public class SoundStreamHead extends AbstractSoundTag implements SoundFormatConstants {
  public static final int CODE = 18;

  public static final byte SND_RATE_5_5_KHZ = 0x00;
  public static final byte SND_RATE_11_KHZ = 0x01;
  public static final byte SND_RATE_22_KHZ = 0x02;
  public static final byte SND_RATE_44_KHZ = 0x03;

  public byte playbackSoundRate;

  public boolean playbackSoundSize16Bit;

  public boolean playbackSoundTypeStereo;

  public byte streamSoundCompression;

  public byte streamSoundRate;

  public boolean streamSoundSize16Bit;

  public boolean streamSoundTypeStereo;

  public short streamSoundSampleCount;

  public short latencySeek;

  /**
   * Constructor.
   * 
   * @param helper
   *          the helper.
   */
  public SoundStreamHead(SoundParsingHelper helper) {
    this(helper, CODE);
  }

  /**
   * Constructor.
   * 
   * @param helper
   *          the parsing helper.
   * @param code
   *          the tag's code.
   */
  protected SoundStreamHead(SoundParsingHelper helper, int code) {
    // Lets SoundStreamHead2 reuse this parser under its own tag code.
    super(helper, code);
  }

  /**
   * 
   * @see org.ralnoro.swf.parser.tags.AbstractTag#init(org.ralnoro.swf.parser.SWFInput)
   */
  @Override
  public void init(SWFInput in) throws IOException {

    // The first byte holds playback settings: bits 3-2 give the rate, bit 1 the 16-bit size, bit 0
    // stereo.
    byte val = in.read8();

    playbackSoundRate = (byte) (val >>> 2 & 0x00000003);
    playbackSoundSize16Bit = (val & 0x00000002) != 0;
    playbackSoundTypeStereo = (val & 0x00000001) != 0;

    val = in.read8();

    // Bits 7-4 hold the compression; for example 0x2E gives compression 2 (MP3), rate 3, 16-bit,
    // mono.
    helper.streamSoundCompression = streamSoundCompression = (byte) (val >>> 4 & 0x0000000F);
    streamSoundRate = (byte) (val >>> 2 & 0x00000003);
    streamSoundSize16Bit = (val & 0x00000002) != 0;
    streamSoundTypeStereo = (val & 0x00000001) != 0;
    streamSoundSampleCount = in.read16Lbo();

    // Only MP3 streams carry the latency field; for other formats latencySeek keeps its current
    // value.
    if (streamSoundCompression == SND_FORMAT_MP3) {
      latencySeek = in.read16Lbo();
    }
  }

}
