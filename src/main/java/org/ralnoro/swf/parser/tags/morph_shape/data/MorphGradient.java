/*
 * Wraps the array of MorphGradRecord entries that make up a morph gradient.
 */
package org.ralnoro.swf.parser.tags.morph_shape.data;

public class MorphGradient {

    public MorphGradRecord[] records;

}
