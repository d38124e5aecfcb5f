package org.ralnoro.swf.parser.tags.sound;

import java.io.IOException;

import org.ralnoro.swf.parser.SWFInput;
import org.ralnoro.swf.parser.tags.AbstractTag;
import org.ralnoro.swf.parser.tags.sound.data.SoundEnvelope;
import org.ralnoro.swf.parser.tags.sound.data.SoundInfo;

/**
 * Base for sound tags. It adds the sound info and envelope readers they share.
 */
public abstract class AbstractSoundTag extends AbstractTag {

  /** The parsing helper used to store data shared by all sound tags. */
  protected final SoundParsingHelper helper;

  /**
   * Constructor.
   * 
   * @param helper
   *          the helper for all internal parsing work.
   * @param code
   *          the tag's code.
   */
  protected AbstractSoundTag(SoundParsingHelper helper, int code) {
    super(code);
    this.helper = helper;
  }

  /**
   * Reads a sound envelope from a given base.
   * 
   * @param in
   *          the input stream.
   * @return a reference to the created sound envelope.
   * @throws IOException
   *           thrown in case of I/O problems.
   */
  public SoundEnvelope readSoundEnvelope(SWFInput in) throws IOException {

    // Reads the fields in this order: a 32-bit position, then the left and right 16-bit levels.
    SoundEnvelope e = new SoundEnvelope();
    e.pos44 = in.read32Lbo();
    e.leftLevel = in.read16Lbo();
    e.rightLevel = in.read16Lbo();

    return e;
  }

  /**
   * Reads a sound info record.
   * 
   * @param in
   *          the input stream.
   * @return a reference to the newly created sound info instance.
   * @throws IOException
   *           thrown in case of I/O problems.
   */
  public SoundInfo readSoundInfo(SWFInput in) throws IOException {

    SoundInfo r = new SoundInfo();
    // Optional fields follow in a fixed order. Each is read only if its flag bit is set; the
    // others keep their defaults.
    r.flags = in.read8();

    if ((r.flags & SoundInfo.HAS_IN_POINT) != 0) {
      r.inPoint = in.read32Lbo();
    }
    if ((r.flags & SoundInfo.HAS_OUT_POINT) != 0) {
      r.outPoint = in.read32Lbo();
    }
    if ((r.flags & SoundInfo.HAS_LOOPS) != 0) {
      r.loopCount = in.read16Lbo();
    }
    if ((r.flags & SoundInfo.HAS_ENVELOPE) != 0) {
      // The count is an unsigned byte, so 0 to 255 envelopes. Masking turns 0xC8 into 200 instead
      // of -56. A count of zero gives an empty array.
      final int count = in.read8() & 0x000000FF;
      r.envelopeRecords = new SoundEnvelope[count];
      for (int i = 0; i < count; ++i) {
        r.envelopeRecords[i] = readSoundEnvelope(in);
      }
    }
    return r;
  }
}
