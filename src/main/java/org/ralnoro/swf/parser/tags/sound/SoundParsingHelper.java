package org.ralnoro.swf.parser.tags.sound;

/**
 * Shared state. Each SoundStreamHead init overwrites this field.
 */
public class SoundParsingHelper {

  /** The compression format of all sounds streamed into this SWF file. */
  public byte streamSoundCompression;
}
