/*
 * Parses a start sound tag that names the sound by a class name string rather than a numeric id,
 * then reads its sound info record.
 */
package org.ralnoro.swf.parser.tags.sound;

import java.io.IOException;

import org.ralnoro.swf.parser.SWFInput;
import org.ralnoro.swf.parser.tags.sound.data.SoundInfo;

public class StartSound2 extends AbstractSoundTag {

  public static final int CODE = 89;

  public String soundClassName;

  public SoundInfo soundInfo;

  /**
   * Constructor.
   */
  public StartSound2() {
    super(null, CODE);
  }

  /**
   * 
   * @see org.ralnoro.swf.parser.tags.AbstractTag#init(org.ralnoro.swf.parser.SWFInput)
   */
  @Override
  public void init(SWFInput in) throws IOException {

    // The name is read first because readSoundInfo consumes the bytes that follow it.
    soundClassName = in.readString();
    soundInfo = readSoundInfo(in);
  }
}
