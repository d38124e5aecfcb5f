/*
 * Pairs a start and end ratio and colour for one morph gradient record.
 */
package org.ralnoro.swf.parser.tags.morph_shape.data;

import java.awt.Color;

public class MorphGradRecord {

    public byte startRatio;

    public byte endRatio;

    public Color startColor;

    public Color endColor;

}
