/*
 * Holds a line style's width and colour at both morph start and end.
 */
package org.ralnoro.swf.parser.tags.morph_shape.data;

import java.awt.Color;

public class MorphLineStyle {

    public short startWidth;

    public short endWidth;

    public Color startColor;

    public Color endColor;
}
