/*
 * Plain data holder for one sound envelope record: an int position and two short channel levels.
 */
package org.ralnoro.swf.parser.tags.sound.data;

public class SoundEnvelope {
	public int pos44;
	public short leftLevel;
	public short rightLevel;
}
