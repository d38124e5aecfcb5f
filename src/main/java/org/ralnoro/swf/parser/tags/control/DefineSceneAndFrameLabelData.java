/*
 * Reads two tables, scenes then frame labels. Each table starts with an EncodedU32 count followed
 * by that many pairs of EncodedU32 number and string. The pairs are stored in two parallel arrays
 * that share an index.
 */
package org.ralnoro.swf.parser.tags.control;

import java.io.IOException;

import org.ralnoro.swf.parser.SWFInput;
import org.ralnoro.swf.parser.tags.AbstractTag;

public class DefineSceneAndFrameLabelData extends AbstractTag {
	public static final int CODE = 86;

	public int[] sceneOffsets;
	public String[] sceneNames;
	public int[] frameNums;
	public String[] frameLabels;

	public DefineSceneAndFrameLabelData() {
		super(CODE);
	}

	@Override
	public void init(SWFInput in) throws IOException {
		// A count of 0 gives empty arrays, and toString then prints nothing after the table's
		// heading.
		int count = in.readEncodedU32();
		sceneOffsets = new int[count];
		sceneNames = new String[count];
		for (int i = 0; i < count; i++) {
			sceneOffsets[i] = in.readEncodedU32();
			sceneNames[i] = in.readString();
		}
		count = in.readEncodedU32();
		frameNums = new int[count];
		frameLabels = new String[count];
		for (int i = 0; i < count; i++) {
			frameNums[i] = in.readEncodedU32();
			frameLabels[i] = in.readString();
		}
	}

	@Override
	public String toString() {
		// Each pair prints as number='name', for example a scene at frame 0 named Intro shows as
		// 0='Intro'.
		StringBuilder sb = new StringBuilder(super.toString()).append(" scenes:");
		for (int i = 0; i < sceneOffsets.length; i++)
			sb.append(' ').append(sceneOffsets[i]).append("='").append(sceneNames[i]).append('\'');
		sb.append(", labels:");
		for (int i = 0; i < frameNums.length; i++)
			sb.append(' ').append(frameNums[i]).append("='").append(frameLabels[i]).append('\'');
		return sb.toString();
	}
}
