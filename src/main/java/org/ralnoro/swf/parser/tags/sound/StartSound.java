/*
 * Parses a start sound tag: a 16-bit sound id followed by a sound info record read through
 * AbstractSoundTag.readSoundInfo.
 */
package org.ralnoro.swf.parser.tags.sound;

import java.io.IOException;

import org.ralnoro.swf.parser.SWFInput;
import org.ralnoro.swf.parser.tags.sound.data.SoundInfo;

public class StartSound extends AbstractSoundTag {
  public static final int CODE = 15;

  public short soundId;

  public SoundInfo soundInfo;

  /**
   * Constructor.
   */
  public StartSound() {
    // Passes no helper, since init only calls the inherited readers, which never use it.
    super(null, CODE);
  }

  /**
   * 
   * @see org.ralnoro.swf.parser.tags.AbstractTag#init(org.ralnoro.swf.parser.SWFInput)
   */
  @Override
  public void init(SWFInput in) throws IOException {

    soundId = in.read16Lbo();
    soundInfo = readSoundInfo(in);
  }
}
