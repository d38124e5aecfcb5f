package org.ralnoro.swf.parser.tags.button;

import java.io.IOException;
import java.util.Arrays;

import org.ralnoro.swf.parser.SWFInput;
import org.ralnoro.swf.parser.tags.sound.AbstractSoundTag;
import org.ralnoro.swf.parser.tags.sound.data.SoundInfo;

/**
 * Sounds of a button's four transitions: OverUpToIdle, IdleToOverUp, OverUpToOverDown,
 * OverDownToOverUp. A sound id of 0 has no sound info.
 */
public class DefineButtonSound extends AbstractSoundTag {
	public static final int CODE = 17;

	public short buttonId;
	public short[] soundIds;
	public SoundInfo[] soundInfos;

	public DefineButtonSound() {
		// No helper is given; readSoundInfo never uses it.
		super(null, CODE);
	}

	@Override
	public void init(SWFInput in) throws IOException {
		buttonId = in.read16Lbo();
		soundIds = new short[4];
		soundInfos = new SoundInfo[4];
		for (int i = 0; i < 4; i++) {
			soundIds[i] = in.read16Lbo();
			if (soundIds[i] != 0) soundInfos[i] = readSoundInfo(in);
		}
	}

	@Override
	public String toString() {
		return super.toString() + " id: " + buttonId + ", sounds: " + Arrays.toString(soundIds);
	}
}
