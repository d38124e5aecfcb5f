package org.ralnoro.swf.parser.tags.sound;

import java.io.IOException;

import org.ralnoro.swf.parser.SWFInput;

/**
 * One block of streamed sound. Its layout follows the compression the last SoundStreamHead put
 * into the helper: for MP3 a sample count and a seek value come before the frames, otherwise the
 * whole body is sound data.
 */
public class SoundStreamBlock extends AbstractSoundTag implements SoundFormatConstants {

  public static final int CODE = 19;

  public short sampleCount;

  public short seekSamples;

  public byte[] soundData;

  /**
   * Constructor.
   * 
   * @param helper
   *          the parsing helper, holding the stream compression.
   */
  public SoundStreamBlock(SoundParsingHelper helper) {
    super(helper, CODE);
  }

  /**
   * 
   * @see org.ralnoro.swf.parser.tags.AbstractTag#init(org.ralnoro.swf.parser.SWFInput)
   */
  @Override
  public void init(SWFInput in) throws IOException {

    int size = length;
    if (helper.streamSoundCompression == SND_FORMAT_MP3) {
      sampleCount = in.read16Lbo();
      seekSamples = in.read16Lbo();
      size -= 4;
    }
    soundData = new byte[size];
    in.read(soundData, 0, size);
  }
}
