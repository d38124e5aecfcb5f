/*
 * Wraps an array of MorphLineStyle entries, one per morph line style.
 */
package org.ralnoro.swf.parser.tags.morph_shape.data;

public class MorphLineStyles {

    public MorphLineStyle[] styles;

}
