package org.ralnoro.swf.parser.tags.sound;

/**
 * Same layout and parsing as SoundStreamHead. Only the tag code differs.
 */
public class SoundStreamHead2 extends SoundStreamHead {

  public static final int CODE = 45;

  /**
   * Constructor.
   * 
   * @param helper
   *          the parsing helper.
   */
  public SoundStreamHead2(SoundParsingHelper helper) {
    super(helper, CODE);
  }
}
