/*
 * Wraps an array of MorphFillStyle entries, each pairing start and end values.
 */
package org.ralnoro.swf.parser.tags.morph_shape.data;

public class MorphFillStyles {

    public MorphFillStyle[] styles;

}
